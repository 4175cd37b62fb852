/*
 * Builds the Command objects that the rest of the application sends to devices. Most static
 * methods create a new Command, set its name and append CommandParameter values typed as STRING,
 * INTEGER, FLOAT, BLOB or JSON, in the order the receiving command expects. Many map an enum state
 * or a number onto fixed literals and return null for states they do not handle. A few return
 * lists when one action needs several commands in a set order. The shared SERVER_DATE_FORMATTER
 * and two private date helpers turn timestamps into the text or JSON some parameters carry. The
 * heat pump and water-zone builders also read schedules from SetupTriggerManager and device state
 * from DeviceManager, so their output depends on what those singletons hold at call time.
 */
package com.drarefen.epos.device;

import android.text.TextUtils;

import com.drarefen.epos.device.overkiz.ElectricalHeater;
import com.drarefen.epos.device.overkiz.HitachiAirToAirHeatPump;
import com.drarefen.epos.device.overkiz.PositionableCurtain;
import com.drarefen.epos.device.overkiz.ThermostatSetPoint;
import com.drarefen.epos.device.overkiz.ZWaveTransceiver;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.CommandSchedule;
import com.drarefen.epos.models.CommandScheduleWeeklyTime;
import com.drarefen.epos.models.GenericCommandSchedulingTrigger;
import com.drarefen.epos.models.VentilationMode;
import com.drarefen.epos.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that Manage all commands used by EPOS Framework
 */
public final class DeviceCommandUtils
{
	////////////////////////////////////
	// Static attributes
	////////////////////////////////////

	public static SimpleDateFormat SERVER_DATE_FORMATTER = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());

	////////////////////////////////////
	// Static methods
	////////////////////////////////////

	/**
	 * Return Command for cycle
	 */
	public static Command getCycleCommand()
	{
		// getCommandCycle further down builds the same "cycle" name. Each factory allocates a new
		// Command on every call, so a caller that adds parameters or authentication to the result
		// never changes what another caller receives.
		return new Command("cycle");
	}

	/**
	 * Return Command for testcommand.
	 */
	public static Command getTestCommand()
	{
		// Command names throughout this class are bare string literals passed straight to the
		// Command constructor; nothing here checks their spelling, so a changed literal silently
		// changes what is sent.
		return new Command("test");
	}

	/**
	 * Return command for tilt.
	 */
	public static Command getTiltCommand()
	{
		// Parameterless tilt; the distance- and duration-bearing tiltPositive and tiltNegative
		// builders near the end of the class are separate command names.
		return new Command("tilt");
	}

	/**
	 * return command for moving right.
	 */
	public static Command getRightCommand()
	{
		return new Command("right");
	}

	/**
	 * return command for moving Up.
	 */
	public static Command getUpCommand()
	{
		// "up" and "down" are also what getCommandForClosureOrUpDownPosition emits for closure 0
		// and 100, so a change to either literal should be mirrored there.
		return new Command("up");
	}

	/**
	 * return command for moving down.
	 */
	public static Command getDownCommand()
	{
		return new Command("down");
	}


	/**
	 * Return command for start of calibration
	 *
	 * @param degree a string value.
	 * @return Command
	 */
	public static Command getStartCalibrationCommand(String degree)
	{
		// The degree is wrapped as a STRING parameter exactly as given, with no parsing or range
		// check in this method.
		CommandParameter commandParameter = new CommandParameter(degree, CommandParameter.Type.STRING);
		Command          command          = new Command("startCalibration");
		command.addParameter(commandParameter);
		return command;
	}

	/**
	 * Return command for stop of calibration
	 */
	public static Command getStopCalibrationCommand()
	{
		// Counterpart to getStartCalibrationCommand: stopping carries no parameter, while starting
		// carries the degree.
		return new Command("stopCalibration");
	}
	/**
	 * Return command for shutter (when open) sub/device open
	 */
	public static Command getOpenCommand()
	{
		// The same "open" name is emitted by getCommandForClosureOrOpenClose at closure 0, by the
		// portal and window-lock state builders, and by several shutter and blade builders for
		// their fully open case.
		return new Command("open");
	}

	/**
	 * Return Command for shutter (when closed) close command
	 */
	public static Command getCloseCommand()
	{
		// "close" is likewise emitted by getCommandForClosureOrOpenClose at 100, the portal state
		// builder and the shutter and blade builders for their fully closed case.
		return new Command("close");
	}

	/**
	 * Return Command for turn on lamp
	 */
	public static Command getOnCommand()
	{
		// "on" is also what getCommandForIntensity sends at 100, what the OnOffState builders send
		// for ON, and what the timer builders send when their timer is zero.
		return new Command("on");
	}

	/**
	 * Return Command for turn off lamp
	 */
	public static Command getOffCommand()
	{
		// getCommandForOffSiren returns this same name, and several intensity and heating-mode
		// builders fall back to it for zero or OFF.
		return new Command("off");
	}

	/**
	 * Return Command for My command
	 */
	public static Command getMyCommand()
	{
		// getMyCommandWithTimer(0) produces this same parameterless "my" command.
		return new Command("my");
	}

	/**
	 * Return the command for auto mode
	 */
	public static Command getAutoModeCommand()
	{
		// The thermostat-mode builder getCommandForRTSThermostatMode sends this same "autoMode"
		// name for its AUTO state.
		return new Command("autoMode");
	}

	/**
	 * Return the command for lock command
	 */
	public static Command getCommandForLock()
	{
		// lock and unlock are separate names without parameters; getCommandForState with a
		// WindowLockState uses "setLockPosition" instead.
		return new Command("lock");
	}

	/**
	 * Return the command for unlock command
	 */
	public static Command getCommandForUnlock()
	{
		return new Command("unlock");
	}

	/**
	 * Return the command for deploy command.
	 */
	public static Command getDeployCommand()
	{
		// Matches what getCommandForDeployement sends at position 100; the undeploy factory below
		// matches its position 0.
		return new Command("deploy");
	}

	/**
	 * Return the command for undeploy command.
	 */
	public static Command getUnDeployCommand()
	{
		return new Command("undeploy");
	}

	/**
	 * @return the refresh heating level command
	 */
	public static Command getRefreshHeatingLevelCommand()
	{
		// Three methods build this name: this one, getCommandForRefreshHeatingLevel and
		// getCommandForRefreshTowelDryerHeatingLevel.
		return new Command("refreshHeatingLevel");
	}


	/**
	 * Return command for starting blue led identify sequence
	 */
	public static Command getCommandForStartIdentify()
	{
		// Start, one-shot identify and stop are three distinct command names; nothing in this
		// class ties a stop to an earlier start.
		return new Command("startIdentify");
	}

	/**
	 * Return command for Blue led identify sequence
	 */
	public static Command getCommandForIdentify()
	{
		return new Command("identify");
	}

	/**
	 * Return command for Stop blue led identify sequence
	 */
	public static Command getCommandForStopIdentify()
	{
		return new Command("stopIdentify");
	}

	/**
	 * @return commande de refresh du mode courant des chauffe-eau
	 */
	public static Command getCommandForRefreshCurrentOperatingMode()
	{
		// This name differs from getCommandForRefreshOperatingMode's "refreshOperatingMode"; they
		// are separate device commands.
		return new Command("refreshCurrentOperatingMode");
	}
	
	/**
	 * 
	 * @return the refresh comfort temperature command
	 */
	public static Command getCommandForRefreshComfortTemperature()
	{
		// refreshComfortTemperature also appears in both refresh lists built further down, for the
		// heating mode and for the heat pump.
		return new Command("refreshComfortTemperature");
	}

	/**
	 * 
	 * @return the refresh Reduced temperature command
	 */
	public static Command getCommandForRefreshReducedTemperature()
	{
		// Read counterpart of getCommandForReducedTemperature, which sends
		// "setReducedTemperature".
		return new Command("refreshReducedTemperature");
	}

	/**
	 * 
	 * @return the refresh target temperature command
	 */
	public static Command getCommandForRefreshTargetTemperature()
	{
		// getCommandForRefreshTemperature builds the same name, and both refresh lists further
		// down include it.
		return new Command("refreshTargetTemperature");
	}

	/**
	 * 
	 * @return the refresh boost mode duration command
	 */
	public static Command getCommandForRefreshBoostModeDuration()
	{
		// getCommandForRefreshTowelDryerBoostDuration returns this same name, although its setter
		// uses the separate "setTowelDryerBoostModeDuration".
		return new Command("refreshBoostModeDuration");
	}
	/**
	 * 
	 * @return the refresh away mode duration command
	 */
	public static Command getCommandForRefreshAwayMode()
	{
		// The method name says away mode but the literal adds "Duration", matching the setter
		// getCommandForAwayModeDuration.
		return new Command("refreshAwayModeDuration");
	}

	/**
	 * 
	 * @return the refresh operating mode command
	 */
	public static Command getCommandForRefreshOperatingMode()
	{
		return new Command("refreshOperatingMode");
	}
	
	/**
	 * 
	 * @return the refresh Heating mode command
	 */
	public static Command getCommandForRefreshPassAPCHeatingMode()
	{
		// Heating and cooling variants of mode and profile are four separate names here;
		// getCommandForRefreshZonesPassAPCProfile further down picks between two zone names with a
		// boolean instead.
		return new Command("refreshPassAPCHeatingMode");
	}
	
	/**
	 * 
	 * @return the refresh Cooling mode command
	 */
	public static Command getCommandForRefreshPassAPCCoolingMode()
	{
		return new Command("refreshPassAPCCoolingMode");
	}
	
	/**
	 * 
	 * @return the refresh Heating profile command
	 */
	public static Command getCommandForRefreshPassAPCHeatingProfile()
	{
		return new Command("refreshPassAPCHeatingProfile");
	}
	
	/**
	 * 
	 * @return the refresh Cooling profile command
	 */
	public static Command getCommandForRefreshPassAPCCoolingProfile()
	{
		return new Command("refreshPassAPCCoolingProfile");
	}
	
	/**
	 * 
	 * @return the refresh DHW Derogation mode command
	 */
	public static Command getCommandForRefreshDHWDerogationMode()
	{
		// Read counterpart of getCommandForDHWDerogationMode with a DHWDerogationModeState, which
		// sends "setDHWDerogationMode".
		return new Command("refreshDHWDerogationMode");
	}
	
	/**
	 * 
	 * @return the refresh active time program command
	 */
	public static Command getCommandForRefreshActiveTimeProgram()
	{
		// Read counterpart of getCommandForActiveTimeProgram, which sends "setActiveTimeProgram".
		return new Command("refreshActiveTimeProgram");
	}
	
	/**
	 * 
	 * @return the refresh derogation mode command
	 */
	public static Command getCommandForRefreshDerogationMode()
	{
		// Read counterpart of the HeatingDerogationModeState overload of
		// getCommandForDHWDerogationMode, which sends "setDerogationMode".
		return new Command("refreshDerogationMode");
	}
	

	/**
	 * @return the refresh room theromstat comfort temperature command
	 */
	public static Command getCommandForRefreshComfortRoomTemperature()
	{
		// Read counterpart of getCommandForComfortRoomTemperature, which sends
		// "setComfortRoomTemperature".
		return new Command("refreshComfortRoomTemperature");
	}

	/**
	 * Return Command for Getting State running << Cycle >>
	 */
	public static Command getCommandCycle()
	{
		// Same name as getCycleCommand; either can be used, each returns its own instance.
		return new Command("cycle");
	}

	/**
	 * Return Command for Getting State running << activate >>
	 */
	public static Command getCommandActivate()
	{
		return new Command("activate");
	}

	/**
	 * Return Command for Getting State running << learn >>
	 */
	public static Command getCommandLearn()
	{
		// Parameterless learn; the timed, addressed and profile variants near the end of the class
		// use the separate "learnWith..." names.
		return new Command("learn");
	}

	/**
	 * Return Command for Getting State running
	 */
	public static Command getCommandForRefreshState()
	{
		return new Command("refreshState");
	}

	/**
	 * Parameterless refresh of the lock state; pairs with the lock and unlock factories above.
	 */
	public static Command getCommandForRefreshLockedUnlocked()
	{
		return new Command("refreshLockedUnlocked");
	}

	/**
	 * The method name says coexistence ID but the command sent is "refreshIdentifier"; search by
	 * the literal, not the method name, when matching it elsewhere.
	 */
	public static Command getCommandForRefreshCoexistenceID()
	{
		return new Command("refreshIdentifier");

	}

	public static Command getCommandForRefreshControllerAddress()
	{
		return new Command("refreshControllerAddress");
	}

	/**
	 * Same command as getCommandForRefreshTargetTemperature: both build
	 * "refreshTargetTemperature".
	 */
	public static Command getCommandForRefreshTemperature()
	{
		return new Command("refreshTargetTemperature");

	}

	/**
	 * The literal is "refreshEffectiveTemperatureSetpoint", longer than the method name suggests.
	 */
	public static Command getCommandForRefreshEffectiveTemperature()
	{
		return new Command("refreshEffectiveTemperatureSetpoint");
	}

	/**
	 * Second of three builders of "refreshHeatingLevel".
	 */
	public static Command getCommandForRefreshHeatingLevel()
	{
		return new Command("refreshHeatingLevel");
	}

	/**
	 * Read counterpart of getCommandForSetTowelDryerTemporaryState.
	 */
	public static Command getCommandForRefreshTowelDryerTemporaryState()
	{
		return new Command("refreshTowelDryerTemporaryState");
	}

	/**
	 * Sends the generic "refreshBoostModeDuration", shared with
	 * getCommandForRefreshBoostModeDuration, not a towel-dryer-specific name.
	 */
	public static Command getCommandForRefreshTowelDryerBoostDuration()
	{
		return new Command("refreshBoostModeDuration");
	}

	/**
	 * Read counterpart of getCommandForSetDryingDuration, which sends "setDryingDuration".
	 */
	public static Command getCommandForRefreshTowelDryerDryingDuration()
	{
		return new Command("refreshDryingDuration");
	}
	
	/**
	 * Read counterpart of getCommandForDerogatedTargetTemperature, which sends
	 * "setDerogatedTargetTemperature".
	 */
	public static Command getCommandForRefreshDerogatedTemperature()
	{
		return new Command("refreshDerogatedTargetTemperature");
	}
	
	/**
	 * Sends "refreshTimeProgram", distinct from the towel dryer's "refreshTowelDryerTimeProgram"
	 * further down.
	 */
	public static Command getCommandForRefreshProgram()
	{
		return new Command("refreshTimeProgram");
	}

	
	/**
	 * Read counterparts of the ventilation mode and ventilation configuration setters further
	 * down.
	 */
	public static Command getCommandForRefreshVentilationState()
	{
		return new Command("refreshVentilationState");
	}
	
	public static Command getCommandForRefreshVentilationConfigurationMode()
	{
		return new Command("refreshVentilationConfigurationMode");
	}
	
	/**
	 * Read counterpart of the three "setDHWMode" builders further down, which differ only in
	 * parameter type.
	 */
	public static Command getCommandForRefreshDHWModeState()
	{
		return new Command("refreshDHWMode");
	}
	/**
	 * Return Command for setting the minibox prog mode
	 */
	public static Command getCommandForMiniboxProgState()
	{
		// Despite the getter-style method name, this sends a set command with no parameters.
		return new Command("setMiniboxProgMode");
	}

	public static Command getCommandForCancel()
	{
		return new Command("cancel");
	}

	public static Command getCommandForStop()
	{
		return new Command("stop");
	}

	public static Command getCommandForPodRefresh()
	{
		return new Command("refreshPodMode");
	}

	public static Command getCommandForUpdate()
	{
		return new Command("update");
	}

	/**
	 * Differs from the plain "refreshRemainingTime" returned by getCommandForRefreshRemainingtime.
	 */
	public static Command getCommandForRefreshDerogationRemainingtime()
	{
		return new Command("refreshDerogationRemainingTime");
	}

	/**
	 * Returns a command used to cancel the Somfy PassAPC Thermostat absence mode.
	 */
	public static Command getCommandForCancelPassAPCAbsence()
	{
		return new Command("cancelAbsence");
	}
	
	/**
	 * Check battery level
	 */
	public static Command getCommandForRefreshBatteryLevel() {
		// Parameterless battery level refresh.
		return new Command("refreshBatteryLevel");
	}

	/**
	 * Returns the refresh command for manufacturer specifics information
	 */
	public static Command getCommandForRefreshManufacturerSpecific()
	{
		return new Command("refreshManufacturerSpecific");
	}

	public static Command getCommandForRefreshMultiLevelSwitch()
	{
		// The literal spells "Multilevel" with a lowercase l, like its setter
		// "setMultilevelSwitch".
		return new Command("refreshMultilevelSwitch");
	}
	
	public static Command getCommandForRefreshOpeningPercentage()
	{
		// Read counterpart of getCommandForSetOpeningPercentage.
		return new Command("refreshOpeningPercentage");
	}
	
	/**
	 * @return refresh thermostat mode command
	 */
	public static Command getCommandForRefreshThermostatMode()
	{
		// Read counterpart of getCommandForSetThermostatMode.
		return new Command("refreshThermostatMode");
	}

	/**
	 * Refresh the current heating level
	 *
	 * @return the refresh command
	 */
	public static Command getCommandForRefreshTowelDryerHeatingLevel()
	{
		// Third builder of "refreshHeatingLevel"; the towel dryer has no separate name for it.
		return new Command("refreshHeatingLevel");
	}

	public static Command getCommandForRefreshClosure()
	{
		// Read counterpart of getCommandForClosure and the other "setClosure" builders.
		return new Command("refreshClosure");
	}
	
	//////////////////////////
	// Security Alarm Commands
	//////////////////////////

	/**
	 * @return the alarm total on the command
	 */
	public static Command getCommandForArm()
	{
		// Unauthenticated form; the overload below attaches a code to the same "arm" name.
		return new Command("arm");
	}

	/**
	 * @return the alarm total on the command
	 */
	public static Command getCommandForArm(String standardCode)
	{
		Command command = new Command("arm");
		// The code is stored through setAuthentication rather than as a parameter, so the
		// parameter list stays empty and the code travels with the Command separately.
		command.setAuthentication(standardCode);
		return command;
	}


	/**
	 * @return the alarm perimeter on command
	 */
	public static Command getCommandForArmPerimeter()
	{
		// armPerimeter and armAnnex are separate names; disarmAnnex further down is the
		// counterpart of armAnnex.
		return new Command("armPerimeter");
	}

	/**
	 * @return the alarm annex on command
	 */
	public static Command getCommandForArmAnnex()
	{
		return new Command("armAnnex");
	}

	/**
	 * @return the Disarm command
	 */
	public static Command getCommandForDisarm()
	{
		return new Command("disarm");
	}

	/**
	 * @return the Disarm command
	 */
	public static Command getCommandForDisarm(String standardCode)
	{
		Command command = new Command("disarm");
		// Same pattern as the authenticated arm: the code goes through setAuthentication and no
		// parameter is added.
		command.setAuthentication(standardCode);
		return command;
	}


	/**
	 * @return the partial command
	 */
	public static Command getCommandForPartial()
	{
		// Plain "partial"; the "alarmPartial1" and "alarmPartial2" names further down are separate
		// commands.
		return new Command("partial");
	}

	/**
	 * @return the alarm annex off command
	 */
	public static Command getCommandForDisarmAnnex()
	{
		return new Command("disarmAnnex");
	}

	/**
	 * @return the command for arm partial day
	 */
	public static Command getCommandForArmPartialDay()
	{
		return new Command("armPartialDay");
	}

	/**
	 * @return the command for arm partial night
	 */
	public static Command getCommandForArmPartialNight()
	{
		return new Command("armPartialNight");
	}

	/**
	 * @return the record command
	 */
	public static Command getCommandForRecord()
	{
		// The command name is "startJSWRecording", not "record"; use the literal when matching it
		// elsewhere.
		return new Command("startJSWRecording");
	}

	public static Command getCommandForBip()
	{
		// Parameterless "bip"; getCommandForShortBip sends "shortBip" with a duration.
		return new Command("bip");
	}

	public static Command getCommandForResetFactoryDefaults()
	{
		return new Command("resetFactoryDefaults");
	}

	public static Command getCommandForAlarmOff()
	{
		// getCommandForAlarmState also emits "alarmOff" when its mode string equals that literal.
		return new Command("alarmOff");
	}

	public static Command getCommandForAlarmOn()
	{
		return new Command("alarmOn");
	}

	public static Command getCommandForPartial1()
	{
		return new Command("alarmPartial1");
	}

	public static Command getCommandForPartial2()
	{
		return new Command("alarmPartial2");
	}

	public static Command getCommandForOffSiren()
	{
		// Sends the generic "off" name, identical to getOffCommand.
		return new Command("off");
	}

	public static Command getCommandForRefreshThermalAvailability()
	{
		// Sends "refreshThermalConfigurationAvailability", longer than the method name.
		return new Command("refreshThermalConfigurationAvailability");
	}

	public static Command getCommandForRefreshThermalConfiguration()
	{
		// Read counterpart of getCommandForSetThermalConfigurationMode, which sends
		// "setThermalConfiguration".
		return new Command("refreshThermalConfiguration");
	}

	public static Command getCommandForRefreshSystemStatus()
	{
		return new Command("refreshSystemStatus");
	}
	
	/**
	 * @return a new command for update installation information
	 */
	public static Command getCommandForRefreshInstallation()
	{
		return new Command("refreshInstallation");
	}
	
	/**
	 * Return command for exit of derogation
	 * @return Command
	 */
	public static Command getCommandForExitDerogation()
	{
		return new Command("exitDerogation");
	}
	
	/**
	 * Return command for refreshing information about boost start date
	 * @return Command
	 */
	public static Command getCommandForRefreshBoostStartDate()
	{
		// Read counterparts of the boost start and end setters, which go through the private date
		// helper and carry a JSON date.
		return new Command("refreshBoostStartDate");
	}
	
	/**
	 * Return command for refreshing information about boost end date
	 * @return Command
	 */
	public static Command getCommandForRefreshBoostEndDate()
	{
		return new Command("refreshBoostEndDate");
	}
	
	/**
	 * Return command for refreshing all thermostat states
	 * @return Command
	 */
	public static Command getCommandForRefreshAllThermostatStates()
	{
		return new Command("refreshAllThermostatStates");
	}
	
	public static Command getCommandForCancelNetatmoDerogatedTargetTemperature()
	{
		// Parameterless cancel of the derogated target room temperature that the two-argument
		// builder near the end of the class sets.
		return new Command("cancelNetatmoDerogatedTargetTemperature");
	}
	
	public static Command getCommandForRefreshRemainingtime()
	{
		// Differs from "refreshDerogationRemainingTime" above.
		return new Command("refreshRemainingTime");
	}

	/**
	 * Power the device and turn it off after a delay
	 */
	public static Command getCommandForOnWithInternalTimer()
	{
		// No duration is sent; unlike "onWithTimer", the delay is not chosen by this class.
		return new Command("onWithInternalTimer");
	}

	/**
	 * Delete all IR commands
	 */
	public static Command getCommandForDeleteAllIRCommands()
	{
		// Removes every IR command at once; getCommandForDeleteIRCommands removes one by name.
		return new Command("deleteAllIRCommands");
	}
	
	public static Command getCommandForRefreshQubinoRollerShutterOperatingMode()
	{
		// Read counterpart of getCommandForSetQubinoRollerShutterOperatingModeState.
		return new Command("refreshQubinoRollerShutterOperatingMode");
	}

	/**
	 * Return a command to leave the network
	 */
	public static Command getCommandForLeaveNetwork()
	{
		return new Command("leaveNetwork");
	}

	/**
	 * Return a command to leave the network only
	 */
	public static Command getCommandForLeaveNetworkOnly()
	{
		// leaveNetwork and leaveNetworkOnly are distinct names, each without parameters.
		return new Command("leaveNetworkOnly");
	}


	/**
	 * Return a command to refresh occupancy state
	 */
	public static Command getCommandForRefreshOccupancy()
	{
		Command command = new Command();
		// Built with the no-argument constructor and a later name setter; no parameters are
		// attached.
		command.setCommandName("refreshOccupancy");
		return command;
	}

	/**
	 * Return a command to refresh ambient temperature state
	 */
	public static Command getCommandForRefreshAmbientTemperature()
	{
		Command command = new Command();
		command.setCommandName("refreshAmbientTemperature");
		return command;
	}

	/**
	 * Return a command to refresh humidity state
	 */
	public static Command getCommandForRefreshHumidity()
	{
		Command command = new Command();
		// The literal is "refreshRelativeHumidity", not "refreshHumidity".
		command.setCommandName("refreshRelativeHumidity");
		return command;
	}

	/**
	 * Return refresh command for force heating mode
	 *
	 * @return Command
	 */
	public static Command getRefreshForceHeatingModeCommand()
	{
		Command command = new Command();
		// Read counterpart of getCommandForForceHeating, which sends "setForceHeating".
		command.setCommandName("refreshForceHeatingMode");
		return command;
	}
	/**
	 * Returns a command for refresh device or sub device status
	 */
	public static Command getCommandForRefreshStatus()
	{
		return new Command("refreshStatus");
	}

	/**
	 * This Command can be used to get Thermostat set point temperatre
	 *
	 * @param status ComfortThermostatState or HeatThermostatState
	 * @return the Refresh Command
	 */
	public static Command getCommandForRefreshTermostatSetPoint(EPOSDevicesStates.ThermostatState status)
	{
		Command command = new Command();
		command.setCommandName("refreshThermostatSetPoint");
		// Uses the two-string CommandParameter constructor with a literal second argument;
		// getCommandForRefreshThermostatSetPoint further down sends the same command name with a
		// STRING-typed state instead.
		command.addParameter(new CommandParameter(status.toString(), "3"));
		return command;
	}

	/**
	 * Set the unit to run.
	 *
	 * @return the run Command
	 */
	public static Command getCommandForSetControlUnit()
	{
		Command command = new Command("setControlUnit");
		// Always asks for "run"; this class has no builder that sends another value to
		// "setControlUnit".
		command.addParameter(new CommandParameter("run", CommandParameter.Type.STRING));
		return command;
	}

	/**
	 * This Command can be used to set alarm delay
	 *
	 * @return the Command
	 */
	public static Command getCommandForAlarmDelay(int value)
	{
		Command command = new Command();
		command.setCommandName("setAlarmDelay");
		// The int is turned into text by string concatenation, so any value, negative included, is
		// sent unchecked.
		command.addParameter(new CommandParameter(value + "", CommandParameter.Type.INTEGER));
		return command;
	}
	
	public static Command getCommandForSetHolidayTargetTemperature(float holidayTargetTemperature)
	{
		Command command = new Command();
		// The literal reads "setHolidaysTargetTemperature", with the plural; the float is sent as
		// Java prints it, e.g. 18.5f as "18.5".
		command.setCommandName("setHolidaysTargetTemperature");
		command.addParameter(new CommandParameter(holidayTargetTemperature + "", CommandParameter.Type.FLOAT));
		return command;
	}
	
	public static Command getCommandForSetHolidays(EPOSDevicesStates.OnOffState value)
	{
		Command command = new Command();
		command.setCommandName("setHolidays");
		// The text sent is whatever OnOffState.toString returns; the same holds for every builder
		// below that passes an enum's toString.
		command.addParameter(new CommandParameter(value.toString(), CommandParameter.Type.STRING));
		return command;
	}

	/**
	 * This Command is used to set previous target temperature
	 *
	 * @param temp
	 * @return command
	 */
	public static Command getCommandForSetPreviousTargetTemperature(float temp)
	{
		Command command = new Command();
		command.setCommandName("setPreviousTargetTemperature");
		// Float sent as text as Java prints it, e.g. 19.0f becomes "19.0".
		command.addParameter(new CommandParameter(temp + "", CommandParameter.Type.FLOAT));
		return command;
	}


	public static Command getNameCommand(String name)
	{
		Command          command          = new Command();
		CommandParameter commandParameter = new CommandParameter();
		command.setCommandName("setName");
		commandParameter.setType(CommandParameter.Type.STRING);
		// The name is forwarded unchanged as a STRING; no trimming or length check is done here.
		commandParameter.setValue(name);
		command.addParameter(commandParameter);
		return command;
	}

	public static Command getMemorizedPositionCommand()
	{
		// Defaults to memorized slot 1.
		return getMemorizedPositionCommand(1);
	}

	public static Command getMemorizedPositionCommand(int memorizedPosition)
	{
		// Only slots 1 to 3 exist; any other value, including 0, returns null, so callers must
		// null-check before sending. Example: 2 gives "goToMemorized2Position", 4 gives null.
		if (memorizedPosition >= 1 && memorizedPosition <= 3)
		{
			Command command = new Command();
			if (memorizedPosition == 1)
			{
				command.setCommandName("goToMemorized1Position");
			}
			else if (memorizedPosition == 2)
			{
				command.setCommandName("goToMemorized2Position");
			}
			else
			{
				command.setCommandName("goToMemorized3Position");
			}
			return command;
		}
		else
		{
			return null;
		}
	}


	public static Command setMemorizedPositionCommand(int position)
	{
		// Stores the position into slot 1.
		return setMemorizedPositionCommand(1, position);
	}

	public static Command setMemorizedPositionCommand(int memorizedPosition, int position)
	{
		// Both ranges are checked together, position 0 to 100 and slot 1 to 3, and failing either
		// returns null. Example: (2, 40) builds "setMemorized2Position" with INTEGER "40", while
		// (2, 101) or (0, 40) returns null.
		if (position >= 0 && position <= 100 && memorizedPosition >= 1 && memorizedPosition <= 3)
		{
			CommandParameter commandParameter = new CommandParameter();
			commandParameter.setType(CommandParameter.Type.INTEGER);
			commandParameter.setValue("" + position);
			Command command = new Command();
			if (memorizedPosition == 1)
			{
				command.setCommandName("setMemorized1Position");
			}
			else if (memorizedPosition == 2)
			{
				command.setCommandName("setMemorized2Position");
			}
			else
			{
				command.setCommandName("setMemorized3Position");
			}
			command.addParameter(commandParameter);
			return command;
		}
		else
		{
			return null;
		}
	}

	public static Command getOnCommandWithTimer(int timer)
	{
		Command command = new Command();
		// Only exactly 0 selects the plain "on"; any other value, negative included, sends
		// "onWithTimer" with the timer. getCommandForState(ON, timer) instead tests timer > 0, so
		// a negative timer there yields a plain "on".
		if (timer == 0)
		{
			command.setCommandName("on");
		}
		else
		{
			command.setCommandName("onWithTimer");
			CommandParameter commandParameter = new CommandParameter();
			commandParameter.setType(CommandParameter.Type.INTEGER);
			commandParameter.setValue("" + timer);
			command.addParameter(commandParameter);
		}
		return command;
	}

	public static Command getMyCommandWithTimer(int timer)
	{
		Command command = new Command();
		// Same rule as getOnCommandWithTimer: 0 sends "my" with no parameter, any other value
		// sends "myWithTimer" with the timer as INTEGER.
		if (timer == 0)
		{
			command.setCommandName("my");
		}
		else
		{
			command.setCommandName("myWithTimer");
			CommandParameter commandParameter = new CommandParameter();
			commandParameter.setType(CommandParameter.Type.INTEGER);
			commandParameter.setValue("" + timer);
			command.addParameter(commandParameter);
		}
		return command;
	}


	public static Command getCommandForRGB(int red, int green, int blue, int time)
	{
		Command command = new Command();
		// time above 0 selects the timed variant and appends it as a fourth INTEGER after red,
		// green and blue; zero or negative sends three parameters under "setRGB". Example: (255,
		// 0, 0, 30) gives "setRGBWithTimer" with "255", "0", "0", "30".
		command.setCommandName((time > 0 ? "setRGBWithTimer" : "setRGB"));
		command.addParameter(new CommandParameter(red + "", CommandParameter.Type.INTEGER));
		command.addParameter(new CommandParameter(green + "", CommandParameter.Type.INTEGER));
		command.addParameter(new CommandParameter(blue + "", CommandParameter.Type.INTEGER));
		if (time > 0)
		{
			command.addParameter(new CommandParameter(time + "", CommandParameter.Type.INTEGER));
		}
		return command;
	}

	public static Command getCommandForRGBIntensity(int red, int green, int blue)
	{
		// Despite the name this sets a colour through "setRGB"; the int-only overload further down
		// is the intensity builder.
		return getCommandForRGB(red, green, blue, 0);
	}

	public static Command getCommandForClosureAndProjection(int closure, int projection)
	{
		// Closure first, projection second, both INTEGER and unchecked.
		Command          closureCommand   = new Command();
		CommandParameter closureParam     = new CommandParameter();
		CommandParameter projectionParam  = new CommandParameter();
		closureCommand.setCommandName("setClosureAndProjectionAngle");
		closureParam.setType(CommandParameter.Type.INTEGER);
		closureParam.setValue("" + closure);
		projectionParam.setType(CommandParameter.Type.INTEGER);
		projectionParam.setValue("" + projection);
		closureCommand.addParameter(closureParam);
		closureCommand.addParameter(projectionParam);
		return closureCommand;
	}


	public static Command getCommandForState(EPOSDevicesStates.OnOffState state)
	{
		Command command = new Command();
		// A null state throws NullPointerException from the switch before default is reached;
		// default returns null for any constant other than ON and OFF.
		switch (state)
		{
			case ON:
				command.setCommandName("on");
				break;
			case OFF:
				command.setCommandName("off");
				break;
				default:
					command = null;

		}
		return command;
	}

	public static Command getCommandForState(EPOSDevicesStates.OnOffState state, int timer)
	{
		Command command = new Command();
		switch (state)
		{
			case ON:
				// Only a positive timer switches to "onWithTimer"; OFF ignores the timer entirely
				// and sends a plain "off".
				if (timer > 0)
				{
					command.setCommandName("onWithTimer");
					CommandParameter commandParameter = new CommandParameter();
					commandParameter.setType(CommandParameter.Type.INTEGER);
					commandParameter.setValue("" + timer);
					command.addParameter(commandParameter);
				}
				else
				{
					command.setCommandName("on");
				}
				break;
			case OFF:
				command.setCommandName("off");
				break;
			default:
				command = null;

		}
		return command;
	}

	public static Command getCommandForActiveMode(EPOSDevicesStates.SomfyHeatingMode mode)
	{
		Command command = new Command();
		command.setCommandName("setActiveMode");
		// Maps each mode to a fixed word: FROST_PROTECTION is sent as "halted", ECONOMY as "eco".
		// Modes without a case return null, and a null mode throws from the switch.
		switch (mode)
		{
			case COMFORT:
				command.addParameter(new CommandParameter("comfort", CommandParameter.Type.STRING));
				break;
			case ECONOMY:
				command.addParameter(new CommandParameter("eco", CommandParameter.Type.STRING));
				break;
			case FROST_PROTECTION:
				command.addParameter(new CommandParameter("halted", CommandParameter.Type.STRING));
				break;
			case OFF:
				command.addParameter(new CommandParameter("off", CommandParameter.Type.STRING));
				break;
			case AUTO:
				command.addParameter(new CommandParameter("auto", CommandParameter.Type.STRING));
				break;
			case MANU:
				command.addParameter(new CommandParameter("manu", CommandParameter.Type.STRING));
				break;
			default:
				return null;
		}
		return command;
	}

	public static Command getCommandForSetPointMode(EPOSDevicesStates.SomfyHeatingMode mode)
	{
		Command command = new Command();
		command.setCommandName("setSetPointMode");
		// Unlike getCommandForActiveMode, FROST_PROTECTION is sent as "secured", and AUTO and MANU
		// have no case here, so they return null.
		switch (mode)
		{
			case COMFORT:
				command.addParameter(new CommandParameter("comfort", CommandParameter.Type.STRING));
				break;
			case ECONOMY:
				command.addParameter(new CommandParameter("eco", CommandParameter.Type.STRING));
				break;
			case FROST_PROTECTION:
				command.addParameter(new CommandParameter("secured", CommandParameter.Type.STRING));
				break;
			case OFF:
				command.addParameter(new CommandParameter("off", CommandParameter.Type.STRING));
				break;
			default:
				return null;
		}
		return command;
	}

	public static Command getCommandForHeatingLevel(EPOSDevicesStates.SomfyHeatingMode mode)
	{
		Command command = new Command();
		command.setCommandName("setHeatingLevel");
		// Same words as getCommandForActiveMode for COMFORT, ECONOMY, FROST_PROTECTION and OFF,
		// but AUTO and MANU return null.
		switch (mode)
		{
			case COMFORT:
				command.addParameter(new CommandParameter("comfort", CommandParameter.Type.STRING));
				break;
			case ECONOMY:
				command.addParameter(new CommandParameter("eco", CommandParameter.Type.STRING));
				break;
			case FROST_PROTECTION:
				command.addParameter(new CommandParameter("halted", CommandParameter.Type.STRING));
				break;
			case OFF:
				command.addParameter(new CommandParameter("off", CommandParameter.Type.STRING));
				break;
			default:
				return null;
		}
		return command;
	}

	public static Command getCommandForSecuredPositionTemperature(float value)
	{
		Command command = new Command();
		command.setCommandName("setSecuredPositionTemperature");
		command.addParameter(new CommandParameter(value + "", CommandParameter.Type.FLOAT));
		return command;
	}

	public static Command getCommandForActiveMode(EPOSDevicesStates.SomfyHeatingMode mode, float value)
	{
		Command command = new Command();
		// Routes by mode: COMFORT goes to "setComfortTemperature", ECONOMY to "setEcoTemperature",
		// anything else returns null. The output matches getCommandForComfortTemperature(float)
		// and getCommandForEcoTemperature.
		if (mode == EPOSDevicesStates.SomfyHeatingMode.COMFORT)
		{
			command.setCommandName("setComfortTemperature");
			command.addParameter(new CommandParameter(value + "", CommandParameter.Type.FLOAT));
		}
		else if (mode == EPOSDevicesStates.SomfyHeatingMode.ECONOMY)
		{
			command.setCommandName("setEcoTemperature");
			command.addParameter(new CommandParameter(value + "", CommandParameter.Type.FLOAT));
		}
		else
		{
			return null;
		}
		return command;
	}

	public static Command getCommandForComfortTemperature(float comfortTemperature)
	{
		Command command = new Command();
		command.setCommandName("setComfortTemperature");
		// The float overload sends a FLOAT parameter; the String overload below sends the caller's
		// text typed as STRING under the same command name.
		command.addParameter(new CommandParameter(comfortTemperature + "", CommandParameter.Type.FLOAT));
		return command;
	}

	public static Command getCommandForComfortTemperature(String comfortTemperature)
	{
		Command command = new Command();
		command.setCommandName("setComfortTemperature");
		command.addParameter(new CommandParameter(comfortTemperature, CommandParameter.Type.STRING));
		return command;
	}
	
	public static Command getCommandForDHWDerogationMode(EPOSDevicesStates.DHWDerogationModeState state)
	{
		Command command = new Command();
		command.setCommandName("setDHWDerogationMode");
		// getCommandForDHWDerogationMode with a HeatingDerogationModeState further down shares
		// this method name but sends "setDerogationMode"; the argument's enum type picks which one
		// runs.
		command.addParameter(new CommandParameter(state.toString(), CommandParameter.Type.STRING));
		return command;
	}
	
	public static Command getCommandForTwinningExit(int value)
	{
		Command command = new Command();
		command.setCommandName("setTwinningExit");
		command.addParameter(new CommandParameter(value + "", CommandParameter.Type.INTEGER));
		return command;
	}
	
	public static Command getCommandForExpectedPresence(String date)
	{
		Command command = new Command();
		command.setCommandName("setExpectedPresence");
		// The date text is forwarded as given, with no formatting applied here.
		command.addParameter(new CommandParameter(date, CommandParameter.Type.STRING));
		return command;
	}
	
	public static Command getCommandForNativeFunctionalLevel(String level)
	{
		Command command = new Command();
		// The literal is "setNativeLevelsList", not the method name.
		command.setCommandName("setNativeLevelsList");
		command.addParameter(new CommandParameter(level, CommandParameter.Type.STRING));
		return command;
	}


	/**
	 * Return set command for comfort target temperature
	 *
	 * @param temperature the temperature to set
	 * @return the command
	 */
	public static Command getCommandForDHWComfortTargetTemperature(int temperature)
	{
		Command command = new Command();
		command.setCommandName("setComfortTargetTemperature");
		// DHW comfort and eco targets are INTEGER, unlike the FLOAT room temperature setters.
		command.addParameter(new CommandParameter(temperature + "", CommandParameter.Type.INTEGER));
		return command;
	}

	/**
	 * Return set command for Eco target temperature
	 *
	 * @param temperature the temperature to set
	 * @return the command
	 */
	public static Command getCommandForDHWEcoTargetTemperature(int temperature)
	{
		Command command = new Command();
		command.setCommandName("setEcoTargetTemperature");
		command.addParameter(new CommandParameter(temperature + "", CommandParameter.Type.INTEGER));
		return command;
	}

	public static Command getCommandForDHWTargetTemperature(String target)
	{
		Command command = new Command();
		command.setCommandName("setTargetTemperature");
		// The caller's text is sent as STRING under "setTargetTemperature"; the float overloads
		// elsewhere send FLOAT.
		command.addParameter(new CommandParameter(target, CommandParameter.Type.STRING));
		return command;
	}

	public static Command getPagosaCommandForDHWTargetTemperature(float target)
	{
		Command command = new Command();
		command.setCommandName("setTargetTemperature");
		// Unlike getCommandForTargetTemperature, the float is not truncated, so 21.37f goes out as
		// "21.37".
		command.addParameter(new CommandParameter(String.valueOf(target), CommandParameter.Type.FLOAT));
		return command;
	}

	public static Command getCommandForDHWOperatingModeState(String state)
	{

		Command command = new Command();
		command.setCommandName("setCurrentOperatingMode");
		// The mode text is sent as BLOB, not STRING.
		command.addParameter(new CommandParameter(state, CommandParameter.Type.BLOB));
		return command;
	}

	public static Command getCommandForBoostModeDuration(int timeToSet)
	{
		Command command = new Command();
		command.setCommandName("setBoostModeDuration");
		// Duration sent as INTEGER text; no unit conversion or range check happens here.
		command.addParameter(new CommandParameter(timeToSet + "", CommandParameter.Type.INTEGER));
		return command;
	}
	
	public static Command getCommandForAwayModeDuration(int timeToSet)
	{
		Command command = new Command();
		command.setCommandName("setAwayModeDuration");
		command.addParameter(new CommandParameter(timeToSet + "", CommandParameter.Type.INTEGER));
		return command;
	}

	public static Command getCommandForEcoTemperature(float ecoTemperature)
	{
		Command command = new Command();
		command.setCommandName("setEcoTemperature");
		command.addParameter(new CommandParameter(ecoTemperature + "", CommandParameter.Type.FLOAT));
		return command;
	}

	public static Command getCommandForSetPointHeatingMode(EPOSDevicesStates.SetPointHeatingModeState state)
	{
		Command command = new Command();
		command.setCommandName("setTargetModeAlias");
		// The literal is "setTargetModeAlias", and the text is the enum's toString.
		command.addParameter(new CommandParameter(state.toString(), CommandParameter.Type.STRING));
		return command;
	}

	public static Command getCommandForTimerForTransitoryState(float delay)
	{
		Command command = new Command();
		command.setCommandName("setTimerForTransitoryState");
		command.addParameter(new CommandParameter(delay + "", CommandParameter.Type.FLOAT));
		return command;
	}
	
	public static Command getCommandForInternalExternalSchedulingType(EPOSDevicesStates.AtlanticSchedulingTypeState schedulingTypeState)
	{
		Command command = new Command();
		command.setCommandName("setSchedulingType");
		String type = "";
		// Unlike getCommandForSchedulingType, which returns null for other states, this keeps the
		// command and sends the initial empty type when the state is neither EXTERNAL nor
		// INTERNAL. A null state throws from the switch.
		switch(schedulingTypeState)
		{
			case EXTERNAL:
				type = "external";
				break;
			case INTERNAL:
				type = "internal";
				break;
		}
		command.addParameter(new CommandParameter(type, CommandParameter.Type.STRING));
		return command;
	}
	
	public static Command getCommandForHeatingMode(EPOSDevicesStates.AtlanticElectricalHeaterModeState state, boolean trigger)
	{
		Command command = new Command();
		// trigger only selects the command name; the parameter mapping below is the same for both
		// names. Example: (COMFORT_1, true) gives "setHeatingLevelForTrigger" with "comfort-1".
		if (trigger)
		{
			command.setCommandName("setHeatingLevelForTrigger");
		}
		else
		{
			command.setCommandName("setHeatingLevel");
		}
		CommandParameter commandParameter = null;
		switch (state)
		{
			case BOOST:
				commandParameter = (new CommandParameter("boost", CommandParameter.Type.STRING));
				break;
			case COMFORT:
				commandParameter = (new CommandParameter("comfort", CommandParameter.Type.STRING));
				break;
			case COMFORT_1:
				commandParameter = (new CommandParameter("comfort-1", CommandParameter.Type.STRING));
				break;
			case COMFORT_2:
				commandParameter = (new CommandParameter("comfort-2", CommandParameter.Type.STRING));
				break;
			case ECO:
				commandParameter = (new CommandParameter("eco", CommandParameter.Type.STRING));
				break;
			case SECURED:
				commandParameter = (new CommandParameter("secured", CommandParameter.Type.STRING));
				break;
			case FROST_PROTECTION:
				commandParameter = (new CommandParameter("frostprotection", CommandParameter.Type.STRING));
				break;
			case OFF:
				// OFF replaces the name with a plain "off" without a parameter, even when trigger
				// was true.
				command.setCommandName("off");
				commandParameter = null;
				break;
			default:
				command = null;
				break;
		}
		// The guard covers both the OFF case, which leaves the parameter null, and the default
		// case, which nulls the command.
		if (command != null && commandParameter != null)
		{
			command.addParameter(commandParameter);
		}
		return command;
	}
	
	public static Command getCommandForCancelHeatingMode(EPOSDevicesStates.AtlanticElectricalHeaterModeState state)
	{
		Command command = new Command();
		// Same word mapping as getCommandForHeatingMode; OFF again sends a plain "off" rather than
		// a cancel.
		command.setCommandName("cancelHeatingLevel");
		CommandParameter commandParameter = null;
		switch (state)
		{
			case BOOST:
				commandParameter = (new CommandParameter("boost", CommandParameter.Type.STRING));
				break;
			case COMFORT:
				commandParameter = (new CommandParameter("comfort", CommandParameter.Type.STRING));
				break;
			case COMFORT_1:
				commandParameter = (new CommandParameter("comfort-1", CommandParameter.Type.STRING));
				break;
			case COMFORT_2:
				commandParameter = (new CommandParameter("comfort-2", CommandParameter.Type.STRING));
				break;
			case ECO:
				commandParameter = (new CommandParameter("eco", CommandParameter.Type.STRING));
				break;
			case SECURED:
				commandParameter = (new CommandParameter("secured", CommandParameter.Type.STRING));
				break;
			case FROST_PROTECTION:
				commandParameter = (new CommandParameter("frostprotection", CommandParameter.Type.STRING));
				break;
			case OFF:
				command.setCommandName("off");
				commandParameter = null;
				break;
			default:
				command = null;
				break;
		}
		if (command != null && commandParameter != null)
		{
			command.addParameter(commandParameter);
		}
		return command;
	}
	
	public static Command getCommandForHeatVentilationConfigurationMode(EPOSDevicesStates.AtlanticVentilationConfigurationModeState state)
	{
		Command command = new Command();
		command.setCommandName("setVentilationConfigurationMode");
		CommandParameter commandParameter = null;
		// COMFORT, ECO and STANDARD are the only accepted states; anything else returns null.
		switch (state)
		{
			case COMFORT:
				commandParameter = (new CommandParameter("comfort", CommandParameter.Type.STRING));
				break;
			case ECO:
				commandParameter = (new CommandParameter("eco", CommandParameter.Type.STRING));
				break;
			case STANDARD:
				commandParameter = (new CommandParameter("standard", CommandParameter.Type.STRING));
				break;
			default:
				command = null;
				break;
		}
		if (command != null)
		{
			command.addParameter(commandParameter);
		}
		return command;
	}

	public static Command getCommandForVentilationMode(VentilationMode mode)
	{
		Command command = new Command();
		command.setCommandName("setVentilationMode");
		// The mode object is serialised through its toJSON result and sent as BLOB text.
		command.addParameter(new CommandParameter(mode.toJSON().toString(), CommandParameter.Type.BLOB));
		return command;
	}

	public static Command getCommandForHeatAirDemandMode(EPOSDevicesStates.AtlanticAirDemandModeState state)
	{
		Command command = new Command();
		command.setCommandName("setAirDemandMode");
		CommandParameter commandParameter = null;
		// AUTO, AWAY, BOOST and HIGH map to their lowercase words; other states return null.
		switch (state)
		{
			case AUTO:
				commandParameter = (new CommandParameter("auto", CommandParameter.Type.STRING));
				break;
			case AWAY:
				commandParameter = (new CommandParameter("away", CommandParameter.Type.STRING));
				break;
			case BOOST:
				commandParameter = (new CommandParameter("boost", CommandParameter.Type.STRING));
				break;
			case HIGH:
				commandParameter = (new CommandParameter("high", CommandParameter.Type.STRING));
				break;
			default:
				command = null;
				break;
		}
		if (command != null)
		{
			command.addParameter(commandParameter);
		}
		return command;
	}
	
	public static Command getCommandForSchedulingType(EPOSDevicesStates.AtlanticSchedulingTypeState state)
	{
		Command command = new Command();
		command.setCommandName("setSchedulingType");
		CommandParameter commandParameter = null;
		// Same command name as getCommandForInternalExternalSchedulingType, but here an unmatched
		// state returns null instead of sending an empty type.
		switch (state)
		{
			case EXTERNAL:
				commandParameter = (new CommandParameter("external", CommandParameter.Type.STRING));
				break;
			case INTERNAL:
				commandParameter = (new CommandParameter("internal", CommandParameter.Type.STRING));
				break;
			default:
				command = null;
				break;
		}
		if (command != null)
		{
			command.addParameter(commandParameter);
		}
		return command;
	}

	public static Command getCommandForOperatingMode(EPOSDevicesStates.AtlanticOperatingModeState state, String programName)
	{
		// The early return keeps a null state away from the switch below, which would otherwise
		// throw, and excludes UNKNOWN from ever being sent.
		if (state == null || state == EPOSDevicesStates.AtlanticOperatingModeState.UNKNOWN)
		{
			return null;
		}

		Command command = new Command();
		command.setCommandName("setOperatingMode");
		CommandParameter commandParameter = new CommandParameter();
		switch (state)
		{
			case STANDBY:
				commandParameter.setType(CommandParameter.Type.STRING);
				commandParameter.setValue("standby");
				break;

			case BASIC:
				commandParameter.setType(CommandParameter.Type.STRING);
				commandParameter.setValue("basic");
				break;

			case PROG:
				commandParameter.setType(CommandParameter.Type.STRING);
				// PROG sends the caller's programName as the mode value, so the receiver sees the
				// program name rather than a fixed word.
				commandParameter.setValue(programName);
				break;

			case AUTO:
				commandParameter.setType(CommandParameter.Type.STRING);
				commandParameter.setValue("auto");
				break;

			case MANUAL:
				commandParameter.setType(CommandParameter.Type.STRING);
				commandParameter.setValue("manual");
				break;

			case INTERNAL:
				commandParameter.setType(CommandParameter.Type.STRING);
				commandParameter.setValue("internal");
				break;

			default:
				break;

		}
		command.addParameter(commandParameter);
		return command;
	}

	public static Command getCommandForLPBOperatingMode(int state)
	{
		switch (state)
		{
			// -1 means an invalid operating mode
			case -1:
				return null;
			default:
				// Every accepted mode sends two parameters, the numeric mode as INTEGER and a
				// trailing empty STRING, the same two-slot shape as the on/off operating mode
				// builder below.
				Command command = new Command();
				command.setCommandName("setOperatingMode");

				CommandParameter operatingMode = new CommandParameter();
				operatingMode.setType(CommandParameter.Type.INTEGER);
				operatingMode.setValue("" + state);
				command.addParameter(operatingMode);

				CommandParameter commandParameter = new CommandParameter("", CommandParameter.Type.STRING);
				command.addParameter(commandParameter);
				return command;
		}
	}
	
	public static Command getCommandForOccupancyActivation(boolean on)
	{
		Command command = new Command();
		command.setCommandName("setOccupancyActivation");
		CommandParameter commandParameter;
		// true sends "active", false "inactive"; the name is fixed to "setOccupancyActivation".
		if (on)
		{
			commandParameter = new CommandParameter("active", CommandParameter.Type.STRING);
		}
		else
		{
			commandParameter = new CommandParameter("inactive", CommandParameter.Type.STRING);
		}
		command.addParameter(commandParameter);
		return command;
	}

	public static Command getCommandForForceHeating(boolean on)
	{
		Command command = new Command();
		command.setCommandName("setForceHeating");
		CommandParameter commandParameter;
		// Boolean mapped to "on" or "off" under "setForceHeating"; the refresh counterpart is
		// getRefreshForceHeatingModeCommand.
		if (on)
		{
			commandParameter = new CommandParameter("on", CommandParameter.Type.STRING);
		}
		else
		{
			commandParameter = new CommandParameter("off", CommandParameter.Type.STRING);
		}
		command.addParameter(commandParameter);
		return command;
	}

	public static Command getCommandForDHWModeState(int state)
	{
		Command command = new Command();
		command.setCommandName("setDHWMode");
		// Three builders send "setDHWMode": this one with INTEGER text, the String overload below
		// with STRING, and getCommandStringForDHWModeState with a mapped word.
		command.addParameter(new CommandParameter("" + state, CommandParameter.Type.INTEGER));
		return command;
	}


	public static Command getCommandForDHWModeState(String state)
	{
		Command command = new Command();
		command.setCommandName("setDHWMode");
		command.addParameter(new CommandParameter(state, CommandParameter.Type.STRING));
		return command;
	}

	public static Command getCommandStringForDHWModeState(int value)
	{
		String result = "";
		// 0 maps to "autoMode", 1 to "manualEcoActive", 2 to "manualEcoInactive"; any other value
		// sends an empty STRING.
		if( value == 0) {
			result = "autoMode";
		} else if( value == 1) {
			result = "manualEcoActive";
		} else if( value == 2) {
			result = "manualEcoInactive";
		}

		Command command = new Command();
		command.setCommandName("setDHWMode");
		command.addParameter(new CommandParameter(result, CommandParameter.Type.STRING));
		return command;
	}

	public static Command getCommandForOperationModeState(EPOSDevicesStates.NetatmoOperatingModeState state)
	{
		Command command = new Command("setOperatingMode");
		// Another "setOperatingMode" builder; this one carries one STRING from the enum's
		// toString.
		command.addParameter(new CommandParameter(state.toString(), CommandParameter.Type.STRING));
		return command;
	}
	
	public static Command getCommandForLPBDWHOperatingModeState(boolean on)
	{
		Command command = new Command();
		command.setCommandName("setOperatingMode");
		CommandParameter commandParameter;
		if (on)
		{
			commandParameter = new CommandParameter("on", CommandParameter.Type.STRING);
		}
		else
		{
			commandParameter = new CommandParameter("off", CommandParameter.Type.STRING);
		}
		// The on/off value is followed by an empty STRING, giving two parameters like the other
		// builders in this group.
		command.addParameter(commandParameter);

		commandParameter = new CommandParameter("", CommandParameter.Type.STRING);
		command.addParameter(commandParameter);

		return command;
	}
	
	public static Command getCommandForLPBDWHPushState(boolean on)
	{
		Command command = new Command();
		command.setCommandName("setDHWPush");
		CommandParameter commandParameter;
		if (on)
		{
			commandParameter = new CommandParameter("on", CommandParameter.Type.STRING);
		}
		else
		{
			commandParameter = new CommandParameter("off", CommandParameter.Type.STRING);
		}
		// Same two-slot shape: "on" or "off", then an empty STRING, under "setDHWPush".
		command.addParameter(commandParameter);

		commandParameter = new CommandParameter("", CommandParameter.Type.STRING);
		command.addParameter(commandParameter);

		return command;
	}

	public static Command getCommandForDWHForcedChargingState(boolean on)
	{
		CommandParameter commandParameter;
		if (on)
		{
			commandParameter = new CommandParameter("on", CommandParameter.Type.STRING);
		}
		else
		{
			commandParameter = new CommandParameter("off", CommandParameter.Type.STRING);
		}

		Command command = new Command();
		command.setCommandName("setDHWForcedCharging");
		command.addParameter(commandParameter);
		// The parameter is chosen before the command exists, and a trailing empty STRING is
		// appended as the second slot.
		command.addParameter(new CommandParameter("", CommandParameter.Type.STRING));

		return command;
	}

	public static Command getCommandForOpenWindowDetectionActivationState(boolean openWindowDetectionActivation)
	{
		CommandParameter commandParameter;
		if (openWindowDetectionActivation)
		{
			commandParameter = new CommandParameter("active", CommandParameter.Type.STRING);
		}
		else
		{
			commandParameter = new CommandParameter("inactive", CommandParameter.Type.STRING);
		}

		Command command = new Command();
		command.setCommandName("setOpenWindowDetectionActivation");
		// true sends "active", false "inactive"; only one parameter, without the empty trailing
		// slot.
		command.addParameter(commandParameter);

		return command;
	}
	
	public static Command getCommandForFrostProtectionTemperature(float frostProtectionTemperature)
	{
		Command command = new Command();
		command.setCommandName("setFrostProtectionTemperature");
		command.addParameter(new CommandParameter(frostProtectionTemperature + "", CommandParameter.Type.FLOAT));
		// A fixed "0.0" FLOAT is always appended as the second parameter; only the first varies
		// with the argument.
		command.addParameter(new CommandParameter("0.0", CommandParameter.Type.FLOAT));
		return command;
	}
	
	public static Command getCommandForComfortRoomTemperature(float comfortRoomTemperature)
	{
		Command command = new Command();
		command.setCommandName("setComfortRoomTemperature");
		command.addParameter(new CommandParameter(comfortRoomTemperature + "", CommandParameter.Type.FLOAT));
		// Same shape as the frost protection setter: the temperature, then a fixed "0.0" FLOAT.
		command.addParameter(new CommandParameter("0.0", CommandParameter.Type.FLOAT));
		return command;
	}
	
	public static Command getCommandForReducedTemperature(float reducedTemperature)
	{
		Command command = new Command();
		command.setCommandName("setReducedTemperature");
		command.addParameter(new CommandParameter(reducedTemperature + "", CommandParameter.Type.FLOAT));
		return command;
	}
	
	public static Command getCommandForOnOffState(EPOSDevicesStates.OnOffState onOff)
	{
		Command command = new Command();
		command.setCommandName("setOnOff");
		CommandParameter commandParameter = null;
		// ON and OFF map to "on" and "off" under "setOnOff"; other constants return null and a
		// null state throws.
		switch (onOff)
		{
			case ON:
				commandParameter = new CommandParameter("on", CommandParameter.Type.STRING);
				break;
			case OFF:
				commandParameter = new CommandParameter("off", CommandParameter.Type.STRING);
				break;
			default:
				command = null;
				break;
		}
		
		if (command != null)
		{
			command.addParameter(commandParameter);
		}
		
		return command;
	}

	public static Command getCommandForIntensity(int intensity)
	{
		Command command = new Command();
		// 0 and 100 collapse to the plain "off" and "on"; every other value, out of range ones
		// too, goes through "setIntensity". Example: 100 gives "on" with no parameter, 42 gives
		// "setIntensity" "42", 150 gives "setIntensity" "150".
		if (intensity == 0)
		{
			command.setCommandName("off");
		}
		else if (intensity == 100)
		{
			command.setCommandName("on");
		}
		else
		{
			command.setCommandName("setIntensity");
			CommandParameter commandParameter = new CommandParameter();
			commandParameter.setType(CommandParameter.Type.INTEGER);
			commandParameter.setValue("" + intensity);
			command.addParameter(commandParameter);
		}
		return command;
	}

	public static Command getCommandForIntensityOnly(int intensity)
	{
		Command command = new Command();
		// Always "setIntensity", even for 0 and 100, unlike getCommandForIntensity.
		command.setCommandName("setIntensity");
		CommandParameter commandParameter = new CommandParameter();
		commandParameter.setType(CommandParameter.Type.INTEGER);
		commandParameter.setValue("" + intensity);
		command.addParameter(commandParameter);
		return command;
	}

	public static Command getCommandForRGBIntensity(int intensity)
	{
		Command command = new Command();
		// Only 0 is special-cased; 100 stays "setIntensity" "100", unlike getCommandForIntensity.
		if (intensity == 0)
		{
			command.setCommandName("off");
		}
		else
		{
			command.setCommandName("setIntensity");
			CommandParameter commandParameter = new CommandParameter();
			commandParameter.setType(CommandParameter.Type.INTEGER);
			commandParameter.setValue("" + intensity);
			command.addParameter(commandParameter);
		}
		return command;
	}


	public static Command getCommandForDimmerOnOff(int intensity, int timer)
	{
		Command command = new Command();
		if (intensity == 0)
		{
			command.setCommandName("off");
		}
		else
		{
			CommandParameter commandParameter = new CommandParameter();
			commandParameter.setType(CommandParameter.Type.INTEGER);
			// Full intensity 100 is sent as 99; every other non-zero value passes through
			// unchanged.
			commandParameter.setValue(intensity==100 ? "99" : ("" + intensity));

			if (timer==0)
			{
				command.setCommandName("setIntensity");
				command.addParameter(commandParameter);
			}
			else
			{
				// The timed form sends three INTEGERs: intensity, timer, then a fixed "0".
				// Example: (100, 60) gives "setIntensityWithTimer" with "99", "60", "0".
				command.setCommandName("setIntensityWithTimer");
				command.addParameter(commandParameter);
				CommandParameter timerParam = new CommandParameter();
				timerParam.setType(CommandParameter.Type.INTEGER);
				timerParam.setValue(""+timer);
				command.addParameter(timerParam);
				command.addParameter(new CommandParameter("0", CommandParameter.Type.INTEGER));
			}
		}
		return command;
	}

	public static Command getCommandForIntensityWithMemorizedPosition(EPOSDevicesStates.MemorizeLightIntensity position, int userSetPosition)
	{
		Command command = new Command();
		command.setCommandName("setIntensity");
		// If the user selected a position to memorize, we have to extract the custom value from the user input
		if (position == EPOSDevicesStates.MemorizeLightIntensity.USER_SET)
		{
			command.addParameter(new CommandParameter(userSetPosition + "", CommandParameter.Type.INTEGER));
		}
		else
		{
			command.addParameter(new CommandParameter(position.toString(), CommandParameter.Type.STRING));
		}
		return command;
	}

	public static Command getCommandForDimmerLightIntensity(int intensity, int timer)
	{
		// Both flags default to false, so 100 without a timer becomes a plain "on".
		return getCommandForDimmerLightIntensity(intensity, timer, false, false);
	}

	public static Command getCommandForDimmerLightIntensity(int intensity, int timer, boolean useNoIntensityValue, boolean forceIntensityValue)
	{
		Command command = new Command();
		if (intensity == 0)
		{
			command.setCommandName("off");
		}
		else if (intensity == 100)
		{
			if (timer==0)
			{
				// At full intensity without a timer, "on" is sent unless a flag asks for an
				// explicit "setIntensity". useNoIntensityValue sends 99, forceIntensityValue alone
				// sends 100, and with both set 99 wins because the ternary tests
				// useNoIntensityValue first.
				if (useNoIntensityValue || forceIntensityValue)
				{
					command.setCommandName("setIntensity");

					CommandParameter commandParameter = new CommandParameter();
					commandParameter.setType(CommandParameter.Type.INTEGER);
					commandParameter.setValue(useNoIntensityValue ? 99 : intensity);
					command.addParameter(commandParameter);
				}
				else
				{
					command.setCommandName("on");
				}
			}
			else
			{
				// With a timer, full intensity always goes through "setIntensityWithTimer" with
				// intensity, timer and a trailing 0; useNoIntensityValue again swaps 100 for 99,
				// and forceIntensityValue has no effect here.
				command.setCommandName("setIntensityWithTimer");

				CommandParameter commandParameter = new CommandParameter();
				commandParameter.setType(CommandParameter.Type.INTEGER);
				commandParameter.setValue(useNoIntensityValue ? 99 : intensity);
				command.addParameter(commandParameter);

				CommandParameter timerParam = new CommandParameter();
				timerParam.setType(CommandParameter.Type.INTEGER);
				timerParam.setValue(timer);
				command.addParameter(timerParam);
				command.addParameter(new CommandParameter("0", CommandParameter.Type.INTEGER));
			}
		}
		else
		{
			// Partial intensities ignore both flags; the value is added before the name is chosen
			// so both branches share it. Example: (40, 0) gives "setIntensity" "40"; (40, 120)
			// gives "setIntensityWithTimer" with "40", "120", "0".
			CommandParameter commandParameter = new CommandParameter();
			commandParameter.setType(CommandParameter.Type.INTEGER);
			commandParameter.setValue(intensity);
			command.addParameter(commandParameter);

			if (timer==0)
			{
				command.setCommandName("setIntensity");
			}
			else
			{
				command.setCommandName("setIntensityWithTimer");

				CommandParameter timerParam = new CommandParameter();
				timerParam.setType(CommandParameter.Type.INTEGER);
				timerParam.setValue(timer);
				command.addParameter(timerParam);
				command.addParameter(new CommandParameter("0", CommandParameter.Type.INTEGER));
			}
		}

		return command;
	}


	public static Command getCommandForBlueIntensity(int intensity)
	{
		Command command = new Command();
		// Each colour channel has its own command name; none of the three channel builders checks
		// the range.
		command.setCommandName("setBlueColorIntensity");
		CommandParameter commandParameter = new CommandParameter();
		commandParameter.setType(CommandParameter.Type.INTEGER);
		commandParameter.setValue("" + intensity);
		command.addParameter(commandParameter);
		return command;
	}

	public static Command getCommandForGreenIntensity(int intensity)
	{
		Command command = new Command();
		command.setCommandName("setGreenColorIntensity");
		CommandParameter commandParameter = new CommandParameter();
		commandParameter.setType(CommandParameter.Type.INTEGER);
		commandParameter.setValue("" + intensity);
		command.addParameter(commandParameter);
		return command;
	}

	public static Command getCommandForRedIntensity(int intensity)
	{
		Command command = new Command();
		command.setCommandName("setRedColorIntensity");
		CommandParameter commandParameter = new CommandParameter();
		commandParameter.setType(CommandParameter.Type.INTEGER);
		commandParameter.setValue("" + intensity);
		command.addParameter(commandParameter);
		return command;
	}
	
	/**
	 * @param state
	 * @param endDate 0 or less when no date to set
	 * @return command
	 */
	public static Command getCommandForRamsesMode(EPOSDevicesStates.RAMSESModeState state, long endDate)
	{
		// The early return keeps a null state away from the switch and never sends UNKNOWN.
		if (state == null || state == EPOSDevicesStates.RAMSESModeState.UNKNOWN)
		{
			return null;
		}
		
		Command command = new Command();
		command.setCommandName("setOperatingMode");
		CommandParameter commandParameter = new CommandParameter();
		CommandParameter dateParameter = null;
		switch (state)
		{
			case AUTO:
				commandParameter.setType(CommandParameter.Type.STRING);
				commandParameter.setValue("auto");
				break;

			case HOLIDAYS:
				commandParameter.setType(CommandParameter.Type.STRING);
				commandParameter.setValue("holidays");
				// endDate is epoch milliseconds, formatted by SERVER_DATE_FORMATTER as
				// year/month/day then 24-hour hours:minutes, in the default locale and time zone.
				// A value of 0 or less omits the second parameter.
				if (endDate > 0)
				{
					dateParameter = new CommandParameter();
					dateParameter.setType(CommandParameter.Type.STRING);
					dateParameter.setValue(SERVER_DATE_FORMATTER.format(new Date(endDate)));
				}
				break;

			case DAY_OFF:
				commandParameter.setType(CommandParameter.Type.STRING);
				commandParameter.setValue("day-off");
				if (endDate > 0)
				{
					dateParameter = new CommandParameter();
					dateParameter.setType(CommandParameter.Type.STRING);
					dateParameter.setValue(SERVER_DATE_FORMATTER.format(new Date(endDate)));
				}
				break;

			case OFF:
				// AUTO and OFF never send a date, even when endDate is positive.
				commandParameter.setType(CommandParameter.Type.STRING);
				commandParameter.setValue("off");
				break;

			default:
				break;

		}
		command.addParameter(commandParameter);
		if (dateParameter != null)
		{
			command.addParameter(dateParameter);
		}
		return command;
	}

	public static Command getCommandForTargetTemperature(float temperature)
	{
		Command command = new Command();
		command.setCommandName("setTargetTemperature");
		CommandParameter commandParameter = new CommandParameter();
		commandParameter.setType(CommandParameter.Type.FLOAT);
		// Truncates toward zero to one decimal through an int cast: 21.37f gives (int) 213.7 =
		// 213, then 21.3; -0.15f gives -1.5, cast to -1, then -0.1.
		commandParameter.setValue((((int) (temperature * 10)) / 10f) + "");
		command.addParameter(commandParameter);
		return command;
	}
	
	public static Command getCommandForDerogatedTargetTemperature(float temperature)
	{
		// Truncation happens before the zero test below, so any input strictly between -0.1 and
		// 0.1, such as 0.05, becomes 0.
		if(temperature != 0)
		{
			temperature = ((int)(temperature * 10))/10f;
		}
		
		Command command = new Command();
		command.setCommandName("setDerogatedTargetTemperature");
		CommandParameter commandParameter = new CommandParameter();
		// Zero is sent as INTEGER "0" rather than FLOAT text; every other value goes out as FLOAT
		// through String.valueOf, e.g. 19.46f as "19.4".
		commandParameter.setType(temperature == 0 ? CommandParameter.Type.INTEGER : CommandParameter.Type.FLOAT);
		commandParameter.setValue(temperature == 0 ? "0" : String.valueOf(temperature));
		command.addParameter(commandParameter);
		return command;
	}
	
	public static Command getCommandForSetPointLoweringTemperature(float temperature)
	{
		Command command = new Command();
		command.setCommandName("setSetpointLoweringTemperatureInProgMode");
		
		// 0.424242 is the sentinel value meaning "off"
		String temperatureStr = temperature == 0.424242F ? "off" : String.valueOf(temperature);
		
		CommandParameter commandParameter = new CommandParameter();
		// The sentinel test is an exact float comparison, so only that literal maps to "off"; any
		// other value, e.g. 0.42f, is sent as FLOAT text.
		commandParameter.setType(temperatureStr.equals("off") ? CommandParameter.Type.STRING : CommandParameter.Type.FLOAT);
		commandParameter.setValue(temperatureStr);
		command.addParameter(commandParameter);
		return command;
	}
	
	public static Command getCommandForSetPointStateAndTargetTemperature(EPOSDevicesStates.SetPointState state, float temperature)
	{
		Command command = new Command();
		// Builds the same command as getCommandForSetPointTypeAndTargetTemperature further down:
		// the state text, then the temperature as FLOAT.
		command.setCommandName("setSetPointTypeAndTargetTemperature");
		
		CommandParameter setPointStateParam = new CommandParameter(state.toString(), CommandParameter.Type.STRING);
		command.addParameter(setPointStateParam);
		
		CommandParameter temperatureParam = new CommandParameter(temperature + "", CommandParameter.Type.FLOAT);
		command.addParameter(temperatureParam);
		
		return command;
	}

	public static Command getCommandForLevel(int level)
	{
		Command command = new Command();
		// Level sent as INTEGER text with no range check.
		command.setCommandName("setLevel");
		CommandParameter commandParameter = new CommandParameter();
		commandParameter.setType(CommandParameter.Type.INTEGER);
		commandParameter.setValue("" + level);
		command.addParameter(commandParameter);
		return command;
	}

	public static Command getCommandForDeployement(int position)
	{
		Command command = new Command();
		// 100 maps to "deploy" and 0 to "undeploy", matching the plain factories above; values in
		// between, and outside 0 to 100, go through "setDeployment".
		if (position == 100)
		{
			command.setCommandName("deploy");
		}
		else if (position == 0)
		{
			command.setCommandName("undeploy");
		}
		else
		{
			command.setCommandName("setDeployment");
			CommandParameter commandParameter = new CommandParameter();
			commandParameter.setType(CommandParameter.Type.INTEGER);
			commandParameter.setValue("" + position);
			command.addParameter(commandParameter);
		}
		return command;
	}

	/**
	 * Generate the right command depending on the upper and lower position values
	 *
	 * @param upperPostion (0 = up, 100 = down)
	 * @param lowerPosition (0 = open, 100 = closed)
	 * @return the command (many cases)
	 */
	public static Command getCommandForUpperAndLowerPosition(int upperPostion, int lowerPosition)
	{
		// Cases are tested in order, so the first match wins. Example: (0, 60) skips the first
		// four tests because lower is not 0 and upper is not 100, and ends in
		// "setUpperAndLowerClosure" with 0 and 60.
		Command command = new Command();

		// Slats forced to open
		if (upperPostion == 0 && lowerPosition == 0)
		{
			command.setCommandName("open");
		}

		// Slats forced to close
		else if (upperPostion == 100 && lowerPosition == 100)
		{
			command.setCommandName("close");
		}

		// Shutter closed (whatever louver position is)
		else if (upperPostion == 100)
		{
			command.setCommandName("setClosure");
			CommandParameter commandParameter = new CommandParameter();
			commandParameter.setType(CommandParameter.Type.INTEGER);
			// Here upperPostion is 100, so the value is 50 plus half the lower position, each half
			// truncated separately: lower 35 gives 50 + 17 = 67.
			commandParameter.setValue("" + (upperPostion / 2 + lowerPosition / 2));
			command.addParameter(commandParameter);
		}

		// Louver forced open
		else if (lowerPosition == 0)
		{
			command.setCommandName("setClosure");
			CommandParameter commandParameter = new CommandParameter();
			commandParameter.setType(CommandParameter.Type.INTEGER);
			// Reached only when upper is neither 100 nor 0 with lower 0; the closure sent is half
			// the upper position, e.g. 45 gives 22.
			commandParameter.setValue("" + upperPostion / 2);
			command.addParameter(commandParameter);
		}

		// All other values use setUpperAndLowerClosure
		else
		{
			// Reached when lower is neither 0 nor part of an earlier match; both raw values are
			// sent, upper first.
			command.setCommandName("setUpperAndLowerClosure");

			// First parameter is the upper position
			CommandParameter commandParameter = new CommandParameter();
			commandParameter.setType(CommandParameter.Type.INTEGER);
			commandParameter.setValue("" + upperPostion);

			// Second parameter is the lower position
			CommandParameter commandParameter2 = new CommandParameter();
			commandParameter2.setType(CommandParameter.Type.INTEGER);
			commandParameter2.setValue("" + lowerPosition);

			// Add the two parameters
			command.addParameter(commandParameter);
			command.addParameter(commandParameter2);
		}

		return command;
	}
	
	public static Command getCommandForClosureOrOrientation(int closure, int orientation)
	{
		Command command = new Command();
		
		// Shutter and blades are forced to open
		if(closure == 0 && orientation == 100)
		{
			command.setCommandName("open");
		}
		
		// Shutter fully closed + blades fully opened
		else if(closure == 100 && orientation == 100)
		{
			command.setCommandName("close");
		}
		// If blade opening percentage is at 100% and closure is not set to the shutter 
		// fixed value 95% used when both shutter and blade are forced to open 
		else if(orientation == 100 && closure != 95)
		{
			CommandParameter commandParameter1 = new CommandParameter();
			command.setCommandName("setClosure");
			commandParameter1.setType(CommandParameter.Type.INTEGER);
			commandParameter1.setValue("" + closure);
			command.addParameter(commandParameter1);
		}
		// All other positions
		else
		{
			CommandParameter commandParameter1 = new CommandParameter();
			command.setCommandName("setClosureOrOrientation");
			commandParameter1.setType(CommandParameter.Type.STRING);
			commandParameter1.setValue("rocker");
			command.addParameter(commandParameter1);
			
			CommandParameter commandParameter2 = new CommandParameter();
			commandParameter2.setType(CommandParameter.Type.INTEGER);
			commandParameter2.setValue("" + orientation);
			command.addParameter(commandParameter2);
		}
				
		return command;
	}

	/**
	 * @param closure (0 = up, 100 = down)
	 * @param orientation (0 = open, 100 = closed)
	 * @return the command for the closure and orientation
	 */
	public static Command getClosureAndOrientationCommandForPOPORS(int closure, int orientation)
	{
		Command command = new Command();

		// Both parameters are allocated up front but only the last two branches fill and add them.
		CommandParameter param1 = new CommandParameter();
		CommandParameter param2 = new CommandParameter();

		// Shutter fully closed + blades fully closed
		if (closure == 100 && orientation == 100)
		{
			command.setCommandName("close");
		}

		// Shutter and blades are forced to open
		else if (closure == 0)
		{
			command.setCommandName("open");
		}

		// Closure at the fixed value 98% and blades not fully closed: only the orientation is sent
		else if (closure == 98 && orientation != 100)
		{
			command.setCommandName("setClosureOrOrientation");

			param1.setType(CommandParameter.Type.STRING);
			param1.setValue("rocker");

			param2.setType(CommandParameter.Type.INTEGER);
			param2.setValue("" + orientation);

			command.addParameter(param1);
			command.addParameter(param2);
		}
		// All other positions
		else
		{
			command.setCommandName("setClosureAndOrientation");

			param1.setType(CommandParameter.Type.INTEGER);
			param1.setValue("" + closure);

			param2.setType(CommandParameter.Type.INTEGER);
			param2.setValue("" + orientation);

			command.addParameter(param1);
			command.addParameter(param2);
		}

		return command;
	}

	public static Command getCommandForClosureAndSlatesOrientation(int closure, int orientation)
	{

		Command command = new Command();

		CommandParameter commandParameter = new CommandParameter();

		// Case for shutter completely closed and slates completely closed
		if (closure == 100 && orientation == 0)
		{
			command.setCommandName("close");
		}

		// Case for shutter completely open and slates completely open as well
		else if (closure == 0 && orientation == 100)
		{
			command.setCommandName("open");
		}

		// All other positions
		else
		{
			command.setCommandName("setClosureAndOrientation");
			commandParameter.setType(CommandParameter.Type.INTEGER);
			commandParameter.setValue("" + closure);
			command.addParameter(commandParameter);

			CommandParameter commandParameter2 = new CommandParameter();
			commandParameter2.setType(CommandParameter.Type.INTEGER);
			commandParameter2.setValue("" + orientation);
			command.addParameter(commandParameter2);
		}

		return command;
	}

	public static Command getCommandForMyPositionWP2()
	{
		Command command = new Command();

		command.setCommandName("setClosureAndOrientation");

		CommandParameter commandParameterMyPosition = new CommandParameter();
		commandParameterMyPosition.setType(CommandParameter.Type.STRING);
		commandParameterMyPosition.setValue("my");

		// The same CommandParameter instance is appended twice, so the closure and orientation
		// slots both carry the STRING "my" and share one object; changing it later changes both.
		command.addParameter(commandParameterMyPosition);
		command.addParameter(commandParameterMyPosition);

		return command;
	}


	public static Command getCommandForOrientation(int orientation)
	{
		Command command = new Command();
		CommandParameter commandParameter = new CommandParameter();
		// Orientation sent alone as INTEGER, unchecked.
		command.setCommandName("setOrientation");
		commandParameter.setType(CommandParameter.Type.INTEGER);
		commandParameter.setValue("" + orientation);
		command.addParameter(commandParameter);
		return command;
	}

	public static Command getCommandForState(EPOSDevicesStates.PortalStates state)
	{
		Command command = new Command();
		// PEDESTRIAN maps to "setPedestrianPosition" and PARTIAL to "partialPosition", both
		// without parameters; other constants return null and a null state throws.
		switch (state)
		{
			case CLOSE:
				command.setCommandName("close");
				break;
			case OPEN:
				command.setCommandName("open");
				break;
			case PEDESTRIAN:
				command.setCommandName("setPedestrianPosition");
				break;
			case PARTIAL:
				command.setCommandName("partialPosition");
				break;
			default:
				command = null;

		}
		return command;
	}

	public static Command getCommandForClosureOrUpDownPosition(int closure)
	{
		Command command = new Command();
		// 0 and 100 become the parameterless "up" and "down"; other values go through
		// "setClosure".
		if (closure == 0)
		{
			command.setCommandName("up");
		}
		else if (closure == 100)
		{
			command.setCommandName("down");
		}
		else
		{
			command.setCommandName("setClosure");
			CommandParameter commandParameter = new CommandParameter();
			commandParameter.setType(CommandParameter.Type.INTEGER);
			commandParameter.setValue("" + closure);
			command.addParameter(commandParameter);
		}
		return command;
	}

	public static Command getCommandForClosurePositionAndLinearSpeed(int position)
	{
		Command command = new Command();
		command.setCommandName("setClosureAndLinearSpeed");
		CommandParameter commandParameterPosition = new CommandParameter();
		commandParameterPosition.setType(CommandParameter.Type.INTEGER);
		commandParameterPosition.setValue("" + position);
		command.addParameter(commandParameterPosition);

		CommandParameter commandParameterSpeed = new CommandParameter();
		commandParameterSpeed.setType(CommandParameter.Type.STRING);
		// The speed slot is always "lowspeed"; callers choose only the position.
		commandParameterSpeed.setValue("lowspeed");
		command.addParameter(commandParameterSpeed);

		return command;
	}


	public static Command getCommandForClosureOrOpenClose(int closure)
	{
		Command command = new Command();
		// Same split as getCommandForClosureOrUpDownPosition, but the end positions use "open" and
		// "close" instead of "up" and "down".
		if (closure == 0)
		{
			command.setCommandName("open");
		}
		else if (closure == 100)
		{
			command.setCommandName("close");
		}
		else
		{
			command.setCommandName("setClosure");
			CommandParameter commandParameter = new CommandParameter();
			commandParameter.setType(CommandParameter.Type.INTEGER);
			commandParameter.setValue("" + closure);
			command.addParameter(commandParameter);
		}
		return command;
	}

	public static ArrayList<Command> getRefreshCommandForSomfyHeatingMode()
	{
		// Five parameterless refreshes in a fixed order: active mode, comfort, eco, target, then
		// secured-position temperature.
		ArrayList<Command> commands = new ArrayList<>();
		Command command = new Command();
		command.setCommandName("refreshActiveMode");
		commands.add(command);
		command = new Command();
		command.setCommandName("refreshComfortTemperature");
		commands.add(command);
		command = new Command();
		command.setCommandName("refreshEcoTemperature");
		commands.add(command);
		command = new Command();
		command.setCommandName("refreshTargetTemperature");
		commands.add(command);
		command = new Command();
		command.setCommandName("refreshSecuredPositionTemperature");
		commands.add(command);
		return commands;
	}

	public static Command getCommandForSomfyHeatingMode(EPOSDevicesStates.SomfyHeatingMode mode)
	{
		Command command = new Command();
		// AUTO goes to "setActiveMode" and OFF to "setOnOff"; the remaining modes use
		// "setManuAndSetPointModes" with "comfort", "eco" or "secured".
		if (mode == EPOSDevicesStates.SomfyHeatingMode.AUTO)
		{
			command.setCommandName("setActiveMode");
			command.addParameter(new CommandParameter("auto", CommandParameter.Type.STRING));
		}
		else if (mode == EPOSDevicesStates.SomfyHeatingMode.OFF)
		{
			command.setCommandName("setOnOff");
			command.addParameter(new CommandParameter("off", CommandParameter.Type.STRING));
		}
		else
		{
			command.setCommandName("setManuAndSetPointModes");
			switch (mode)
			{
				case COMFORT:
					command.addParameter(new CommandParameter("comfort", CommandParameter.Type.STRING));
					break;
				case ECONOMY:
					command.addParameter(new CommandParameter("eco", CommandParameter.Type.STRING));
					break;
				case FROST_PROTECTION:
					command.addParameter(new CommandParameter("secured", CommandParameter.Type.STRING));
					break;
				default:
					break;
			}
		}
		return command;
	}

	public static Command getCommandForHVCMode(EPOSDevicesStates.HVACModeState state)
	{
		Command command = new Command();
		command.setCommandName("setHVACMode");
		CommandParameter commandParameter = null;
		// ECONOMY is sent as "economy" here, not "eco", and BUILDING_PROTECTION as
		// "buildingProtection". Other states return null; getCommandForSetHVACModeState further
		// down sends the raw toString instead.
		switch (state)
		{
			case AUTO:
				commandParameter = (new CommandParameter("auto", CommandParameter.Type.STRING));
				break;

			case BUILDING_PROTECTION:
				commandParameter = (new CommandParameter("buildingProtection", CommandParameter.Type.STRING));
				break;

			case COMFORT:
				commandParameter = (new CommandParameter("comfort", CommandParameter.Type.STRING));
				break;

			case ECONOMY:
				commandParameter = (new CommandParameter("economy", CommandParameter.Type.STRING));
				break;

			case STANDBY:
				commandParameter = (new CommandParameter("standby", CommandParameter.Type.STRING));
				break;

			default:
				command = null;
				break;

		}
		if (command != null)
		{
			command.addParameter(commandParameter);
		}
		return command;
	}

	public static List<Command> getCommandsForHVModeAndTargetTemperature(EPOSDevicesStates.HVACModeState state, float targetTemperature)
	{
		List<Command> commands = new ArrayList<>();
		// The mode command comes first when present; a null mode command is dropped, but the
		// target temperature, truncated to one decimal by getCommandForTargetTemperature, is
		// always added.
		Command command0 = getCommandForHVCMode(state);
		Command command1 = getCommandForTargetTemperature(targetTemperature);
		if (command0 != null)
		{
			commands.add(command0);
		}
		commands.add(command1);
		return commands;
	}

	public static Command getCommandForRTSThermostatMode(EPOSDevicesStates.RTSThermostatState state)
	{
		Command command = new Command();
		// Each state becomes its own parameterless command name; other constants return null and a
		// null state throws.
		switch (state)
		{
			case COMFORT:
				command.setCommandName("comfortMode");
				break;

			case ECO:
				command.setCommandName("ecoMode");
				break;

			case FREEZE_PROTECTION:
				command.setCommandName("freezeProtectionMode");
				break;

			case AUTO:
				command.setCommandName("autoMode");
				break;

			default:
				command = null;
				break;

		}
		return command;
	}

	public static Command getCommandForState(EPOSDevicesStates.WindowLockState state)
	{
		// Null and UNKNOWN return null before any command is built.
		if (state == null || state == EPOSDevicesStates.WindowLockState.UNKNOWN)
		{
			return null;
		}

		Command command = new Command();
		if (state == EPOSDevicesStates.WindowLockState.OPEN)
		{
			command.setCommandName("open");
		}
		else if (state == EPOSDevicesStates.WindowLockState.SECURED)
		{
			// SECURED and HOME_SECURE share the name "setLockPosition" and differ only in the
			// STRING, "secured" or "homesecure"; the parameter list is replaced wholesale through
			// setParameters.
			command.setCommandName("setLockPosition");
			ArrayList<CommandParameter> parameters       = new ArrayList<>();
			CommandParameter            commandParameter = new CommandParameter();
			commandParameter.setValue("secured");
			commandParameter.setType(CommandParameter.Type.STRING);
			parameters.add(commandParameter);
			command.setParameters(parameters);
		}else if (state == EPOSDevicesStates.WindowLockState.HOME_SECURE){
			command.setCommandName("setLockPosition");
			ArrayList<CommandParameter> parameters       = new ArrayList<>();
			CommandParameter            commandParameter = new CommandParameter();
			commandParameter.setValue("homesecure");
			commandParameter.setType(CommandParameter.Type.STRING);
			parameters.add(commandParameter);
			command.setParameters(parameters);
		}
		return command;
	}

	public static Command getCommandForAlarmState(String mode, String value)
	{
		// A null mode returns null; value may still be null and is forwarded as the zone
		// parameter.
		if (mode == null)
		{
			return null;
		}

		Command command = new Command();
		// Only the exact, case-sensitive "alarmOff" takes this branch; any other mode string sends
		// "alarmZoneOn" with the value.
		if (mode.equals("alarmOff"))
		{
			command.setCommandName("alarmOff");
		}
		else
		{
			command.setCommandName("alarmZoneOn");
			CommandParameter commandParameter = new CommandParameter();
			commandParameter.setType(CommandParameter.Type.STRING);
			commandParameter.setValue(value);
			command.addParameter(commandParameter);
		}
		return command;

	}
	
	/**
	 * camera take one picture or a picture sequence
	 * @param numberOfPictures number of picture to take
	 * @return ArrayList<Command>
	 */
	public static ArrayList<Command> getCommandForGenericCamera(int numberOfPictures)
	{
		ArrayList<Command> commands = new ArrayList<Command>();
		Command command = new Command();
		// Exactly 1 takes a single picture; any other count, 0 or negative included, is sent to
		// "takePictureSequence" as INTEGER.
		if(numberOfPictures == 1)
		{
			command.setCommandName("takePicture");
		}
		else
		{
			command.setCommandName("takePictureSequence");
			CommandParameter commandParameter = new CommandParameter();
			commandParameter.setType(CommandParameter.Type.INTEGER);
			commandParameter.setValue("" + numberOfPictures);
			command.addParameter(commandParameter);
		}
		
		commands.add(command);
		return commands;
	}

	public static ArrayList<Command> getCommandForHeatPumpRefresh()
	{
		// Five refreshes in order; the first literal is plural, "refreshActiveModes", and
		// "refreshHaltedTemperature" replaces the secured-position refresh of the heating-mode
		// list.
		ArrayList<Command> commands = new ArrayList<>();
		Command command = new Command();
		command.setCommandName("refreshActiveModes");
		commands.add(command);
		command = new Command();
		command.setCommandName("refreshComfortTemperature");
		commands.add(command);
		command = new Command();
		command.setCommandName("refreshHaltedTemperature");
		commands.add(command);
		command = new Command();
		command.setCommandName("refreshEcoTemperature");
		commands.add(command);
		command = new Command();
		command.setCommandName("refreshTargetTemperature");
		commands.add(command);
		return commands;
	}

	public static Command getCommandForHeatPump(EPOSDevicesStates.HeatPumpState state, float temperature)
	{
		if (state == null)
		{
			return null;
		}

		Command command = new Command();
		// COMFORT and ECO carry the temperature as Java prints the float, e.g. 20.5f as "20.5".
		// AWAY and OFF send parameterless names; any other state returns null.
		if (state == EPOSDevicesStates.HeatPumpState.COMFORT)
		{
			command.setCommandName("comfortMode");
			CommandParameter commandParameter = new CommandParameter();
			commandParameter.setType(CommandParameter.Type.INTEGER);
			commandParameter.setValue("" + temperature);
			command.addParameter(commandParameter);
		}
		else if (state == EPOSDevicesStates.HeatPumpState.ECO)
		{
			command.setCommandName("ecoMode");
			CommandParameter commandParameter = new CommandParameter();
			commandParameter.setType(CommandParameter.Type.INTEGER);
			commandParameter.setValue("" + temperature);
			command.addParameter(commandParameter);
		}
		else if (state == EPOSDevicesStates.HeatPumpState.AWAY)
		{
			command.setCommandName("freezeProtectionMode");
		}
		else if (state == EPOSDevicesStates.HeatPumpState.OFF)
		{
			command.setCommandName("off");
		}
		else
		{
			return null;
		}
		return command;
	}

	public static Command getCommandForPositionableAndStretchablePergolaScreen(EPOSDevicesStates.PergolaScreenState state, int closureDegree)
	{
		if (state == null)
		{
			return null;
		}

		Command command = new Command();

		command.setCommandName("setClosureOrTightPosition");
		CommandParameter commandParameter = new CommandParameter();
		// STRETCHED sends the STRING "tight" and ignores closureDegree; every other state sends
		// the degree as INTEGER.
		if (state == EPOSDevicesStates.PergolaScreenState.STRETCHED)
		{
			commandParameter.setType(CommandParameter.Type.STRING);
			commandParameter.setValue("tight");
		}
		else
		{
			commandParameter.setType(CommandParameter.Type.INTEGER);
			commandParameter.setValue("" + closureDegree);
		}

		command.addParameter(commandParameter);

		return command;
	}
	
	/**
	 * 
	 * @param closure
	 * @return the command to set closure of a sub device
	 */
	public static Command getCommandForClosure(int closure)
	{
		Command command = new Command();
		command.setCommandName("setClosure");
		CommandParameter commandParameter = new CommandParameter();
		// Plain "setClosure" for any value, with no special-casing of 0 or 100.
		commandParameter.setType(CommandParameter.Type.INTEGER);
		commandParameter.setValue("" + closure);
		command.addParameter(commandParameter);
		return command;
	}

	public static Command getCommandForVentilation(int ventilation)
	{
		Command command = new Command();
		// The literal is "setAirDemand", not a ventilation name.
		command.setCommandName("setAirDemand");
		CommandParameter commandParameter = new CommandParameter();
		commandParameter.setType(CommandParameter.Type.INTEGER);
		commandParameter.setValue("" + ventilation);
		command.addParameter(commandParameter);
		return command;
	}

	public static List<Command> getCommandForDimplexVentilation(EPOSDevicesStates.DimplexVentilationState state)
	{
		List<Command> commands = new ArrayList<>();
		Command command0 = new Command();
		Command command1 = new Command();

		// Every state first sends "auto", then "inc" or "dec" with a step count. Example:
		// STATE_EXHAUST gives "auto" then "dec" with INTEGER "2". UNKNOWN returns an empty list,
		// and a null state throws from the switch.
		switch (state)
		{
			case STATE_SUPPLY:
				command0.setCommandName("auto");
				command1.setCommandName("dec");
				command1.addParameter(new CommandParameter("3", CommandParameter.Type.INTEGER));
				break;

			case STATE_EXHAUST:
				command0.setCommandName("auto");
				command1.setCommandName("dec");
				command1.addParameter(new CommandParameter("2", CommandParameter.Type.INTEGER));
				break;

			case STATE_OFF:
				command0.setCommandName("auto");
				command1.setCommandName("dec");
				command1.addParameter(new CommandParameter("1", CommandParameter.Type.INTEGER));
				break;

			case STATE_AUTO:
				command0.setCommandName("auto");
				break;

			case STATE_ONE:
				command0.setCommandName("auto");
				command1.setCommandName("inc");
				command1.addParameter(new CommandParameter("1", CommandParameter.Type.INTEGER));
				break;

			case STATE_TWO:
				command0.setCommandName("auto");
				command1.setCommandName("inc");
				command1.addParameter(new CommandParameter("2", CommandParameter.Type.INTEGER));
				break;

			case STATE_THREE:
				command0.setCommandName("auto");
				command1.setCommandName("inc");
				command1.addParameter(new CommandParameter("3", CommandParameter.Type.INTEGER));
				break;

			case STATE_FOUR:
				command0.setCommandName("auto");
				command1.setCommandName("inc");
				command1.addParameter(new CommandParameter("4", CommandParameter.Type.INTEGER));
				break;

			case UNKNOWN:
				return commands;
		}

		commands.add(command0);
		// command1 is queued only when a case gave it a name, so STATE_AUTO yields just the "auto"
		// command.
		if (command1.getCommandName() != null)
		{
			commands.add(command1);
		}
		return commands;
	}

    public static List<Command> getCommandForHitachiAirToAirHeatPump(EPOSDevicesStates.HitachiAirHeatPump state, int setpoint, EPOSDevicesStates.VentilationState ventilationoState, String triggerUrl)
    {
        List<Command> commands = new ArrayList<>();
        Command command = new Command();
        // OFF short-circuits with a single "setMainOperation" "off"; setpoint, ventilation and
        // triggerUrl are not used.
        if (state == EPOSDevicesStates.HitachiAirHeatPump.OFF)
        {
            command.setCommandName("setMainOperation");
            command.addParameter(new CommandParameter("off", CommandParameter.Type.STRING));
            commands.add(command);
            return commands;
        }

        command.setCommandName("globalControl");
        int temperature = setpoint;

        if (state == EPOSDevicesStates.HitachiAirHeatPump.AUTO)
        {
            // In AUTO the setpoint is sent as an offset with 25 subtracted: 27 becomes 2 and 22
            // becomes -3.
            temperature -= 25;
        }
        CommandSchedule scheduledCommand = null;
        if (state == EPOSDevicesStates.HitachiAirHeatPump.TIMER)
        {
            // The trigger is looked up by triggerUrl in the SetupTriggerManager singleton. Without
            // one, the on/off slot is "off" and the mode slot later falls back to "timer".
            GenericCommandSchedulingTrigger trigger = SetupTriggerManager.getInstance().getGenericCommandSchedulingTriggerByUrl(triggerUrl);
            if (trigger != null)
            {
                Date date = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Converts Calendar's Sunday-first numbering to Monday = 1 through Sunday = 7:
                // Sunday's 1 becomes 0 and is mapped to 7, Monday's 2 becomes 1.
                int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1 == 0 ? 7 : calendar.get(Calendar.DAY_OF_WEEK) - 1;
                List<CommandSchedule> commandSchedules = trigger.getCommandSchedule();
                if (commandSchedules != null)
                {
                    // latestMinutes -1 means no schedule has been kept yet.
                    int latestMinutes = -1;
                    // Schedules of the current day rank are accepted until one of the other day rank is chosen
                    boolean dayRankAllowed = true;
                    boolean dayIsFound = false;
                    // Walks enabled schedules in list order. An entry whose rank equals the
                    // converted day is kept when its minute of day is at least the latest kept, so
                    // the latest time wins and ties go to the later entry. An entry whose rank
                    // equals the raw Calendar day is kept when nothing is kept yet, when it is as
                    // late or later, or right after a converted-day match; keeping it stops
                    // further converted-day matches.
                    for (CommandSchedule cs : commandSchedules)
                    {
                        if(cs.isEnabled()) {
                            CommandScheduleWeeklyTime timeSchedule = cs.weeklyTimeScheduleForDate(date);
                            if (timeSchedule != null && timeSchedule.getDayRank() == dayOfWeek && dayRankAllowed)
                            {
                                if (latestMinutes == -1 || timeSchedule.getMinuteOfDay() >= latestMinutes)
                                {
                                    latestMinutes = timeSchedule.getMinuteOfDay();
                                    scheduledCommand = cs;
                                    dayIsFound = true;
                                }
                            }
                            else if (timeSchedule != null && (latestMinutes == -1 || timeSchedule.getMinuteOfDay() >= latestMinutes || dayIsFound)
                                    && timeSchedule.getDayRank() == calendar.get(Calendar.DAY_OF_WEEK))
                            {
                                // Example on a Wednesday (Calendar 4, converted 3): rank 3 at
                                // minute 480 is kept first; a later rank-4 entry at minute 300
                                // still replaces it because dayIsFound is true, and after that
                                // rank-3 entries are ignored.
                                latestMinutes = timeSchedule.getMinuteOfDay();
                                scheduledCommand = cs;
                                dayRankAllowed = false;
                                dayIsFound = false;
                            }
                        }
                    }
                }

                // The kept schedule's first parameter decides the slot, compared
                // case-insensitively; this read needs at least one parameter on the schedule.
                if (scheduledCommand != null && scheduledCommand.getParameters().get(0).getValue().equalsIgnoreCase("off"))
                {
                    command.addParameter(new CommandParameter("off", CommandParameter.Type.STRING));
                }
                else
                {
                    command.addParameter(new CommandParameter("on", CommandParameter.Type.STRING));
                }
            }
            else
            {
                command.addParameter(new CommandParameter("off", CommandParameter.Type.STRING));
            }
        }
        else
        {
            command.addParameter(new CommandParameter("on", CommandParameter.Type.STRING));
        }
        // After the on/off slot the order is: temperature as INTEGER, ventilation text, mode, then
        // "timer" or "manu".
        command.addParameter(new CommandParameter(temperature + "", CommandParameter.Type.INTEGER));
        String      ventilation = ventilationoState.toString();
        command.addParameter(new CommandParameter(ventilation, CommandParameter.Type.STRING));
        // Mode parameter: "auto", "heating", "dehumidify", "cooling", "fan" or "timer"
        String forceAuto = "";
        // States without a case keep the initial empty mode text.
        switch (state)
        {
            case AUTO:
                forceAuto = "auto";
                break;
            case HEAT:
                forceAuto = "heating";
                break;
            case DEHUMIDIFY:
                forceAuto = "dehumidify";
                break;
            case COOL:
                forceAuto = "cooling";
                break;
            case FAN:
                forceAuto = "fan";
                break;
            case TIMER:
                if (scheduledCommand != null)
                {
                    // Reuse the heating/cooling mode of the scheduled command (4th parameter)
                    if (scheduledCommand.getParameters().get(3).getValue().equalsIgnoreCase("heating"))
                    {
                        forceAuto = "heating";
                    }
                    else
                    {
                        forceAuto = "cooling";
                    }
                }
                else
                {
                    forceAuto = "timer";
                }
                break;
        }
        command.addParameter(new CommandParameter(forceAuto, CommandParameter.Type.STRING));
        // The last slot marks the control source: "timer" only for TIMER, "manu" for every other
        // state.
        if (state == EPOSDevicesStates.HitachiAirHeatPump.TIMER)
        {
            command.addParameter(new CommandParameter("timer", CommandParameter.Type.STRING));
        }
        else
        {
            command.addParameter(new CommandParameter("manu", CommandParameter.Type.STRING));
        }

        commands.add(command);
        return commands;
    }

	public static List<Command> getCommandForHitachiAirToAirHeatPump(EPOSDevicesStates.HitachiAirHeatPump hitachiAirHeatPump, int setpoint, EPOSDevicesStates.VentilationState ventilationoState, EPOSDevicesStates.HitachiSwingState hitachiSwingState, String triggerUrl, EPOSDevicesStates.OnOffState onOffState)
	{
		List<Command> commands = new ArrayList<>();
		Command command;
		command = new Command();
		command.setCommandName("globalControl");
		int temperature = setpoint;

		// Unlike the overload above, OFF does not short-circuit: "globalControl" is always sent,
		// with the first slot "off" or "on" from the heat pump state.
		if (hitachiAirHeatPump == EPOSDevicesStates.HitachiAirHeatPump.OFF)
		{
			command.addParameter(new CommandParameter("off", CommandParameter.Type.STRING));
		}
		else
		{
			command.addParameter(new CommandParameter("on", CommandParameter.Type.STRING));
		}

		if (hitachiAirHeatPump == EPOSDevicesStates.HitachiAirHeatPump.AUTO)
		{
            // AUTO sends an offset: at 25 and above, 281 is subtracted; below 25, only 25.
            // Example: 26 gives -255, 25 gives -256, 22 gives -3.
            if (temperature >= 25)
            {
                command.addParameter(new CommandParameter((temperature - 281) +"", CommandParameter.Type.INTEGER));
            }
            else
            {
                command.addParameter(new CommandParameter((temperature - 25) +"", CommandParameter.Type.INTEGER));
            }
		}
		else
		{
            command.addParameter(new CommandParameter(temperature + "", CommandParameter.Type.INTEGER));
        }

		// Ventilation text comes from a static mapping on the air-to-air heat pump device class,
		// not from the enum's toString as in the overload above.
		String ventilation = HitachiAirToAirHeatPump.getVentilationWifiMode(ventilationoState);
		command.addParameter(new CommandParameter(ventilation, CommandParameter.Type.STRING));

        EPOSDevicesStates.HitachiAirHeatPump targetState = hitachiAirHeatPump;
        // When switching off, the device is looked up by triggerUrl in DeviceManager and its
        // internal current state drives the mode slot; if the URL does not resolve to that device
        // type, OFF falls to the default "auto".
        if (hitachiAirHeatPump == EPOSDevicesStates.HitachiAirHeatPump.OFF)
        {
            Device device = DeviceManager.getInstance().getDeviceByUrl(triggerUrl);
            if (device instanceof HitachiAirToAirHeatPump)
            {
                targetState = ((HitachiAirToAirHeatPump) device).getInternalCurrentState();
            }
        }
		// Mode parameter: "auto", "heating", "dehumidify", "cooling" or "fan"
		String forceAuto;
		switch (targetState)
		{
			// HOLIDAYS shares the "heating" word with HEAT; any state without a case, OFF
			// included, becomes "auto".
			case AUTO:
				forceAuto = "auto";
				break;
			case HEAT:
			case HOLIDAYS:
				forceAuto = "heating";
				break;
			case DEHUMIDIFY:
				forceAuto = "dehumidify";
				break;
			case COOL:
				forceAuto = "cooling";
				break;
			case FAN:
				forceAuto = "fan";
				break;

			default:
				forceAuto = "auto";
				break;
		}

		// The computed mode is sent only when onOffState is OFF; for any other onOffState the mode
		// slot is always "heating".
		if(onOffState == EPOSDevicesStates.OnOffState.OFF)
        {
            command.addParameter(new CommandParameter(forceAuto, CommandParameter.Type.STRING));
        }
        else
        {
            command.addParameter(new CommandParameter("heating", CommandParameter.Type.STRING));
        }

		// The swing state text comes from its toString, and the final slot mirrors onOffState:
		// only OFF sends "off".
		command.addParameter(new CommandParameter(hitachiSwingState.toString(), CommandParameter.Type.STRING));
		command.addParameter(new CommandParameter(onOffState == EPOSDevicesStates.OnOffState.OFF ? "off" : "on", CommandParameter.Type.STRING));
		commands.add(command);
		return commands;
	}



	public static List<Command> getCommandForHitachiAirToWaterZone(EPOSDevicesStates.HitachiAirToWaterState state, EPOSDevicesStates.HitachiAirToWaterState currentState, boolean autoManu, boolean isGlobalControl, boolean firstStage, boolean secondStage, int derogatedTemperature, String commandProfile)
	{
		List<Command> commands = new ArrayList<>();
		Command command;

		// UNKNOWN returns an empty list before any command is built.
		if( state == EPOSDevicesStates.HitachiAirToWaterState.UNKNOWN ) {
			return commands;
		}



		command = new Command();

		// isGlobalControl selects the first command's name, "globalControl" or
		// "setEcoComfortMode"; MANU and HOLIDAYS keep that name whichever it is, and the AUTO
		// global path may replace it with the schedule trigger's function name.
		if (isGlobalControl)
		{
			command.setCommandName("globalControl");
		}
		else
		{
			command.setCommandName("setEcoComfortMode");
		}


		switch (state)
		{
			case OFF:
				command.addParameter(new CommandParameter("off", CommandParameter.Type.STRING));

				// Global OFF sends three commands in order: the main command with "off", heat or
				// cool and the temperature as FLOAT, then "setAutoManuMode" "manu", then
				// "setHolidayMode" "off".
				if (isGlobalControl)
				{
					command.addParameter(new CommandParameter(autoManu ? "heat" : "cool", CommandParameter.Type.STRING));
					command.addParameter(new CommandParameter("" + derogatedTemperature, CommandParameter.Type.FLOAT));

					commands.add(command);

					command = new Command();
					command.setCommandName("setAutoManuMode");
					command.addParameter(new CommandParameter("manu", CommandParameter.Type.STRING));
					commands.add(command);

					command = new Command();
					command.setCommandName("setHolidayMode");
					command.addParameter(new CommandParameter("off", CommandParameter.Type.STRING));
					commands.add(command);

				}
				else
				{
					// Non-global OFF pads with three "fake" STRING values, so it sends four
					// parameters like the other non-global branches, then "setGlobalAutoManuMode"
					// "manu".
					command.addParameter(new CommandParameter("fake", CommandParameter.Type.STRING));
					command.addParameter(new CommandParameter("fake", CommandParameter.Type.STRING));
					command.addParameter(new CommandParameter("fake", CommandParameter.Type.STRING));

					commands.add(command);

					command = new Command();
					command.setCommandName("setGlobalAutoManuMode");
					command.addParameter(new CommandParameter("manu", CommandParameter.Type.STRING));
					commands.add(command);
				}
				break;
			case AUTO:
				// currentState itself must not be null because toString is called on it; the null
				// test only replaces a null toString result with "eco".
				String parameterState = currentState.toString();
				parameterState = parameterState == null ? "eco" : parameterState;
				if(isGlobalControl) {
					// The schedule trigger is looked up by commandProfile, and the schedule in
					// force now is asked for.
					GenericCommandSchedulingTrigger trigger = SetupTriggerManager.getInstance().getGenericCommandSchedulingTriggerByUrl(commandProfile);
					CommandSchedule scheduledCommand = null;

					if (trigger != null)
					{
						scheduledCommand = trigger.scheduleForDate(new Date());

						// An empty state text becomes "manu", but only when a trigger was found.
						parameterState = parameterState.length() == 0 ? "manu" : parameterState;
					}

					if (scheduledCommand != null)
					{
						// With a schedule, the command name becomes the trigger's function name
						// and the schedule's own parameter objects are appended in their order,
						// replacing the three-slot default.
						command.setCommandName(trigger.getCommandFunctionName());
						for (CommandParameter param :scheduledCommand.getParameters())
						{
							command.addParameter(param);
						}
					}
					else
					{
						command.addParameter(new CommandParameter(parameterState, CommandParameter.Type.STRING));
						command.addParameter(new CommandParameter(autoManu ? "heat" : "cool", CommandParameter.Type.STRING));
						command.addParameter(new CommandParameter("" + derogatedTemperature, CommandParameter.Type.FLOAT));
					}
					commands.add(command);

					// The global AUTO path always ends with "setAutoManuMode" "auto" and
					// "setHolidayMode" "off", whether or not a schedule was used.
					command = new Command();
					command.setCommandName("setAutoManuMode");
					command.addParameter(new CommandParameter("auto", CommandParameter.Type.STRING));
					commands.add(command);

					command = new Command();
					command.setCommandName("setHolidayMode");
					command.addParameter(new CommandParameter("off", CommandParameter.Type.STRING));
					commands.add(command);

				}else {
					// Non-global AUTO sends the state text, heat or cool, then "run" or "stop" for
					// each stage, followed by "setGlobalAutoManuMode" "auto".
					command.addParameter(new CommandParameter(parameterState, CommandParameter.Type.STRING));
					command.addParameter(new CommandParameter(autoManu ? "heat" : "cool", CommandParameter.Type.STRING));
					command.addParameter(new CommandParameter(firstStage ? "run" : "stop", CommandParameter.Type.STRING));
					command.addParameter(new CommandParameter(secondStage ? "run" : "stop", CommandParameter.Type.STRING));

					commands.add(command);
					command = new Command();
					command.setCommandName("setGlobalAutoManuMode");
					command.addParameter(new CommandParameter("auto", CommandParameter.Type.STRING));
					commands.add(command);
				}
				break;
			case MANU:
				// MANU sends the same three-command sequence as global OFF but with "manu" first,
				// whatever isGlobalControl says.
				command.addParameter(new CommandParameter("manu", CommandParameter.Type.STRING));
				command.addParameter(new CommandParameter(autoManu ? "heat" : "cool", CommandParameter.Type.STRING));
				command.addParameter(new CommandParameter("" + derogatedTemperature, CommandParameter.Type.FLOAT));

				commands.add(command);
				command = new Command();
				command.setCommandName("setAutoManuMode");
				command.addParameter(new CommandParameter("manu", CommandParameter.Type.STRING));
				commands.add(command);

				command = new Command();
				command.setCommandName("setHolidayMode");
				command.addParameter(new CommandParameter("off", CommandParameter.Type.STRING));
				commands.add(command);

				break;
			case ECO:
			case COMFORT:
				// ECO and COMFORT share one branch; only the first word differs, followed by heat
				// or cool, both stage flags, and a closing "setGlobalAutoManuMode" "manu".
				command.addParameter(new CommandParameter(state == EPOSDevicesStates.HitachiAirToWaterState.ECO ? "eco" : "comfort", CommandParameter.Type.STRING));
				command.addParameter(new CommandParameter(autoManu ? "heat" : "cool", CommandParameter.Type.STRING));
                command.addParameter(new CommandParameter(firstStage ? "run" : "stop", CommandParameter.Type.STRING));
                command.addParameter(new CommandParameter(secondStage ? "run" : "stop", CommandParameter.Type.STRING));

				commands.add(command);
				command = new Command();
				command.setCommandName("setGlobalAutoManuMode");
				command.addParameter(new CommandParameter("manu", CommandParameter.Type.STRING));
				commands.add(command);

				break;
			case HOLIDAYS:
				command.addParameter(new CommandParameter("manu", CommandParameter.Type.STRING));
				command.addParameter(new CommandParameter(autoManu ? "heat" : "cool", CommandParameter.Type.STRING));
				command.addParameter(new CommandParameter("" + derogatedTemperature, CommandParameter.Type.FLOAT));

				// The holiday command is queued before the main command, so "setHolidayMode" "on"
				// is sent first, then "manu" with heat or cool and the temperature.
				Command holidayCommand = new Command();
				holidayCommand.setCommandName("setHolidayMode");
				holidayCommand.addParameter(new CommandParameter("on", CommandParameter.Type.STRING));
				commands.add(holidayCommand);

				commands.add(command);
				break;

			default:
				break;
		}

		return commands;
	}


	public static List<Command> getCommandForHitachiAirToWaterZone(EPOSDevicesStates.HitachiAirToWaterState state, boolean heat, int derogatedTemperature)
	{
		List<Command> commands = new ArrayList<>();
		Command command = new Command();
		// HOLIDAYS returns a single "setHolidayMode" without any parameter.
		if(state == EPOSDevicesStates.HitachiAirToWaterState.HOLIDAYS) {
			command.setCommandName("setHolidayMode");
			commands.add(command);
			return commands;
		}
		command.setCommandName("globalControl");
		switch (state)
		{
			case OFF:
				command.addParameter(new CommandParameter("off", CommandParameter.Type.STRING));
				command.addParameter(new CommandParameter("fake", CommandParameter.Type.STRING));
				// OFF sends "off", "fake" and a FLOAT "-1"; the heat flag and temperature are
				// unused.
				command.addParameter(new CommandParameter("-1", CommandParameter.Type.FLOAT));
				break;

			case AUTO:
				String operatingMode = heat ? "heat" : "cool";

				// AUTO sends "manu" as the first slot of "globalControl", then a parameterless
				// "setAutoMode", and returns both.
				command.addParameter(new CommandParameter("manu", CommandParameter.Type.STRING));
				command.addParameter(new CommandParameter(operatingMode, CommandParameter.Type.STRING));
				command.addParameter(new CommandParameter("" + derogatedTemperature, CommandParameter.Type.FLOAT));

				commands.add(command);

				command = new Command();
				command.setCommandName("setAutoMode");

				commands.add(command);
				return commands;

			default:
				// Any other state nulls the command, so the list comes back empty.
				command = null;
				break;
		}


		if (command != null)
		{
			commands.add(command);
		}
		return commands;
	}

	public static List<Command> getCommandForHitachiAirToWaterZone(EPOSDevicesStates.OnOffState state, boolean eau, int temperature)
	{
		List<Command> commands = new ArrayList<>();

		Command command = new Command();
		command.setCommandName("globalControl");
		// A single "globalControl": "on" only for ON, heat or cool from the eau flag, and the
		// temperature as INTEGER.
		command.addParameter(new CommandParameter(state == EPOSDevicesStates.OnOffState.ON ? "on" : "off", CommandParameter.Type.STRING));
		command.addParameter(new CommandParameter(eau ? "heat" : "cool", CommandParameter.Type.STRING));
		command.addParameter(new CommandParameter("" + temperature, CommandParameter.Type.INTEGER));
		commands.add(command);

		return commands;
	}

    public static List<Command> getCommandForHitachiAirToWaterSetSpaceMode(EPOSDevicesStates.HitachiAirToWaterState state)
    {
        List<Command> commands = new ArrayList<>();
        Command command = new Command();
		command.setCommandName("setSpaceMode");
		// Only COMFORT sends "comfort"; every other state, UNKNOWN included, sends "eco".
		if( state == EPOSDevicesStates.HitachiAirToWaterState.COMFORT) {
			command.addParameter(new CommandParameter("comfort", CommandParameter.Type.STRING));
		} else {
			command.addParameter(new CommandParameter("eco", CommandParameter.Type.STRING));
		}

		commands.add(command);
        return commands;
    }

	public static List<Command> getCommandForHitachiAirToWaterSetAutoManuMode(EPOSDevicesStates.HitachiAirToWaterState state)
	{
		List<Command> commands = new ArrayList<>();
		Command command = new Command();
		command.setCommandName("setGlobalAutoManuMode");
		// Only AUTO sends "auto"; every other state sends "manu".
		if( state == EPOSDevicesStates.HitachiAirToWaterState.AUTO) {
			command.addParameter(new CommandParameter("auto", CommandParameter.Type.STRING));
		} else {
			command.addParameter(new CommandParameter("manu", CommandParameter.Type.STRING));
		}

		commands.add(command);
		return commands;
	}

    public static List<Command> getCommandForHitachiControlSwimmingPool(EPOSDevicesStates.HitachiSwimmingPoolState state, float spTemperature)
    {
        List<Command> commands = new ArrayList<>();
        switch (state)
        {
            // RUN sends two commands, first the start, then the setting temperature as FLOAT; STOP
            // sends only the stop, and other states give an empty list.
            case RUN:
                Command command = new Command();
                command.setCommandName("setControlSwimmingPool");
                command.addParameter(new CommandParameter("run", CommandParameter.Type.STRING));
                commands.add(command);

                command = new Command();
                command.setCommandName("setControlSwimmingPoolSettingTemperature");
                command.addParameter(new CommandParameter(spTemperature + "", CommandParameter.Type.FLOAT));
                commands.add(command);
                break;

            case STOP:
                command = new Command();
                command.setCommandName("setControlSwimmingPool");
                command.addParameter(new CommandParameter("stop", CommandParameter.Type.STRING));
                commands.add(command);
                break;

            default:
                break;
        }

        return commands;
    }
    
    public static List<Command> getCommandForHitachiDHW(EPOSDevicesStates.HitachiDHWState state, float spTemperature)
    {
        List<Command> commands = new ArrayList<>();
        Command command = null;
        switch (state)
        {
            // STANDARD and HIGH_DEMAND share "globalControlDHW" with "run", the state text and the
            // temperature; STOP and OFF both send "setControlDHW" "stop".
            case STANDARD:
            case HIGH_DEMAND:
            	command = new Command();
				command.setCommandName("globalControlDHW");
				command.addParameter(new CommandParameter("run", CommandParameter.Type.STRING));
				command.addParameter(new CommandParameter(state.toString(), CommandParameter.Type.STRING));
				command.addParameter(new CommandParameter(spTemperature + "", CommandParameter.Type.FLOAT));
				break;
				
            case STOP:
            case OFF:
            	command = new Command();
                command.setCommandName("setControlDHW");
                command.addParameter(new CommandParameter("stop", CommandParameter.Type.STRING));
                break;

            default:
                break;
        }
        
        if (command != null)
        {
        	commands.add(command);
        }
        
        return commands;
    }
	
	public static List<Command> getCommandsForHueSaturationLight(int hue, int saturation, int intensity)
	{
	    // Timer 0 means the list holds only the "setHSB" command.
	    return getCommandsForHueSaturationLight(hue, saturation, intensity, 0);
	}

	public static Command getCommandsForHueAndSaturation(int hue, int saturation)
	{
		// Hue and saturation only, as "setHueAndSaturation"; intensity is not sent.
		Command command1 = new Command();
		command1.setCommandName("setHueAndSaturation");
		command1.addParameter(new CommandParameter(hue + "", CommandParameter.Type.INTEGER));
		command1.addParameter(new CommandParameter(saturation + "", CommandParameter.Type.INTEGER));

		return command1;
	}

	public static List<Command> getCommandsForHueSaturationLight(int hue, int saturation, int intensity, int timer)
	{
		List<Command> commands = new ArrayList<>();
		Command command1 = new Command();
		command1.setCommandName("setHSB");
		command1.addParameter(new CommandParameter(hue + "", CommandParameter.Type.INTEGER));
		command1.addParameter(new CommandParameter(saturation + "", CommandParameter.Type.INTEGER));
		command1.addParameter(new CommandParameter(intensity + "", CommandParameter.Type.INTEGER));
		commands.add(command1);

        // A positive timer appends a second command that resends the intensity with the timer and
        // a trailing 0 through getCommandForSetIntensityWithTime.
        if (timer>0)
        {
            commands.add(getCommandForSetIntensityWithTime(intensity, timer, 0));
        }
		return commands;
	}

	public static Command getCommandForLightTemperature(int temperature)
	{
		Command command = new Command();

		command.setCommandName("setColorTemperature");
		// Colour temperature as INTEGER under "setColorTemperature", with no range check.
		command.addParameter(new CommandParameter("" + temperature, CommandParameter.Type.INTEGER));

		return command;
	}


	public static ArrayList<Command> getCommandForLightTemperatureAndIntensity(int temperature, int intensity)
	{
	    return getCommandForLightTemperatureAndIntensity(temperature, intensity, 0);
	}

	public static ArrayList<Command> getCommandForLightTemperatureAndIntensity(int temperature, int intensity, int timer)
	{
		ArrayList<Command> commands = new ArrayList<>();

		Command command = new Command();

		// "setCTB" carries colour temperature first, then intensity; a positive timer adds the
		// same timed intensity command as the hue builder.
		command.setCommandName("setCTB");
		command.addParameter(new CommandParameter("" + temperature, CommandParameter.Type.INTEGER));
		command.addParameter(new CommandParameter("" + intensity, CommandParameter.Type.INTEGER));
		commands.add(command);

        if (timer>0)
        {
            commands.add(getCommandForSetIntensityWithTime(intensity, timer, 0));
        }

		return commands;
	}

    /**
     * @param intensity
     * @param timer
     * @param modeMode not sent, the last parameter is always 0
     * @return the set intensity with timer command
     */
	public static Command getCommandForSetIntensityWithTime(int intensity, int timer, int modeMode)
    {
        Command command = new Command();
        command.setCommandName("setIntensityWithTimer");
        command.addParameter(new CommandParameter("" + intensity, CommandParameter.Type.INTEGER));
        command.addParameter(new CommandParameter("" + timer, CommandParameter.Type.INTEGER));
        // The third slot is the fixed "0" whatever modeMode holds.
        command.addParameter(new CommandParameter("0", CommandParameter.Type.INTEGER));
        return command;
    }

	public static Command getCommandForDayTimeSwitchSchedule(int day, String schedule)
	{
		Command command = new Command();
		// day follows Calendar.DAY_OF_WEEK numbering, 1 = Sunday through 7 = Saturday; the
		// schedule text is sent as BLOB.
		switch (day)
		{
			case 1:
				command.setCommandName("setSundayTimeSwitchSchedule");
				break;
			case 2:
				command.setCommandName("setMondayTimeSwitchSchedule");
				break;
			case 3:
				command.setCommandName("setTuesdayTimeSwitchSchedule");
				break;
			case 4:
				command.setCommandName("setWednesdayTimeSwitchSchedule");
				break;
			case 5:
				command.setCommandName("setThirsdayTimeSwitchSchedule");
				break;
			case 6:
				command.setCommandName("setFridayTimeSwitchSchedule");
				break;
			case 7:
				command.setCommandName("setSaturdayTimeSwitchSchedule");
				break;
			default:
				break;
		}
		command.addParameter(new CommandParameter(schedule, CommandParameter.Type.BLOB));

		return command;
	}

	public static Command getCommandForHolidayProgramFirstDayState(String firstDay)
	{
		Command command = new Command();
		// First and last day of holiday period 1 are separate commands, each carrying its text as
		// BLOB.
		command.setCommandName("setHolidaysPeriod1FirstDay");
		command.addParameter(new CommandParameter(firstDay, CommandParameter.Type.BLOB));
		return command;
	}

	public static Command getCommandForHolidayProgramLastDayState(String lastDay)
	{
		Command command = new Command();
		command.setCommandName("setHolidaysPeriod1LastDay");
		command.addParameter(new CommandParameter(lastDay, CommandParameter.Type.BLOB));
		return command;
	}

	/**
	 * Returns a generic timeProgram
	 *
	 * @param timeProgram timeProgram string
	 *
	 * @return Command
	 */
	public static Command getCommandForTimeProgramState(String timeProgram)
	{
		Command command = new Command();
		command.setCommandName("setTimeProgram");
		// The time program text is sent as BLOB under "setTimeProgram".
		command.addParameter(new CommandParameter(timeProgram, CommandParameter.Type.BLOB));
		return command;
	}
	
	/**
	 * @param state the derogation mode state
	 * @return allows to set derogation mode
	 */
	public static Command getCommandForDHWDerogationMode(EPOSDevicesStates.HeatingDerogationModeState state)
	{
		Command command = new Command();
		command.setCommandName("setDerogationMode");
		// Shares the method name with the DHW derogation builder above but sends
		// "setDerogationMode"; the argument's enum type picks which one runs.
		command.addParameter(new CommandParameter(state.toString(), CommandParameter.Type.STRING));
		return command;
	}


	/**
	 * @param on ON for on, anything else for off.
	 * @return the command
	 */
	public static Command getCommandForSirenStatus(EPOSDevicesStates.OnOffState on)
	{
		Command command = new Command();
		command.setCommandName("setSirenStatus");
		// A null state also yields "off", since == compares without dereferencing.
		command.addParameter(new CommandParameter(on == EPOSDevicesStates.OnOffState.ON ? "on" : "off", CommandParameter.Type.STRING));
		return command;
	}

	/**
	 * @param on set the status of the siren to cyclic with a time of on and off
	 * @param off set the status of the siren to cyclic with a time of on and off
	 * @return the command
	 */
	public static Command getCommandForSirenCyclicStatus(int on, int off)
	{
		Command command = new Command();
		command.setCommandName("setSirenStatus");
		// "cyclic" is followed by the on and off durations, both INTEGER and unchecked.
		command.addParameter(new CommandParameter("cyclic", CommandParameter.Type.STRING));
		command.addParameter(new CommandParameter(String.valueOf(on), CommandParameter.Type.INTEGER));
		command.addParameter(new CommandParameter(String.valueOf(off), CommandParameter.Type.INTEGER));
		return command;
	}


	/**
	 * @param i short duration time
	 * @return the short bip command
	 */
	public static Command getCommandForShortBip(int i)
	{
		Command command = new Command();
		command.setCommandName("shortBip");
		// The duration is sent as INTEGER text.
		command.addParameter(new CommandParameter(i + "", CommandParameter.Type.INTEGER));
		return command;
	}


	/**
	 * @param url of the device to bind
	 * @param cluster the binding cluster
	 * @return the bind command
	 */
	public static Command getCommandForBind(String url, String cluster)
	{
		Command command = new Command();
		command.setCommandName("bind");
		// Device URL first, cluster second, both STRING.
		command.addParameter(new CommandParameter(url,CommandParameter.Type.STRING));
		command.addParameter(new CommandParameter(cluster,CommandParameter.Type.STRING));

		return command;
	}

	/**
	 * @param url of the device to unbind
	 * @param candidate the unbinding candidate
	 * @return the unbind command
	 */
	public static Command getCommandForUnbind(String url, String candidate)
	{
		Command command = new Command();
		command.setCommandName("unbind");
		// Same shape as bind: URL first, then the candidate.
		command.addParameter(new CommandParameter(url,CommandParameter.Type.STRING));
		command.addParameter(new CommandParameter(candidate,CommandParameter.Type.STRING));

		return command;
	}

	public static Command getCommandForSendOpaqueCommand(int keyCommand, String payload, int repeat)
	{
		Command command = new Command();
		command.setCommandName("sendOpaqueCommand");
		command.addParameter(new CommandParameter(keyCommand + "", CommandParameter.Type.INTEGER));
		// TextUtils.isEmpty treats null and "" alike, so the key code is then sent alone. repeat
		// is sent only together with a non-empty payload and only when it is 0 or more.
		if (!TextUtils.isEmpty(payload))
        {
            command.addParameter(new CommandParameter(payload, CommandParameter.Type.STRING));
            if (repeat > -1)
            {
                command.addParameter(new CommandParameter(repeat + "", CommandParameter.Type.INTEGER));
            }
        }
		return command;
	}


	public static Command getCommandForIntrusionDetection(EPOSDevicesStates.TSKIntrusionState state)
	{
		Command command = new Command();
		command.setCommandName("setIntrusionDetected");
		// The intrusion state is sent as its toString text.
		command.addParameter(new CommandParameter(state.toString(), CommandParameter.Type.STRING));
		return command;
	}

	public static Command getCommandForTargetAlarmMode(EPOSDevicesStates.TSKAlarmMode alarmMode)
	{
		Command command = new Command();
		command.setCommandName("setTargetAlarmMode");
		// Uses the enum's static toString(alarmMode) helper, not the instance toString, to produce
		// the text.
		command.addParameter(new CommandParameter(EPOSDevicesStates.TSKAlarmMode.toString(alarmMode), CommandParameter.Type.STRING));
		return command;
	}

	public static Command getCommandForRecordedFiles(long from, long until)
    {
        Command command = new Command();
        command.setCommandName("listRecordedFiles");
        // from is always sent; until is added only when it is not -1, so any other negative value
        // is still sent.
        command.addParameter(new CommandParameter("" + from, CommandParameter.Type.INTEGER));

        if (until != -1)
        {
            command.addParameter(new CommandParameter("" + until, CommandParameter.Type.INTEGER));
        }

        return command;
    }

    public static Command getCommandForSetMultiLevelSwitch(int intensity)
    {
        Command command = new Command();
        command.setCommandName("setMultilevelSwitch");
        // Intensity is sent unchecked under "setMultilevelSwitch".
        command.addParameter(new CommandParameter(intensity + "", CommandParameter.Type.INTEGER));

        return command;
    }
    
    public static Command getCommandForSetOpeningPercentage(int value)
    {
        Command command = new Command();
        command.setCommandName("setOpeningPercentage");
        // Percentage sent as INTEGER, unchecked.
        command.addParameter(new CommandParameter(value + "", CommandParameter.Type.INTEGER));

        return command;
    }
    
	/**
	 * @param state the status of set point mode (Heating, Cooling, ...)
	 * @param temperature the temperature value to set
	 * 
	 * @return the associated command
	 */
    public static Command getCommandForSetPointTypeAndTargetTemperature(EPOSDevicesStates.SetPointState state, float temperature)
	{
		Command command = new Command();
		command.setCommandName("setSetPointTypeAndTargetTemperature");
		
		// Same output as getCommandForSetPointStateAndTargetTemperature above.
		CommandParameter setPointStateParam = new CommandParameter(state.toString(), CommandParameter.Type.STRING);
		command.addParameter(setPointStateParam);
		
		CommandParameter temperatureParam = new CommandParameter(temperature + "", CommandParameter.Type.FLOAT);
		command.addParameter(temperatureParam);
		
		return command;
	}
    
    /**
	 * @param state
	 * 
	 * @return a command for set thermostat mode
	 */
    public static Command getCommandForSetThermostatMode(EPOSDevicesStates.ThermostatState state)
	{
		Command command = new Command();
		command.setCommandName("setThermostatMode");
		
		// The thermostat state text is the only parameter.
		CommandParameter setPointStateParam = new CommandParameter(state.toString(), CommandParameter.Type.STRING);
		command.addParameter(setPointStateParam);
		
		return command;
	}
    
    /**
     * @param scale index of thermostat setpoint
     * @param setPointState set point state
     * @param setPointTemperatureScale temperature scale of the setpoint
     * @param level level of thermostat setpoint
     * @return the set thermostat setpoint command
     */
    public static Command getCommandForSetThermostatSetPoint(int scale, EPOSDevicesStates.SetPointState setPointState, ThermostatSetPoint.TemperatureScale setPointTemperatureScale, int level)
	{
		Command command = new Command();
		command.setCommandName("setThermostatSetpoint");
		// Order is index, set point state text, scale text from TemperatureScale.fromState, then
		// level as INTEGER.
		command.addParameter(new CommandParameter(scale + "", CommandParameter.Type.INTEGER));
		command.addParameter(new CommandParameter(setPointState.toString(), CommandParameter.Type.STRING));
		command.addParameter(new CommandParameter(ThermostatSetPoint.TemperatureScale.fromState(setPointTemperatureScale), CommandParameter.Type.STRING));
		command.addParameter(new CommandParameter(level + "", CommandParameter.Type.INTEGER));
		return command;
	}
    
    public static Command getCommandForActiveTimeProgram(String cycleName)
    {
        Command command = new Command();
        command.setCommandName("setActiveTimeProgram");
        // The cycle name is sent as STRING unchanged.
        command.addParameter(new CommandParameter(cycleName, CommandParameter.Type.STRING));

        return command;
    }
    
    /**
     * @param hvacState
     * @return the command to set the hvac mode
     */
    public static Command getCommandForSetHVACModeState(EPOSDevicesStates.HVACModeState hvacState)
	{
		Command command = new Command();
		command.setCommandName("setHVACMode");
		// Sends the raw toString, unlike getCommandForHVCMode, which maps each state to a fixed
		// word.
		command.addParameter(new CommandParameter(hvacState.toString(), CommandParameter.Type.STRING));
		return command;
	}
    
    /**
     * @param timeToSet
     * 
     * @return the command to set the boost mode duration
     */
    public static Command getCommandForSetTowelDryerBoostDuration(int timeToSet)
	{
		Command command = new Command();
		// Towel-dryer-specific setter name, although its refresh counterpart reuses the generic
		// "refreshBoostModeDuration".
		command.setCommandName("setTowelDryerBoostModeDuration");
		command.addParameter(new CommandParameter(String.valueOf(timeToSet), CommandParameter.Type.INTEGER));
		return command;
	}
    
    /**
     * @param state
     * @return the command to set the operating mode of the towel dryer
     */
    public static Command getCommandForSetTowelDryerOperatingMode(EPOSDevicesStates.TowelDryerOperatingState state)
    {
		Command command = new Command();
		command.setCommandName("setTowelDryerOperatingMode");
		// Operating mode and temporary state are separate commands, each carrying the enum's text.
		command.addParameter(new CommandParameter(state.toString(), CommandParameter.Type.STRING));
		return command;
    }
    
    /**
     * @param state
     * @return the command to set the temporary state of the towel dryer
     */
    public static Command getCommandForSetTowelDryerTemporaryState(EPOSDevicesStates.TowelDryerTemporaryState state)
    {
		Command command = new Command();
		command.setCommandName("setTowelDryerTemporaryState");
		command.addParameter(new CommandParameter(state.toString(), CommandParameter.Type.STRING));
		return command;
    }

    /**
     * @param active
     * @return the command which allows to force RCM
     */
	public static Command getCommandForForceRCM(boolean active) {
		Command command = new Command();
		command.setCommandName("forceRCM");
		// true sends "active", false sends "deactive".
		command.addParameter(new CommandParameter(active ? "active" : "deactive", CommandParameter.Type.STRING));
		return command;
	}


	/**
     * @param timeToSet
     * @return the command to set the drying mode duration
     */
    public static Command getCommandForSetDryingDuration(int timeToSet)
    {
        Command command = new Command();
        command.setCommandName("setDryingDuration");
        // Duration sent as INTEGER text via String.valueOf.
        command.addParameter(new CommandParameter(String.valueOf(timeToSet), CommandParameter.Type.INTEGER));
        return command;
    }
    
    /**
     * @param program
     * @return a command to set time program of the towel dryer
     */
    public static Command getCommandForSetTowelDryerTimeProgramState(String program)
    {
        Command command = new Command();
        command.setCommandName("setTowelDryerTimeProgram");
        // The towel dryer program text goes out as BLOB, like the generic time program.
        command.addParameter(new CommandParameter(program, CommandParameter.Type.BLOB));
        return command;
    }
    
    /**
     * @return a command to refresh the time program of the towel dryer
     */
    public static Command getCommandForRefreshTowelDryerProgram()
    {
        Command command = new Command();
        // Read counterpart of the towel dryer time program setter.
        command.setCommandName("refreshTowelDryerTimeProgram");
        return command;
    }

    /**
     * @param state
     * 
     * @return the command to set the operating mode of the passapc thermostat
     */
    public static Command getCommandForSetPassAPCOperatingMode(EPOSDevicesStates.PassAPCOperatingModeState state)
    {
        Command command = new Command();
        // The operating mode text is the enum's toString.
        command.setCommandName("setPassAPCOperatingMode");
        command.addParameter(new CommandParameter(state.toString(), CommandParameter.Type.STRING));
        return command;
    }
    
    /**
     * @param state
     * 
     * @return the command to set the heating and cooling (auto) switch state of the passapc thermostat
     */
    public static Command getCommandForSetHeatingCoolingAutoSwitch(EPOSDevicesStates.OnOffState state)
    {
        Command command = new Command();
        command.setCommandName("setHeatingCoolingAutoSwitch");
        // Each of the following on/off setters sends OnOffState's toString as a single STRING
        // under its own name.
        command.addParameter(new CommandParameter(state.toString(), CommandParameter.Type.STRING));
        return command;
    }
    
    /**
     * @param state
     * 
     * @return the command to set the derogation on/off state of the passapc thermostat
     */
    public static Command getCommandForSetDerogationOnOffState(EPOSDevicesStates.OnOffState state)
    {
        Command command = new Command();
        command.setCommandName("setDerogationOnOffState");
        command.addParameter(new CommandParameter(state.toString(), CommandParameter.Type.STRING));
        return command;
    }
    
    /**
     * @param state
     * 
     * @return the command to set the DHW on/off state of the passapc thermostat
     */
    public static Command getCommandForSetDHWOnOffState(EPOSDevicesStates.OnOffState state)
    {
        Command command = new Command();
        command.setCommandName("setDHWOnOffState");
        command.addParameter(new CommandParameter(state.toString(), CommandParameter.Type.STRING));
        return command;
    }

    /**
     * @param state
     *
     * @return the command to set the cooling on/off state of the passapc thermostat
     */
    @Deprecated
    public static Command getCommandForSetCoolingOnOffState(EPOSDevicesStates.OnOffState state)
    {
        Command command = new Command();
        // The combined builder getCommandForSetHeatingCoolingOnOffState below sends this same name
        // when heating is false.
        command.setCommandName("setCoolingOnOffState");
        command.addParameter(new CommandParameter(state.toString(), CommandParameter.Type.STRING));
        return command;
    }


	/**
	 * @param state
	 *
	 * @return the command to set the heating on/off state of the passapc thermostat
	 */
	@Deprecated
	public static Command getCommandForSetHeatingOnOffState(EPOSDevicesStates.OnOffState state)
	{
		Command command = new Command();
		// The combined builder below sends this same name when heating is true.
		command.setCommandName("setHeatingOnOffState");
		command.addParameter(new CommandParameter(state.toString(), CommandParameter.Type.STRING));
		return command;
	}


	/**
	 * @param state
	 * @param heating
	 *
	 * @return the command to set the heating/cooling on/off state of the passapc thermostat
	 */
	public static Command getCommandForSetHeatingCoolingOnOffState(boolean heating, EPOSDevicesStates.OnOffState state)
	{
		Command command = new Command();
		// The boolean picks one of the two names used by the deprecated single-purpose builders
		// above; the parameter is the same.
		command.setCommandName(heating ? "setHeatingOnOffState" : "setCoolingOnOffState");
		command.addParameter(new CommandParameter(state.toString(), CommandParameter.Type.STRING));
		return command;
	}

    
    /**
     * @param state
     * 
     * @return the command to set the PassAPC thermostat cooling mode state
     */
    @Deprecated
    public static Command getCommandForSetPassAPCCoolingModeState(EPOSDevicesStates.PassAPCModeState state)
    {
        Command command = new Command();
        // getCommandForSetPassAPCHeatingCoolingModeState below sends this same name when heating
        // is false.
        command.setCommandName("setPassAPCCoolingMode");
        command.addParameter(new CommandParameter(state.toString(), CommandParameter.Type.STRING));
        return command;
    }
    
    /**
     * @param state
     * 
     * @return the command to set the PassAPC thermostat heating mode state
     */
    @Deprecated
    public static Command getCommandForSetPassAPCHeatingModeState(EPOSDevicesStates.PassAPCModeState state)
    {
        Command command = new Command();
        // The combined builder below sends this same name when heating is true.
        command.setCommandName("setPassAPCHeatingMode");
        command.addParameter(new CommandParameter(state.toString(), CommandParameter.Type.STRING));
        return command;
    }


	/**
	 * @param state
	 * @param heating
	 *
	 * @return the command to set the PassAPC thermostat heating/cooling mode state
	 */
	public static Command getCommandForSetPassAPCHeatingCoolingModeState(boolean heating, EPOSDevicesStates.PassAPCModeState state)
	{
		Command command = new Command();
		// heating chooses between the two deprecated names above; the mode text is identical for
		// both.
		command.setCommandName(heating ? "setPassAPCHeatingMode" : "setPassAPCCoolingMode");
		command.addParameter(new CommandParameter(state.toString(), CommandParameter.Type.STRING));
		return command;
	}


	public static Command getCommandForRefreshZonesPassAPCProfile(boolean heating)
	{
		Command command = new Command();
		// heating picks the zone heating or cooling profile refresh; no parameter is sent.
		command.setCommandName(heating ? "refreshZonesPassAPCHeatingProfile" : "refreshZonesPassAPCCoolingProfile");
		return command;
	}
	
	public static Command getCommandForRefreshZonesTargetTemperatures()
	{
		Command command = new Command();
		// The literal is singular, "refreshZonesTargetTemperature", though the method name is
		// plural.
		command.setCommandName("refreshZonesTargetTemperature");
		return command;
	}
    
    public static Command getCommandForSetDerogationTime(int minutes)
    {
        Command command = new Command();
        command.setCommandName("setDerogationTime");
        // Minutes sent as INTEGER text via String.valueOf.
        command.addParameter(new CommandParameter(String.valueOf(minutes), CommandParameter.Type.INTEGER));
        return command;
    }
    
    /**
     * @param zoneTimeProgram
     * @return a command to set the active heating time program
     */
    public static Command getCommandForSetZoneActiveHeatingTimeProgram(int zoneTimeProgram)
    {
        Command command = new Command();
        command.setCommandName("setActiveHeatingTimeProgram");
        // The program number is converted to text and typed STRING, not INTEGER.
        command.addParameter(new CommandParameter(String.valueOf(zoneTimeProgram), CommandParameter.Type.STRING));
        return command;
    }
    
    /**
     * @param zoneTimeProgram
     * @return a command to set the active cooling time program
     */
    public static Command getCommandForSetZoneActiveCoolingTimeProgram(int zoneTimeProgram)
    {
        Command command = new Command();
        command.setCommandName("setActiveCoolingTimeProgram");
        command.addParameter(new CommandParameter(String.valueOf(zoneTimeProgram), CommandParameter.Type.STRING));
        return command;
    }

    /**
     * @param temperature
     * @return the command to set the comfort cooling target temperature
     */
    public static Command getCommandForSetComfortCoolingTargetTemperature(float temperature)
    {
        // All eight target temperature setters below delegate to the private helper, differing
        // only in the command name passed.
        return getCommandForSetTemperatureForState(temperature, "setComfortCoolingTargetTemperature");
    }

    /**
     * @param temperature
     * @return the command to set the comfort heating target temperature
     */
    public static Command getCommandForSetComfortHeatingTargetTemperature(float temperature)
    {
        return getCommandForSetTemperatureForState(temperature, "setComfortHeatingTargetTemperature");
    }
    
    /**
     * @param temperature
     * @return the command to set the eco cooling target temperature
     */
    public static Command getCommandForSetEcoCoolingTargetTemperature(float temperature)
    {
        return getCommandForSetTemperatureForState(temperature, "setEcoCoolingTargetTemperature");
    }

    /**
     * @param temperature
     * @return the command to set the eco heating target temperature
     */
    public static Command getCommandForSetEcoHeatingTargetTemperature(float temperature)
    {
        return getCommandForSetTemperatureForState(temperature, "setEcoHeatingTargetTemperature");
    }

    /**
     * @param temperature
     * @return the command to set the heating target temperature
     */
    public static Command getCommandForSetHeatingTargetTemperature(float temperature)
    {
        return getCommandForSetTemperatureForState(temperature, "setHeatingTargetTemperature");
    }
    
    /**
     * @param temperature
     * @return the command to set the cooling target temperature
     */
    public static Command getCommandForSetCoolingTargetTemperature(float temperature)
    {
        return getCommandForSetTemperatureForState(temperature, "setCoolingTargetTemperature");
    }
    
    /**
     * @param temperature
     * @return the command to set the absence heating target temperature
     */
    public static Command getCommandForSetAbsenceHeatingTargetTemperature(float temperature)
    {
        return getCommandForSetTemperatureForState(temperature, "setAbsenceHeatingTargetTemperature");
    }

    /**
     * @param temperature
     * @return the command to set the absence cooling target temperature
     */
    public static Command getCommandForSetAbsenceCoolingTargetTemperature(float temperature)
    {
        return getCommandForSetTemperatureForState(temperature, "setAbsenceCoolingTargetTemperature");
    }

    /**
     * Truncates toward zero to one decimal like getCommandForTargetTemperature: 19.99f gives (int)
     * 199.9 = 199, then 19.9; -2.55f gives -25.5, cast to -25, then -2.5.
     */
    private static Command getCommandForSetTemperatureForState(float temperature, String state)
    {
        Command command = new Command();
        command.setCommandName(state);
        CommandParameter commandParameter = new CommandParameter();
        commandParameter.setType(CommandParameter.Type.FLOAT);
        commandParameter.setValue((((int) (temperature * 10)) / 10f) + "");
        command.addParameter(commandParameter);
        return command;
    }
    
    /**
     * @param state
     * @return the command to set the DHW mode
     */
    public static Command getCommandForSetPassAPCDHWMode(EPOSDevicesStates.PassAPCDHWModeState state)
    {
        Command command = new Command();
        command.setCommandName("setPassAPCDHWMode");
        // Only the mode text is sent.
        command.addParameter(new CommandParameter(state.toString(), CommandParameter.Type.STRING));
        return command;
    }
    
    /**
     * @param state
     * @return the boost on/off command
     */
    public static Command getCommandForSetBoostOnOffState(EPOSDevicesStates.OnOffState state)
    {
        Command command = new Command();
        command.setCommandName("setBoostOnOffState");
        command.addParameter(new CommandParameter(state.toString(), CommandParameter.Type.STRING));
        return command;
    }
    
    /**
     * @param date timestamp
     * @return the command to set the absence start date time
     */
    public static Command getCommandForSetAbsenceStartDateTimeState(long date)
    {
        Command command = new Command();
        command.setCommandName("setAbsenceStartDateTime");
        // The parameter text is the JSON object produced by getFormattedDate from the timestamp.
        command.addParameter(new CommandParameter(getFormattedDate(date), CommandParameter.Type.INTEGER));
        return command;
    }
    
    /**
     * @param date timestamp
     * @return the command to set the absence end date time
     */
    public static Command getCommandForSetAbsenceEndDateTimeState(long date)
    {
        Command command = new Command();
        command.setCommandName("setAbsenceEndDateTime");
        command.addParameter(new CommandParameter(getFormattedDate(date), CommandParameter.Type.INTEGER));
        return command;
    }

    /**
     * @param startDate timestamp
     * @param endDate timestamp
     * @return the commands to set the start and end absence date time
     */
    public static List<Command> getCommandForSetAbsenceStartAndEndDateTimeState(long startDate, long endDate)
    {
        // Start comes first, then end, both formatted by getFormattedDate.
        List<Command> commands = new ArrayList<>(2);
        Command command = new Command();
        command.setCommandName("setAbsenceStartDateTime");
        command.addParameter(new CommandParameter(getFormattedDate(startDate), CommandParameter.Type.INTEGER));
        commands.add(command);
        command = new Command();
        command.setCommandName("setAbsenceEndDateTime");
        command.addParameter(new CommandParameter(getFormattedDate(endDate), CommandParameter.Type.INTEGER));
        commands.add(command);
        return commands;
    }

    private static String getFormattedDate(long date)
    {
        // Calendar.getInstance uses the default time zone and locale, so the same timestamp can
        // yield different fields on devices set to different zones.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(date));
        JSONObject result = new JSONObject();
        try {
            result.put("year", c.get(Calendar.YEAR));
            // Calendar months start at 0, hence the +1; hour uses the 24-hour field. Unlike the
            // DHW date helper, no weekday or seconds are written.
            result.put("month", c.get(Calendar.MONTH) + 1);
            result.put("day", c.get(Calendar.DAY_OF_MONTH));
            result.put("hour", c.get(Calendar.HOUR_OF_DAY));
            result.put("minute", c.get(Calendar.MINUTE));
        } catch (JSONException e) {
            // On JSONException the stack trace is printed and whatever keys were already put are
            // still returned as text.
            e.printStackTrace();
        }
        return result.toString();
    }
    
    /**
     * @param date
     * @return the command to set the end absence date time
     */
    public static Command getCommandForSetAbsenceEnd(String date)
    {
        Command command = new Command();
        command.setCommandName("setAbsenceEndDateTime");
        // The caller's text is sent as STRING without formatting, unlike the timestamp-based
        // absence setters above.
        command.addParameter(new CommandParameter(date, CommandParameter.Type.STRING));
        return command;
    }
    
    /**
     * @param zoneTimeProgramId
     * @param program
     * @return the command to set the time program with the given id
     */
    public static Command getCommandForSetTimeProgramById(String zoneTimeProgramId, String program)
    {
        Command command = new Command();
        command.setCommandName("setTimeProgramById");
        // Program id as STRING, then the program itself as BLOB.
        command.addParameter(new CommandParameter(zoneTimeProgramId, CommandParameter.Type.STRING));
        command.addParameter(new CommandParameter(program, CommandParameter.Type.BLOB));
        return command;
    }

    public static Command getCommandForRefreshThermostatSetPoint(EPOSDevicesStates.ThermostatState state)
    {
        Command command = new Command();
        command.setCommandName("refreshThermostatSetPoint");
        // Unlike getCommandForRefreshTermostatSetPoint, the state is sent through the typed STRING
        // constructor.
        command.addParameter(new CommandParameter(state.toString(), CommandParameter.Type.STRING));

        return command;
    }
    
    public static Command getCommandForRefreshThermostatSupportedMode()
    {
        Command command = new Command();
        // Parameterless read of the supported thermostat modes.
        command.setCommandName("refreshThermostatSupportedMode");
        return command;
    }
    
    public static Command getCommandForCheckEventTrigger(String eventName)
    {
        Command command = new Command();
        // The event name is sent unchanged as STRING.
        command.setCommandName("checkEventTrigger");
        command.addParameter(new CommandParameter(eventName, CommandParameter.Type.STRING));
        return command;
    }
    
    //////////////////////////////////
    // NEW SIREN DEVICE COMMANDS
    //////////////////////////////////
    
    public static Command getCommandForRingWithSingleSequence(int duration, int repeat, int interval, String soundName)
    {
        Command command = new Command();
        command.setCommandName("ringWithSingleSimpleSequence");
        command.addParameter(new CommandParameter(String.valueOf(duration), CommandParameter.Type.INTEGER));
        command.addParameter(new CommandParameter(String.valueOf(repeat), CommandParameter.Type.INTEGER));
        command.addParameter(new CommandParameter(String.valueOf(interval), CommandParameter.Type.INTEGER));
        // String.valueOf turns a null soundName into the text "null" rather than failing.
        command.addParameter(new CommandParameter(String.valueOf(soundName), CommandParameter.Type.STRING));
        return command;
    }
    
    /**
     * Produces the command parameters for ring with sequence
     * 
     * @param duration
     * @param repeat
     * @param interval
     * @param soundName
     * 
     * @return List of command parameters
     */
    public static List<CommandParameter> getCommandParametersForRingWithSequence(int duration, int repeat, int interval, String soundName)
    {
        // Builds only the parameter list, in the same order as the single-sequence command above,
        // for use with the two-argument getCommandForRingWithSequence below.
        List<CommandParameter> commandParameters = new ArrayList<>(4);
        commandParameters.add(new CommandParameter(String.valueOf(duration), CommandParameter.Type.INTEGER));
        commandParameters.add(new CommandParameter(String.valueOf(repeat), CommandParameter.Type.INTEGER));
        commandParameters.add(new CommandParameter(String.valueOf(interval), CommandParameter.Type.INTEGER));
        commandParameters.add(new CommandParameter(String.valueOf(soundName), CommandParameter.Type.STRING));
        return commandParameters;
    }
    
    /**
     * Returns the command for ring with sequence
     * 
     * @param command to call
     * @param commandParameters list of command parameters
     */
    public static Command getCommandForRingWithSequence(String command, List<CommandParameter> commandParameters)
    {
        Command commandObj = new Command();
        // Both name and parameters come from the caller; the list is handed to setParameters as
        // given.
        commandObj.setCommandName(command);
        commandObj.setParameters(commandParameters);
        return commandObj;
    }
    
    /**
     * @param command to call
     * @param durationType
     * @param repeat
     * @param interval
     * @param soundName the volume
     */
    public static Command getCommandForRingWithSequence(String command, EPOSDevicesStates.SirenDurationType durationType, int repeat,
                                                        EPOSDevicesStates.SirenRepetitionType interval, EPOSDevicesStates.SirenVolumeType soundName)
    {
        Command commandObj = new Command();
        commandObj.setCommandName(command);
        // Duration type, interval and volume go as enum text, and only the repeat count is
        // INTEGER; the order matches the int-based parameter list above.
        commandObj.addParameter(new CommandParameter(durationType.toString(), CommandParameter.Type.STRING));
        commandObj.addParameter(new CommandParameter(String.valueOf(repeat), CommandParameter.Type.INTEGER));
        commandObj.addParameter(new CommandParameter(interval.toString(), CommandParameter.Type.STRING));
        commandObj.addParameter(new CommandParameter(soundName.toString(), CommandParameter.Type.STRING));
        return commandObj;
    }
    
    public static Command getCommandForMemorizedVolume(EPOSDevicesStates.SirenVolumeType volume)
    {
        Command command = new Command();
        // The literal is "setMemorizedSimpleVolume".
        command.setCommandName("setMemorizedSimpleVolume");
        command.addParameter(new CommandParameter(volume.toString(), CommandParameter.Type.STRING));
        return command;
    }
    
    public static Command getCommandForIncreasingFrequencyBip(int duration, int repeat)
    {
        Command command = new Command();
        // Duration then repeat, both INTEGER.
        command.setCommandName("increasingFrequencyBip");
        command.addParameter(new CommandParameter(String.valueOf(duration), CommandParameter.Type.INTEGER));
        command.addParameter(new CommandParameter(String.valueOf(repeat), CommandParameter.Type.INTEGER));
        return command;
    }
	/**
	 * @param mode
	 * @return the command to set the Thermal configuration mode
	 */
	public static Command getCommandForSetThermalConfigurationMode(EPOSDevicesStates.HeatingInterfaceConfigurationMode mode)
	{
		Command command = new Command();
		// Sends "setThermalConfiguration" with the mode text.
		command.setCommandName("setThermalConfiguration");
		command.addParameter(new CommandParameter(mode.toString(), CommandParameter.Type.STRING));

		return command;
	}

	/**
	 * @param mode
	 * @return the command to set the Operating mode
	 */
	public static Command getCommandForSetThermalOperatingMode(EPOSDevicesStates.HeatingInterfaceOperatingMode mode)
	{
		Command command = new Command();
		// One of several builders that share "setOperatingMode" with different parameter shapes:
		// one STRING here, INTEGER plus an empty STRING for the numeric variant, and a mode plus
		// optional date elsewhere.
		command.setCommandName("setOperatingMode");
		command.addParameter(new CommandParameter(mode.toString(), CommandParameter.Type.STRING));

		return command;
	}

	/**
	 * @return the command to Tilt Positive
	 */
	public static Command getCommandForTiltPositive(int upDistanceInMillimeter, int positiveTiltDurationInMillisecond)
	{
		Command command = new Command();
		command.setCommandName("tiltPositive");
		// Distance first, duration second, both INTEGER; the step builders below use the same
		// two-slot order.
		command.addParameter(new CommandParameter("" + upDistanceInMillimeter, CommandParameter.Type.INTEGER));
		command.addParameter(new CommandParameter("" + positiveTiltDurationInMillisecond, CommandParameter.Type.INTEGER));

		return command;
	}

	/**
	 * @return the command to Tilt Negative
	 */
	public static Command getCommandForTiltNegative(int downDistanceInMillimeter, int negativeTiltDurationInMillisecond)
	{
		Command command = new Command();
		command.setCommandName("tiltNegative");
		command.addParameter(new CommandParameter("" + downDistanceInMillimeter, CommandParameter.Type.INTEGER));
		command.addParameter(new CommandParameter("" + negativeTiltDurationInMillisecond, CommandParameter.Type.INTEGER));

		return command;
	}

	/**
	 * @return the command to Step Positive
	 */
	public static Command getCommandForStepPositive(int upDistanceInMillimeter, int positiveTiltDurationInMillisecond)
	{
		Command command = new Command();
		command.setCommandName("stepPositive");
		command.addParameter(new CommandParameter("" + upDistanceInMillimeter, CommandParameter.Type.INTEGER));
		command.addParameter(new CommandParameter("" + positiveTiltDurationInMillisecond, CommandParameter.Type.INTEGER));

		return command;
	}

	/**
	 * @return the command to Step Negative
	 */
	public static Command getCommandForStepNegative(int downDistanceInMillimeter, int negativeTiltDurationInMillisecond)
	{
		Command command = new Command();
		command.setCommandName("stepNegative");
		command.addParameter(new CommandParameter("" + downDistanceInMillimeter, CommandParameter.Type.INTEGER));
		command.addParameter(new CommandParameter("" + negativeTiltDurationInMillisecond, CommandParameter.Type.INTEGER));

		return command;
	}

	/**
	 * @return the command to Move Of
	 */
	public static Command getCommandForMoveOf(int distanceInMillimeter)
	{
		Command command = new Command();
		// A single distance as INTEGER.
		command.setCommandName("moveOf");
		command.addParameter(new CommandParameter("" + distanceInMillimeter, CommandParameter.Type.INTEGER));

		return command;
	}

	/**
	 * Command allowing to set a Thermostat derogation
	 *
	 * @param temperaturePreset preset mode, or manual mode to send the temperature
	 * @param derogatedTime time mode or until a certain date
	 * @param endTime temperature sent in manual mode
	 * @param permanentTime value sent when the derogation type is a date
	 * @return command to prepare
	 */
	public static Command getCommandForSetDerogation(EPOSDevicesStates.SomfyThermostatMode temperaturePreset, EPOSDevicesStates.SomfyThermostatDerogatedType derogatedTime, float endTime, int permanentTime)
	{
		Command command = new Command();
		command.setCommandName("setDerogation");

		// The first slot is the float endTime as FLOAT text for MANUAL_MODE, otherwise the
		// preset's text. Example: (MANUAL_MODE, DATE, 21.5f, n) sends "21.5" then n as INTEGER.
		if(temperaturePreset == EPOSDevicesStates.SomfyThermostatMode.MANUAL_MODE )
		{
			command.addParameter(new CommandParameter("" + endTime, CommandParameter.Type.FLOAT));
		}
		else
		{
			command.addParameter(new CommandParameter(temperaturePreset.toString(), CommandParameter.Type.STRING));
		}

		if(derogatedTime == EPOSDevicesStates.SomfyThermostatDerogatedType.DATE)
		{
			command.addParameter(new CommandParameter("" + permanentTime, CommandParameter.Type.INTEGER));
		}
		else
		{
			command.addParameter(new CommandParameter(derogatedTime.toString(), CommandParameter.Type.STRING));
		}

		return command;
	}

	/**
	 * Command allowing to set the temperature of a Thermostat mode
	 *
	 * @param thermostatMode the mode to configure
	 * @param temperature new temperature of this configuration
	 * @return command to prepare
	 */
	public static Command getCommandForSetModeTemperature(EPOSDevicesStates.SomfyThermostatMode thermostatMode, float temperature)
	{
		Command command = new Command();
		command.setCommandName("setModeTemperature");
		// Mode text first, then the temperature as Java prints the float.
		command.addParameter(new CommandParameter(thermostatMode.toString(), CommandParameter.Type.STRING));
		command.addParameter(new CommandParameter("" + temperature, CommandParameter.Type.INTEGER));

		return command;
	}

	/**
	 * Command allowing to set a Valve derogation
	 *
	 * @param thermostatMode preset mode, or manual mode to send the temperature
	 * @param derogatedTime time mode or until a certain date
	 * @param endTime temperature sent in manual mode
	 * @param permanentTime value sent when the derogation type is a date
	 * @return command to prepare
	 */
	public static Command getCommandForSetDerogation(EPOSDevicesStates.SomfyValveHeatingMode thermostatMode, EPOSDevicesStates.SomfyValveDerogatedType derogatedTime, float endTime, int permanentTime)
	{
		Command command = new Command();
		command.setCommandName("setDerogation");

		// Same two-slot shape as the thermostat derogation, but the non-DATE type text comes from
		// toCommandString rather than toString.
		if(thermostatMode == EPOSDevicesStates.SomfyValveHeatingMode.MANUAL )
		{
			command.addParameter(new CommandParameter("" + endTime, CommandParameter.Type.FLOAT));
		}
		else
		{
			command.addParameter(new CommandParameter(thermostatMode.toString(), CommandParameter.Type.STRING));
		}

		if(derogatedTime == EPOSDevicesStates.SomfyValveDerogatedType.DATE)
		{
			command.addParameter(new CommandParameter("" + permanentTime, CommandParameter.Type.INTEGER));
		}
		else
		{
			command.addParameter(new CommandParameter(derogatedTime.toCommandString(), CommandParameter.Type.STRING));
		}

		return command;
	}

	/**
	 * Command allowing to set the new configuration of a Thermostat
	 *
	 * @param comfort comfort mode degrees
	 * @param eco eco mode degrees
	 * @param manual manual mode degrees
	 * @param setPoint set point mode degrees
	 * @return command to prepare
	 */
	public static Command getCommandForSetAllModeTemperatures(float comfort, float eco, float manual, float setPoint)
	{
		Command command = new Command();
		command.setCommandName("setAllModeTemperatures");

		// The order is fixed: comfort, eco, manual, set point, all FLOAT.
		command.addParameter(new CommandParameter("" + comfort, CommandParameter.Type.FLOAT));
		command.addParameter(new CommandParameter("" + eco, CommandParameter.Type.FLOAT));
		command.addParameter(new CommandParameter("" + manual, CommandParameter.Type.FLOAT));
		command.addParameter(new CommandParameter("" + setPoint, CommandParameter.Type.FLOAT));

		return command;
	}

	public static Command getCommandForPlayURI(String value, String format)
	{
		// Both value and format must be non-empty; a null or empty value or format returns null.
		if (TextUtils.isEmpty(value) || TextUtils.isEmpty(format))
		{
			return null;
		}

		Command          command          = new Command();
		CommandParameter commandParameter = new CommandParameter();
		command.setCommandName("playURI");
		commandParameter.setType(CommandParameter.Type.STRING);
		commandParameter.setValue(value);
		command.addParameter(commandParameter);

		if (TextUtils.isEmpty(format))
		{
			format = "metadata";
		}

		// Only the format is passed through StringUtils.escapeString; the URI value is sent
		// unchanged.
		format = StringUtils.escapeString(format);

		CommandParameter formatParameter = new CommandParameter();
		formatParameter.setType(CommandParameter.Type.STRING);
		formatParameter.setValue(format);
		command.addParameter(formatParameter);

		return command;
	}
	
	public static Command getCommandForSetVolume(int volume)
	{
		Command command = new Command();
		// Volume sent as INTEGER text under "setGroupVolume".
		command.setCommandName("setGroupVolume");
		CommandParameter volumeParam = new CommandParameter();
		volumeParam.setType(CommandParameter.Type.INTEGER);
		volumeParam.setValue(String.valueOf(volume));
		command.addParameter(volumeParam);
		return command;
	}
	
	public static Command getCommandForMediaRenderer(EPOSDevicesStates.MediaRendererAction action)
	{
		Command command = new Command();
		// The action's toString becomes the command name itself, with no parameters.
		command.setCommandName(action.toString());
		return command;
	}
	
	public static Command getCommandForGetGroupVolume(int volume)
	{
		Command command = new Command();
		// Builds exactly the same "setGroupVolume" command as getCommandForSetVolume.
		command.setCommandName("setGroupVolume");
		CommandParameter volumeParam = new CommandParameter();
		volumeParam.setType(CommandParameter.Type.INTEGER);
		volumeParam.setValue(String.valueOf(volume));
		command.addParameter(volumeParam);
		return command;
	}

    public static Command getCommandForGetSonosFavourites()
    {
		Command command = new Command();
		// The literal spells "Favorites" without the u, unlike the method name.
		command.setCommandName("getSonosFavorites");
		return command;
    }
	
	public static Command getCommandForMediaRendererInfoRequest(EPOSDevicesStates.MediaRendererInfoRequest info)
	{
		Command command = new Command();
		// Like the media renderer action builder, the enum's text becomes the command name.
		command.setCommandName(info.toString());
		return command;
	}

    public static Command getCommandForGetName()
    {
		Command command = new Command();
		command.setCommandName("getName");
		return command;
    }

    public static Command getCommandForGetClosure()
    {
        return new Command("getClosure");
    }
    
    public static Command getCommandForWakeUpInterval(int wakeUpInterval)
    {
		Command command = new Command();
		command.setCommandName("setWakeUpInterval");
		// Interval sent as INTEGER text, unchecked.
		command.addParameter(new CommandParameter(wakeUpInterval + "", CommandParameter.Type.INTEGER));
		return command;
	}
    
    /**
     * @param state
     * @return the command to set the DHW boost mode state
     */
    public static Command getCommandForSetDHWBoostMode(EPOSDevicesStates.DHWBoostModeState state)
    {
    	Command command = new Command();
    	command.setCommandName("setBoostMode");
		// The boost mode text is the enum's toString.
		CommandParameter commandParameter = new CommandParameter();
		commandParameter.setType(CommandParameter.Type.STRING);
		commandParameter.setValue(state.toString());
		command.addParameter(commandParameter);
		return command;
	}
    
    public static Command getCommandForSetAbsenceMode(EPOSDevicesStates.AbsenceModeState state)
	{
		Command command = new Command();
    	command.setCommandName("setAbsenceMode");
		CommandParameter commandParameter = new CommandParameter();
		commandParameter.setType(CommandParameter.Type.STRING);
		commandParameter.setValue(state.toString());
		command.addParameter(commandParameter);
		return command;
	}
    
    /**
     * Shared by the boost, absence and date-time setters: the caller's functionName becomes the
     * command name, and the date becomes one JSON parameter.
     */
    private static Command getCommandForSetDHWDate(String functionName, Date date)
    {
		Command command = new Command();
    	command.setCommandName(functionName);
		JSONObject jsonObject = new JSONObject();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		try
		{
			// weekday uses the private mapping at the end of the class (Monday 0 through Sunday
			// 6), while month is 1-based and seconds are included.
			jsonObject.put("weekday", getOverkizDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK)));
			jsonObject.put("month", (calendar.get(Calendar.MONTH) + 1));
			jsonObject.put("year", calendar.get(Calendar.YEAR));
			jsonObject.put("day", calendar.get(Calendar.DAY_OF_MONTH));
			jsonObject.put("hour", calendar.get(Calendar.HOUR_OF_DAY));
			jsonObject.put("minute", calendar.get(Calendar.MINUTE));
			jsonObject.put("second", calendar.get(Calendar.SECOND));
			
			CommandParameter commandParameter = new CommandParameter();
			commandParameter.setType(CommandParameter.Type.JSON);
			commandParameter.setValue(jsonObject.toString());
			command.addParameter(commandParameter);
		}
		catch (JSONException e)
		{
			// On JSONException the command is returned without any parameter, because addParameter
			// sits inside the try block.
			e.printStackTrace();
		}
		return command;
	}

    
    public static Command getCommandForSetBoostDate(boolean boostStart, Date date)
    {
    	// boostStart picks "setBoostStartDate" or "setBoostEndDate"; the date is formatted by the
    	// shared helper.
    	return getCommandForSetDHWDate(boostStart ? "setBoostStartDate" : "setBoostEndDate", date);
	}
    
    public static Command getCommandForSetAbsenceDate(boolean absenceStart, Date date)
    {
    	return getCommandForSetDHWDate(absenceStart ? "setAbsenceStartDate" : "setAbsenceEndDate", date);
	}
    
    public static Command getCommandForSetDateTime(Date currentDate)
    {
    	// Sends the given date under "setDateTime" using the same JSON shape.
    	return getCommandForSetDHWDate("setDateTime", currentDate);
    }
    
    /**
     * @param expectedNumberOfShower
     * @return the command to set the expected number of shower
     */
    public static Command getCommandForSetExpectedNumberOfShower(int expectedNumberOfShower)
    {
    	Command command = new Command();
    	command.setCommandName("setExpectedNumberOfShower");
		CommandParameter commandParameter = new CommandParameter();
		commandParameter.setType(CommandParameter.Type.INTEGER);
		// Shower count sent as INTEGER text, unchecked.
		commandParameter.setValue(String.valueOf(expectedNumberOfShower));
		command.addParameter(commandParameter);
		return command;
	}

	/**
	 * @return the command to set the learning mode
	 */
	public static Command getCommandForLearnWithTimeout(int timeout)
	{
		Command command = new Command();
		command.setCommandName("learnWithTimeOut");
		// The literal capitalises "TimeOut"; the timeout is the only parameter.
		command.addParameter(new CommandParameter(timeout + "", CommandParameter.Type.INTEGER));
		return command;
	}

	/**
	 * @return the command to set the learning mode
	 */
	public static Command getCommandForLearnWithAddress(int timeout, int address)
	{
		Command command = new Command();
		command.setCommandName("learnWithAddress");
		// Each learn variant puts timeout first and appends address, profile and subtype in the
		// order the name lists them.
		command.addParameter(new CommandParameter(timeout + "", CommandParameter.Type.INTEGER));
		command.addParameter(new CommandParameter(address + "", CommandParameter.Type.INTEGER));
		return command;
	}

	/**
	 * @return the command to set the learning mode
	 */
	public static Command getCommandForLearnWithProfile(int timeout, int profile)
	{
		Command command = new Command();
		command.setCommandName("learnWithProfile");
		command.addParameter(new CommandParameter(timeout + "", CommandParameter.Type.INTEGER));
		command.addParameter(new CommandParameter(profile + "", CommandParameter.Type.INTEGER));
		return command;
	}

	/**
	 * @return the command to set the learning mode
	 */
	public static Command getCommandForLearnWithProfileAndSubtype(int timeout, int profile, int subtype)
	{
		Command command = new Command();
		command.setCommandName("learnWithProfileAndSubtype");
		command.addParameter(new CommandParameter(timeout + "", CommandParameter.Type.INTEGER));
		command.addParameter(new CommandParameter(profile + "", CommandParameter.Type.INTEGER));
		command.addParameter(new CommandParameter(subtype + "", CommandParameter.Type.INTEGER));
		return command;
	}

	/**
	 * @return the command to set the learning mode
	 */
	public static Command getCommandForLearnWithProfileAndSubtypeAndAddress(int timeout, int profile, int subtype, int address)
	{
		Command command = new Command();
		command.setCommandName("learnWithProfileAndSubtypeAndAddress");
		command.addParameter(new CommandParameter(timeout + "", CommandParameter.Type.INTEGER));
		command.addParameter(new CommandParameter(profile + "", CommandParameter.Type.INTEGER));
		command.addParameter(new CommandParameter(subtype + "", CommandParameter.Type.INTEGER));
		command.addParameter(new CommandParameter(address + "", CommandParameter.Type.INTEGER));
		return command;
	}

	/**
	 * @param switchMode
	 * @return the command to setInput1SwitchTypeConfiguration
	 */
	public static Command getCommandForSetInput1SwitchTypeConfiguration(EPOSDevicesStates.SwitchModeState switchMode)
	{
		Command command = new Command();
		command.setCommandName("setInput1SwitchTypeConfiguration");
		// The switch mode text is the enum's toString.
		command.addParameter(new CommandParameter(switchMode.toString(), CommandParameter.Type.STRING));
		return command;
	}
	
	public static Command getCommandForSetQubinoRollerShutterOperatingModeState(EPOSDevicesStates.QubinoRollerShutterOperatingModeState QubinoRollerShutterOperatingMode)
	{
		Command command = new Command();
		command.setCommandName("setQubinoRollerShutterOperatingMode");
		command.addParameter(new CommandParameter(QubinoRollerShutterOperatingMode.toString(), CommandParameter.Type.STRING));
		return command;
	}
	
	public static Command getCommandForProgrammingSlots(String slots)
	{
		Command command = new Command();
		// The slots text is sent as BLOB.
		command.setCommandName("setProgrammingSlots");
		command.addParameter(new CommandParameter(slots, CommandParameter.Type.BLOB));
		return command;
	}

	/**
	 * Return a Command to set Wifi Mode WifiRemoteControl
	 */
	public static Command getCommandForSetWifiMode(EPOSDevicesStates.WifiModeState wifiMode)
	{
		Command command = new Command();
		command.setCommandName("setWifiMode");
		// The mode text comes from the enum's toString.
		command.addParameter(new CommandParameter(wifiMode.toString(), CommandParameter.Type.STRING));
		return command;
	}

	/**
	 * Return a Command to set Target Infrared Configuration State setTargetInfraConfig
	 */
	public static Command getCommandForSetTargetInfraConfig(String target, String configuration)
	{
		Command command = new Command();
		command.setCommandName("setTargetInfraConfig");
		// Target first, configuration second, both STRING.
		command.addParameter(new CommandParameter(target, CommandParameter.Type.STRING));
		command.addParameter(new CommandParameter(configuration, CommandParameter.Type.STRING));
		return command;
	}

	/**
	 * Return a Command to set Nest Operating Mode
	 */
	public static Command getCommandForNestOperatingMode(EPOSDevicesStates.NestOperatingMode nestOperatingMode)
	{
		Command command = new Command();
		command.setCommandName("setOperatingMode");
		// Another "setOperatingMode" builder, here with the enum's text as the only parameter.
		command.addParameter(new CommandParameter(nestOperatingMode.toString(), CommandParameter.Type.STRING));
		return command;
	}

	public static Command getCommandForNetatmoDerogatedTargetRoomTemperature(float temperature, int time)
    {
		Command command = new Command();
		// Temperature as FLOAT text, then time as INTEGER.
		command.setCommandName("setNetatmoDerogatedTargetRoomTemperature");
		command.addParameter(new CommandParameter(temperature + "", CommandParameter.Type.FLOAT));
		command.addParameter(new CommandParameter(time + "", CommandParameter.Type.INTEGER));
		return command;
	}

	public static Command getCommandForNetatmoOperatingMode(EPOSDevicesStates.NetatmoOperatingModeState operatingMode)
    {
		Command command = new Command();
		command.setCommandName("setNetatmoOperatingMode");
		command.addParameter(new CommandParameter(operatingMode.toString(), CommandParameter.Type.STRING));
		return command;
	}

	public static Command getCommandForNetatmoOperatingMode(EPOSDevicesStates.NetatmoOperatingModeState operatingMode,int time)
	{
		Command command = new Command();
		command.setCommandName("setNetatmoOperatingMode");
		// The overload adds the time as a second INTEGER; the one-argument form sends the mode
		// alone.
		command.addParameter(new CommandParameter(operatingMode.toString(), CommandParameter.Type.STRING));
		command.addParameter(new CommandParameter(time + "", CommandParameter.Type.INTEGER));
		return command;
	}
	/**
	 * @param state
	 * @return the command to set the operating mode of pilot wire
	 */
	public static Command getCommandForNetatmoPilotWireMode(EPOSDevicesStates.NetatmoPilotWireModeState state)
	{
		// The mode text is the only parameter of "setPilotWireMode".
		Command command = new Command("setPilotWireMode");
		command.addParameter(new CommandParameter(state.toString(), CommandParameter.Type.STRING));
		return command;
	}
	
	/**
	 * @param state
	 * @return the command to set on / off a light
	 */
	public static Command getCommandForOnOffLight(EPOSDevicesStates.OnOffState state)
	{
		Command command = new Command();
		// "setOnOffLight" is a separate name from the generic "setOnOff".
		command.setCommandName("setOnOffLight");
		command.addParameter(new CommandParameter(state.toString(), CommandParameter.Type.STRING));
		return command;
	}
	
	/**
	 * @param i2gIntensity
	 * @return the command to set a light intensity
	 */
	public static Command getCommandForI2GLightIntensity(int i2gIntensity)
	{
		Command command = new Command();
		// Plain "setIntensity" with no special-casing of 0 or 100.
		command.setCommandName("setIntensity");
		command.addParameter(new CommandParameter(String.valueOf(i2gIntensity), CommandParameter.Type.INTEGER));
		return command;
	}
	
	public static Command getCommandForSetRemainingTime(String remainingTime)
	{
		Command command = new Command();
		command.setCommandName("setAutomaticTurnOffDelayConfiguration");
		// Exactly "disabled" is typed STRING, any other text INTEGER; a null remainingTime throws
		// NullPointerException because equals is called on it.
		command.addParameter(new CommandParameter(remainingTime,
				remainingTime.equals("disabled") ? CommandParameter.Type.STRING : CommandParameter.Type.INTEGER));
		return command;
	}

	public static Command getCommandForUnitMeasurementGroupConfiguration(String unitOfMeasurement,
			String reportChangeThreshold)
	{
		Command command = new Command();
		// Group 1 is fixed in the command name; unit and threshold are both STRING.
		command.setCommandName("setUnitMeasurementGroup1Configuration");
		command.addParameter(new CommandParameter(unitOfMeasurement, CommandParameter.Type.STRING));
		command.addParameter(new CommandParameter(reportChangeThreshold, CommandParameter.Type.STRING));
		return command;
	}

	public static Command getCommandForSetTimeProgramForDay(String setDayCommand, JSONObject timeProgramForDay)
	{
		Command command = new Command();
		// The command name comes from the caller and the day program is sent as JSON text.
		command.setCommandName(setDayCommand);
		command.addParameter(new CommandParameter(timeProgramForDay.toString(), CommandParameter.Type.JSON));
		return command;
	}


	public static Command getCommandForSetI2GAbsenceDate(boolean absenceStart, Date date)
	{
		// Sends the same command as getCommandForSetAbsenceDate.
		return getCommandForSetDHWDate(absenceStart ? "setAbsenceStartDate" : "setAbsenceEndDate", date);
	}

	public static Command getCommandForAddIRCommands(JSONArray irCommands)
	{
		Command command = new Command();
		command.setCommandName("addIRCommands");
		// The array's JSON text is typed STRING, not JSON.
		command.addParameter(new CommandParameter(irCommands.toString(), CommandParameter.Type.STRING));
		return command;
	}


	/**
	 * Add single IR code
	 * @param id
	 * @param irCode
	 */
	public static Command getCommandForAddSingleIrCode(String id, String irCode)
	{
		Command command = new Command();
		// Id first, then the IR code, both STRING.
		command.setCommandName("addSingleIRCode");
		command.addParameter(new CommandParameter(id, CommandParameter.Type.STRING));
		command.addParameter(new CommandParameter(irCode, CommandParameter.Type.STRING));
		return command;
	}

	/**
	 * Update IR blaster db
	 * @param vendorId
	 * @param year
	 */
	public static Command getCommandForUpdateIrBlasterDatabase(String vendorId, String year)
	{
		Command command = new Command();
		// Vendor id first, then the year, both STRING.
		command.setCommandName("updateIRBlasterDatabase");
		command.addParameter(new CommandParameter(vendorId, CommandParameter.Type.STRING));
		command.addParameter(new CommandParameter(year, CommandParameter.Type.STRING));
		return command;
	}

	/**
	 * cmd : deleteIRCommand
	 * @param commandName
	 */
	public static Command getCommandForDeleteIRCommands(String commandName)
	{
		Command command = new Command();
		// Removes one IR command by name, unlike the parameterless delete-all.
		command.setCommandName("deleteIRCommand");
		command.addParameter(new CommandParameter(commandName, CommandParameter.Type.STRING));
		return command;
	}

	/**
	 * Fire the IR command
	 * @param irCode
	 */
	public static Command getCommandForLaunchIRCommand(String irCode)
	{
		Command command = new Command();
		command.setCommandName("launchIRCommand");
		return command;
	}

	/**
	 * Picto message
	 * @param message
	 */
	public static Command getCommandForSetPictoValue(String message)
	{
		Command command = new Command();
		// The message is sent unchanged as STRING.
		command.setCommandName("setPictoValue");
		command.addParameter(new CommandParameter(message, CommandParameter.Type.STRING));
		return command;
	}

	public static Command getCommandForAristonOperatingModeState(EPOSDevicesStates.AristonOperatingMode operatingMode)
	{
		Command command = new Command();
		// Another "setOperatingMode" builder carrying the enum's text.
		command.setCommandName("setOperatingMode");
		command.addParameter(new CommandParameter(operatingMode.toString(), CommandParameter.Type.STRING));
		return command;
	}

	public static Command getCommandForHolidayModeWithTimer(EPOSDevicesStates.OnOffState state, int timeToSet)
	{
		Command command = new Command();
		command.setCommandName("setHolidaysOnOffWithTimer");
		command.addParameter(new CommandParameter(state.toString(), CommandParameter.Type.STRING));
		// The duration is added only when the state is not OFF and the time is positive; otherwise
		// just the state text is sent.
		if (state != EPOSDevicesStates.OnOffState.OFF && timeToSet > 0)
        {
            command.addParameter(new CommandParameter(String.valueOf(timeToSet), CommandParameter.Type.INTEGER));
        }

		return command;
	}

	public static Command getCommandForAristonSetHeatingMode(EPOSDevicesStates.AristonZoneHeatingMode mode)
	{
		Command command = new Command();
		// The heating mode text comes from the enum's toString.
		command.setCommandName("setHeatingMode");
		command.addParameter(new CommandParameter(mode.toString(), CommandParameter.Type.STRING));
		return command;
	}

	public static Command getCommandForAristonSetTargetTemperature(float temperature)
    {
        Command command = new Command();
        command.setCommandName("setTargetTemperature");
        // Float sent untruncated, unlike getCommandForTargetTemperature.
        command.addParameter(new CommandParameter(temperature + "", CommandParameter.Type.FLOAT));
        return command;
    }
	
	public static Command getCommandForDerogatedTargetTemperatureState(float derogatedTargetTemperature, EPOSDevicesStates.OnOffState onOff)
	{
		Command command = new Command();
		command.setCommandName("setDerogatedTargetTemperature");
		// Temperature first as FLOAT, then the on/off text.
		command.addParameter(new CommandParameter(derogatedTargetTemperature + "", CommandParameter.Type.FLOAT));
		command.addParameter(new CommandParameter(onOff.toString(), CommandParameter.Type.STRING));
		return command;
	}

	public static Command getCommandForNoPersonInside()
	{
		// noPersonInside and personInside are separate parameterless names.
		Command command = new Command();
		command.setCommandName("noPersonInside");
		return command;
	}

	public static Command getCommandForPersonInside()
	{
		Command command = new Command();
		command.setCommandName("personInside");
		return command;
	}
	
	public static Command getCommandForSetBoostActivation(boolean boost)
	{
		Command command = new Command();
		command.setCommandName("setBoostActivation");
		// true sends "active", false "inactive".
		command.addParameter(new CommandParameter(boost ? "active" : "inactive", CommandParameter.Type.STRING));
		return command;
	}
	
	public static Command getCommandForGetHistory(long startTime, long endTime, String sensorCode)
	{
		Command command = new Command();
		command.setCommandName("getHistory");
		
		CommandParameter startParam = new CommandParameter();
		startParam.setType(CommandParameter.Type.INTEGER);
		// Start and end are sent as INTEGER text, then the sensor code as STRING.
		startParam.setValue(String.valueOf(startTime));
		command.addParameter(startParam);
		
		CommandParameter endParam = new CommandParameter();
		endParam.setType(CommandParameter.Type.INTEGER);
		endParam.setValue(String.valueOf(endTime));
		command.addParameter(endParam);
		
		CommandParameter sensorCodeParam = new CommandParameter();
		sensorCodeParam.setType(CommandParameter.Type.STRING);
		sensorCodeParam.setValue(sensorCode);
		command.addParameter(sensorCodeParam);
		

		return command;
	}
	
	public static Command getCommandForRefreshSetpointLoweringTemperatureInProgMode()
	{
		Command command = new Command();
		// Read counterpart of getCommandForSetPointLoweringTemperature.
		command.setCommandName("refreshSetpointLoweringTemperatureInProgMode");
		return command;
	}

	public static Command getCommandForSetOperatingRangeState(EPOSDevicesStates.OperatingRangeState operatingRangeState)
	{
		Command command = new Command();
		command.setCommandName("setOperatingRange");
		// The range text comes from the enum's toString.
		command.addParameter(new CommandParameter(operatingRangeState.toString(), CommandParameter.Type.STRING));
		return command;
	}

	public static Command getCommandForStartExclusion(Integer timeout)
	{
		Command command = new Command();
		command.setCommandName("startExclusion");
		// timeout is an Integer, so a null value throws NullPointerException at toString; the same
		// holds for every timeout builder below.
		command.addParameter(new CommandParameter(timeout.toString(), CommandParameter.Type.INTEGER));
		return command;
	}

	public static Command getCommandForStartExclusionWithMode(Integer timeout, ZWaveTransceiver.Mode mode)
	{
		Command command = new Command();
		command.setCommandName("startExclusionWithMode");
		command.addParameter(new CommandParameter(timeout.toString(), CommandParameter.Type.INTEGER));
		// The mode's getValue result is the second slot, typed STRING.
		command.addParameter(new CommandParameter(mode.getValue(), CommandParameter.Type.STRING));
		return command;
	}

	public static Command getCommandForStopExclusion(Integer timeout)
	{
		Command command = new Command();
		command.setCommandName("stopExclusion");
		command.addParameter(new CommandParameter(timeout.toString(), CommandParameter.Type.INTEGER));
		return command;
	}

	public static Command getCommandForStartInclusion(Integer timeout)
	{
		Command command = new Command();
		command.setCommandName("startInclusion");
		command.addParameter(new CommandParameter(timeout.toString(), CommandParameter.Type.INTEGER));
		return command;
	}

	public static Command getCommandForStartInclusionWithMode(Integer timeout, ZWaveTransceiver.Mode mode)
	{
		Command command = new Command();
		command.setCommandName("startInclusionWithMode");
		command.addParameter(new CommandParameter(timeout.toString(), CommandParameter.Type.INTEGER));
		command.addParameter(new CommandParameter(mode.getValue(), CommandParameter.Type.STRING));
		return command;
	}

	public static Command getCommandForStartInclusionWithModeAndSecurityLevel(Integer timeout, ZWaveTransceiver.Mode mode, ZWaveTransceiver.Security security)
	{
		Command command = new Command();
		command.setCommandName("startInclusionWithModeAndSecurityLevel");
		command.addParameter(new CommandParameter(timeout.toString(), CommandParameter.Type.INTEGER));
		command.addParameter(new CommandParameter(mode.getValue(), CommandParameter.Type.STRING));
		// Order is timeout, mode, then security level, the last two from their getValue results.
		command.addParameter(new CommandParameter(security.getValue(), CommandParameter.Type.STRING));
		return command;
	}

	public static Command getCommandForStopInclusion()
	{
		Command command = new Command();
		// Unlike stopExclusion, stopping inclusion takes no timeout.
		command.setCommandName("stopInclusion");
		return command;
	}

	public static Command getCommandForIsFailedDevice(Integer timeout)
	{
		Command command = new Command();
		command.setCommandName("isFailedDevice");
		// Node-repair commands each carry only the timeout as INTEGER.
		command.addParameter(new CommandParameter(timeout.toString(), CommandParameter.Type.INTEGER));
		return command;
	}

	public static Command getCommandForRemoveFailedNode(Integer timeout)
	{
		Command command = new Command();
		command.setCommandName("removeFailedNode");
		command.addParameter(new CommandParameter(timeout.toString(), CommandParameter.Type.INTEGER));
		return command;
	}

	public static Command getCommandForReplaceFailedDevice(Integer timeout)
	{
		Command command = new Command();
		// The literal is "replaceFailedNode", not the method name.
		command.setCommandName("replaceFailedNode");
		command.addParameter(new CommandParameter(timeout.toString(), CommandParameter.Type.INTEGER));
		return command;
	}

	public static Command getCommandForStartLearn(Integer timeout)
	{
		Command command = new Command();
		command.setCommandName("startLearn");
		// startLearn takes only the timeout; the mode variant below adds the learn mode's
		// getValue.
		command.addParameter(new CommandParameter(timeout.toString(), CommandParameter.Type.INTEGER));
		return command;
	}

	public static Command getCommandForStartLearnWithMode(Integer timeout, ZWaveTransceiver.LearnMode mode)
	{
		Command command = new Command();
		command.setCommandName("startLearnWithMode");
		command.addParameter(new CommandParameter(timeout.toString(), CommandParameter.Type.INTEGER));
		command.addParameter(new CommandParameter(mode.getValue(), CommandParameter.Type.STRING));
		return command;
	}

	public static Command getCommandForStopLearn()
	{
		Command command = new Command();
		command.setCommandName("stopLearn");
		// Parameterless, like stopInclusion.
		return command;
	}

	public static Command getCommandForRefreshSlideFunctionActivation()
	{
		Command command = new Command();
		// The literal adds "Button": "refreshButtonSlideFunctionActivation".
		command.setCommandName("refreshButtonSlideFunctionActivation");
		return command;
	}

	public static Command getCommandForRefreshLowBatteryThreshold()
	{
		// Each button setting has a parameterless refresh, a parameterless reset and a setter
		// further down.
		Command command = new Command();
		command.setCommandName("refreshLowBatteryThreshold");
		return command;
	}

	public static Command getCommandForRefreshReportSentOnPressingButtonConfiguration()
	{
		Command command = new Command();
		command.setCommandName("refreshReportSentOnPressingButtonConfiguration");
		return command;
	}

	public static Command getCommandForRefreshTouchSoundActivation()
	{
		Command command = new Command();
		command.setCommandName("refreshTouchSoundActivation");
		return command;
	}

	public static Command getCommandForRefreshTouchVibrationActivation()
	{
		Command command = new Command();
		command.setCommandName("refreshTouchVibrationActivation");
		return command;
	}

	public static Command getCommandForResetButtonSlideFunctionActivation()
	{
		Command command = new Command();
		command.setCommandName("resetButtonSlideFunctionActivation");
		return command;
	}

	public static Command getCommandForResetLowBatteryThreshold()
	{
		Command command = new Command();
		command.setCommandName("resetLowBatteryThreshold");
		return command;
	}

	public static Command getCommandForResetReportSentOnPressingButtonConfigurationn()
	{
		Command command = new Command();
		// The method name ends in "Configurationn", but the literal is
		// "resetReportSentOnPressingButtonConfiguration".
		command.setCommandName("resetReportSentOnPressingButtonConfiguration");
		return command;
	}

	public static Command getCommandForResetTouchSoundActivation()
	{
		Command command = new Command();
		command.setCommandName("resetTouchSoundActivation");
		return command;
	}

	public static Command getCommandForResetTouchVibrationActivation()
	{
		Command command = new Command();
		command.setCommandName("resetTouchVibrationActivation");
		return command;
	}

	public static Command getCommandForSetButtonSlideFunctionActivation(boolean value)
	{
		Command command = new Command();
		command.setCommandName("setButtonSlideFunctionActivation");
		// true sends "enabled", false "disabled"; the other boolean button setters below use the
		// same words.
		command.addParameter(new CommandParameter(value?"enabled":"disabled", CommandParameter.Type.STRING));
		return command;
	}

	public static Command getCommandForSetLowBatteryThreshold(int value)
	{
		Command command = new Command();
		command.setCommandName("setLowBatteryThreshold");
		// Threshold sent as INTEGER text, unchecked.
		command.addParameter(new CommandParameter(String.valueOf(value), CommandParameter.Type.INTEGER));
		return command;
	}

	public static Command getCommandForSetReportSentOnPressingButtonConfiguration(boolean value)
	{
		Command command = new Command();
		command.setCommandName("setReportSentOnPressingButtonConfiguration");
		command.addParameter(new CommandParameter(value ? "enabled" : "disabled", CommandParameter.Type.STRING));
		return command;
	}

	public static Command getCommandForSetTouchSoundActivation(boolean value)
	{
		Command command = new Command();
		command.setCommandName("setTouchSoundActivation");
		command.addParameter(new CommandParameter(value?"enabled":"disabled", CommandParameter.Type.STRING));
		return command;
	}

	public static Command getCommandForSetTouchVibrationActivation(boolean value)
	{
		Command command = new Command();
		command.setCommandName("setTouchVibrationActivation");
		command.addParameter(new CommandParameter(value?"enabled":"disabled", CommandParameter.Type.STRING));
		return command;
	}

	public static Command getCommandForRefreshIntensity()
	{
		Command command = new Command();
		// Parameterless read of the current intensity.
		command.setCommandName("refreshIntensity");
		return command;
	}

	public static Command getCommandForRefreshBindingTable()
	{
		Command command = new Command();
		// Binding and routing table refreshes are parameterless.
		command.setCommandName("refreshBindingTable");
		return command;
	}

	public static Command getCommandForRefreshRoutingTable()
	{
		Command command = new Command();
		command.setCommandName("refreshRoutingTable");
		return command;
	}

	public static Command getCommandForHeatingMode(ElectricalHeater.HeatingMode heatingMode)
	{
		Command command = new Command();
		command.setCommandName("setHeatingMode");
		// The text comes from the heating mode's getValue, not its toString.
		command.addParameter(new CommandParameter(heatingMode.getValue(), CommandParameter.Type.STRING));

		return command;
	}

	/**
	 * @return Command
	 */
	public static Command getCommandForReverseDirection()
	{
		// Parameterless reverse of the motor direction.
		return new Command("reverseDirection");
	}

	/**
	 * @param moduloContinuousTimedSetPositionStep the step
	 * @param targetPosition the position in percentage
	 * @return Command
	 */
	public static Command getCommandForSetPositionByStep(PositionableCurtain.Step moduloContinuousTimedSetPositionStep, float targetPosition)
	{
		Command command = new Command("setPositionByStep");
		// Step text first, then the target position as FLOAT, e.g. 42.5f gives "42.5".
		command.addParameter(new CommandParameter(moduloContinuousTimedSetPositionStep.toString(), CommandParameter.Type.STRING));
		command.addParameter(new CommandParameter(String.valueOf(targetPosition), CommandParameter.Type.FLOAT));
		return command;
	}

	public static Command getCommandForSetCountryCode(String countryCode)
	{
        // The country code is sent unchanged as STRING.
        Command command = new Command("setCountryCode");
        command.addParameter(new CommandParameter(countryCode, CommandParameter.Type.STRING));
        return command;
    }

    public static Command getActivateRepeaterLevel1()
    {
        // Two activation levels and one deactivation, all without parameters; the deactivation
        // method lacks the "get" prefix.
        return new Command("activateRepeaterLevel1");
    }

    public static Command getActivateRepeaterLevel2()
    {
        return new Command("activateRepeaterLevel2");
    }

    public static Command deactivateRepeater()
    {
        return new Command("deactivateRepeater");
    }

	public static Command getCommandForProjectionAngle(int angle)
	{
		// Angle sent as INTEGER text, unchecked.
		Command command = new Command("setProjectionAngle");
		command.addParameter(new CommandParameter(String.valueOf(angle), CommandParameter.Type.INTEGER));
		return command;
	}

    private static int getOverkizDayOfWeek(int dayOfWeek)
    {
        // Maps Calendar's Sunday-first 1 to 7 onto a Monday-first 0 to 6 scale; any value outside
        // 1 to 7 returns 0, the same as Monday.
        switch (dayOfWeek)
        {
            case 1: // DIMANCHE
                return 6;
            case 2: // LUNDI
                return 0;
            case 3: // MARDI
                return 1;
            case 4: // MERCREDI
                return 2;
            case 5: // JEUDI
                return 3;
            case 6: // VENDREDI
                return 4;
            case 7: // SAMEDI
                return 5;
            default:
                return 0;
        }
    }
}
