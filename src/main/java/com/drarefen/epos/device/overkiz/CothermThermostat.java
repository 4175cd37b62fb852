/*
 * Wraps a thermostat device so that the states it reports come back as typed values and setter
 * calls turn into device commands. Each getter looks up one named state through findStateWithName
 * and parses its string value. When that state is missing, the getter returns a sentinel instead.
 * Each setter builds a Command with a single typed parameter, through a private static factory or
 * DeviceCommandUtils, and passes it to applyWithCommand with the caller's label. getCurrentState
 * prefers a state carried by actions still executing over the reported one, and
 * getStateFromCommandList builds states under that same name from setCurrentState commands.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.HistoryValuesDevice;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Coterm Thermostat main Class
 */
public class CothermThermostat extends Device implements HistoryValuesDevice {

	public final static int STATE_COMFORT = 1;
	public final static int STATE_ECO = 2;
	public final static int STATE_ANTIFROST = 3;
	public final static int STATE_OFF = 4;

	/**
	 * Passes the JSON description straight to Device. The class keeps no instance fields of its
	 * own, so every value the getters read comes through the inherited state lookup.
	 */
	public CothermThermostat(JSONObject mJSONObject) {
		super(mJSONObject);
	}

	@Override
	public boolean isAvailable() {
		// Available only when the status state exists and its value is exactly the string
		// available. A missing state or any other value, including a different letter case, yields
		// false.
		DeviceState currentDeviceState = findStateWithName("core:StatusState");
		return currentDeviceState != null && currentDeviceState.getValue().equals("available");
	}

	/**
	 * Returns -1 when the state is missing. A present value that is not a plain integer makes
	 * Integer.parseInt throw NumberFormatException, which is not caught here.
	 */
	public int getAbscenceTime() {
		DeviceState currentDeviceState = findStateWithName("ovp:AbscenceTimeState");
		int result = -1;
		if(currentDeviceState != null) {
			result = Integer.parseInt(currentDeviceState.getValue());
		}

		return result;
	}

	/**
	 * True only for the exact value active. A missing state or any other string gives false.
	 */
	public boolean getBabyCareFunctionActivation() {
		DeviceState currentDeviceState = findStateWithName("ovp:BabyCareFunctionActivationState");
		return currentDeviceState != null && currentDeviceState.getValue().equals("active");
	}

	/**
	 * Returns -1 when the state is missing. The value goes through Float.parseFloat, so "19.5"
	 * becomes 19.5f and a malformed string throws NumberFormatException.
	 */
	public float getComfortTemperature() {
		DeviceState currentDeviceState = findStateWithName("core:ComfortRoomTemperatureState");
		float result = -1;
		if(currentDeviceState != null) {
			result = Float.parseFloat(currentDeviceState.getValue());
		}

		return result;
	}

	/**
	 * Unlike most numeric getters here, a missing state yields 0 rather than -1.
	 */
	public int getCountDetectPresence() {
		DeviceState currentDeviceState = findStateWithName("ovp:CountDetectPresenceState");
		int result = 0;
		if(currentDeviceState != null) {
			result = Integer.parseInt(currentDeviceState.getValue());
		}

		return result;
	}

	/**
	 * Resolves the thermostat mode from the raw ovp:CurrentStateState string, first letting
	 * executing actions override the value the device last reported.
	 */
	public EPOSDevicesStates.CothermThermostatState getCurrentState() {
		DeviceState currentDeviceState = findStateWithName("ovp:CurrentStateState");
		// While actions are executing, a state they carry takes precedence over the reported one,
		// so a pending mode change is shown instead of the old value.
		if(isExecuting()) {
			List<Action> currentExecutedActions = getCurrentExecutedActions();
			for (Action action : currentExecutedActions) {
				List<DeviceState> deviceStateList = getStateFromAction(action);
				for (DeviceState deviceState : deviceStateList) {
					if (deviceState.getName().equals("ovp:CurrentStateState")) {
						currentDeviceState = deviceState;
						// The break leaves only the inner loop, so a later action carrying this
						// state overrides an earlier one and the last match wins.
						break;
					}
				}
			}
		}

		// Raw device strings map onto the app enum by exact match. Unrecognised strings and a
		// missing state both end as UNKNOWN.
		if(currentDeviceState != null) {
			String currentState = currentDeviceState.getValue();
			switch(currentState) {

				case "STATE_COMFORT": {
					return EPOSDevicesStates.CothermThermostatState.COMFORT;
				}
				case "STATE_ECO": {
					return EPOSDevicesStates.CothermThermostatState.ECO;
				}
				case "STATE_ANTIFROST": {
					return EPOSDevicesStates.CothermThermostatState.ANTI_FROST;
				}
				case "STATE_OFF": {
					return EPOSDevicesStates.CothermThermostatState.OFF;
				}
				case "STATE_USER_PROGRAM": {
					return EPOSDevicesStates.CothermThermostatState.AUTO_PROG;
				}

				case "STATE_PILOT_WIRE": {
					return EPOSDevicesStates.CothermThermostatState.PILOT_WIRE;
				}
				case "STATE_ERROR_CTN": {
					return EPOSDevicesStates.CothermThermostatState.ERROR;
				}
				case "STATE_WINDOW_OPEN": {
					return EPOSDevicesStates.CothermThermostatState.WINDOW_OPEN;
				}
				case "SET_PAIRING_RF": {
					return EPOSDevicesStates.CothermThermostatState.PAIRING_RF;
				}
				case "SET_TIME": {
					return EPOSDevicesStates.CothermThermostatState.SET_TIME;
				}
				case "SET_PROG": {
					return EPOSDevicesStates.CothermThermostatState.SET_PROG;
				}
				case "SET_OFFSET": {
					return EPOSDevicesStates.CothermThermostatState.SET_POWER_HEATING;
				}
				case "SET_POWER_HEATING": {
					return EPOSDevicesStates.CothermThermostatState.SET_POWER_HEATING;
				}
				case "SET_ENERGY_COUNTER": {
					return EPOSDevicesStates.CothermThermostatState.SET_ENERGY_COUNTER;
				}
				case "SET_WINDOW_OPEN": {
					return EPOSDevicesStates.CothermThermostatState.SET_WINDOW_OPEN;
				}
				case "SET_PIR_ABSENCE_TIME": {
					return EPOSDevicesStates.CothermThermostatState.SET_PIR_ABSENCE_TIME;
				}
				case "SET_PIR_LIGHT_MODE": {
					return EPOSDevicesStates.CothermThermostatState.SET_PIR_ABSENCE_TIME;
				}

				default: {
					return EPOSDevicesStates.CothermThermostatState.UNKNOWN;
				}
			}
		}

		return EPOSDevicesStates.CothermThermostatState.UNKNOWN;
	}

	/**
	 * Returns -1 when the state is missing, with the same parsing and exception behaviour as the
	 * comfort temperature.
	 */
	public float getEcoTemperature() {
		DeviceState currentDeviceState = findStateWithName("core:EcoRoomTemperatureState");
		float result = -1;
		if(currentDeviceState != null) {
			result = Float.parseFloat(currentDeviceState.getValue());
		}

		return result;
	}

	/**
	 * Returns -1 when the state is missing.
	 */
	public float getFrostProtectionTemperature() {
		DeviceState currentDeviceState = findStateWithName("core:FrostProtectionRoomTemperatureState");
		float result = -1;
		if(currentDeviceState != null) {
			result = Float.parseFloat(currentDeviceState.getValue());
		}

		return result;
	}

	/**
	 * Any value other than active, including inactive or an unexpected string, leaves the result
	 * false, as does a missing state.
	 */
	public boolean getOpenWindowDetectionActivation() {
		DeviceState currentDeviceState = findStateWithName("core:OpenWindowDetectionActivationState");
		boolean result = false;
		if (currentDeviceState != null) {
			if (currentDeviceState.getValue().equals("active")) {
				result = true;
			} else if (currentDeviceState.getValue().equals("inactive")) {
				result = false;
			}
		}

		return result;
	}

	/**
	 * Returns the measured room temperature, or -1 when the state is missing.
	 */
	public float getRoomTemperature() {
		DeviceState currentDeviceState = findStateWithName("ovp:RoomTemperatureState");
		float result = -1;
		if (currentDeviceState != null) {
			result = Float.parseFloat(currentDeviceState.getValue());
		}

		return result;
	}

	/**
	 * This temporary setpoint and its min and max bounds below all return -1 when their state is
	 * missing.
	 */
	public float getTemporaryTemperatureState() {
		DeviceState currentDeviceState = findStateWithName("ovp:TemporaryTemperatureState");
		float result = -1;
		if (currentDeviceState != null) {
			result = Float.parseFloat(currentDeviceState.getValue());
		}

		return result;
	}

	public float getTemporaryTemperatureMinState() {
		DeviceState currentDeviceState = findStateWithName("ovp:TemporaryTemperatureMinState");
		float result = -1;
		if (currentDeviceState != null) {
			result = Float.parseFloat(currentDeviceState.getValue());
		}

		return result;
	}

	public float getTemporaryTemperatureMaxState() {
		DeviceState currentDeviceState = findStateWithName("ovp:TemporaryTemperatureMaxState");
		float result = -1;
		if (currentDeviceState != null) {
			result = Float.parseFloat(currentDeviceState.getValue());
		}

		return result;
	}

	/**
	 * Parsed as an integer, so a reported value with a decimal part such as "1500.0" throws
	 * NumberFormatException instead of being truncated.
	 */
	public int getElectricPower() {
		DeviceState currentDeviceState = findStateWithName("ovp:ElectricPowerState");
		int result = -1;
		if (currentDeviceState != null) {
			result = Integer.parseInt(currentDeviceState.getValue());
		}

		return result;
	}

	/**
	 * Reads bare mode names such as COMFORT rather than the STATE_ prefixed ones used by
	 * getCurrentState, except for STATE_OFF. Anything else gives UNKNOWN.
	 */
	public EPOSDevicesStates.CothermThermostatState getMiniboxProgModeState() {
		DeviceState currentDeviceState = findStateWithName("ovp:MiniboxProgModeState");
		if (currentDeviceState != null) {
			String currentState = currentDeviceState.getValue();
			switch(currentState) {
				case "COMFORT": {
					return EPOSDevicesStates.CothermThermostatState.COMFORT;
				}
				case "ECO": {
					return EPOSDevicesStates.CothermThermostatState.ECO;
				}
				case "ANTIFROST": {
					return EPOSDevicesStates.CothermThermostatState.ANTI_FROST;
				}
				case "STATE_OFF": {
					return EPOSDevicesStates.CothermThermostatState.OFF;
				}
				default:
					return EPOSDevicesStates.CothermThermostatState.UNKNOWN;
			}
		}

		return EPOSDevicesStates.CothermThermostatState.UNKNOWN;
	}

	/**
	 * True only for the exact value locked, which is the string getCommandForLockKeyboard sends
	 * for true.
	 */
	public boolean getLockedButtonState() {
		DeviceState currentDeviceState = findStateWithName("core:LockedButtonState");
		return currentDeviceState != null && currentDeviceState.getValue().equals("locked");
	}

	/**
	 * Returns the raw error string unchanged, or an empty string when the state is missing.
	 */
	public String getErrorThermostatState() {
		DeviceState currentDeviceState = findStateWithName("ovp:ErrorThermostatState");
		if (currentDeviceState != null) {
			return currentDeviceState.getValue();
		}

		return "";
	}

	/**
	 * Returns 0 when the state is missing, like getCountDetectPresence.
	 */
	public int getNbSecAfterLastDetectState() {
		DeviceState currentDeviceState = findStateWithName("ovp:NbSecAfterLastDetectState");
		int result = 0;
		if(currentDeviceState != null) {
			result = Integer.parseInt(currentDeviceState.getValue());
		}

		return result;
	}

	/**
	 * Returns -1 when the state is missing.
	 */
	public float getConsignRegulState() {
		DeviceState currentDeviceState = findStateWithName("ovp:ConsignRegulState");
		float result = -1;
		if(currentDeviceState != null) {
			result = Float.parseFloat(currentDeviceState.getValue());
		}

		return result;
	}

	/**
	 * Every setter in this class returns whatever applyWithCommand returns for the built command,
	 * with the caller's label and false as the third argument.
	 */
	public String setAbscenceTime(int time, String label) {
		Command abscenceCommand = getCommandForAbscence(time);
		return applyWithCommand(abscenceCommand, label, false);
	}

	public String setBabyCareFunctionActivation(boolean active, String label) {
		Command babyCareCommand = getCommandForBabyCareActivation(active);
		return applyWithCommand(babyCareCommand, label, false);
	}

	public String setComfortTemperature(float temperature, String label) {
		Command comfortTemperatureCommand = DeviceCommandUtils.getCommandForComfortTemperature(temperature);
		return applyWithCommand(comfortTemperatureCommand, label, false);
	}

	public String setCountDetectPresence(int countDetectPresence, String label) {
		Command countDetectPresenceCommand = getCommandForCountDetectPresence(countDetectPresence);
		return applyWithCommand(countDetectPresenceCommand, label, false);
	}

	/**
	 * For COMFORT, ECO, ANTI_FROST, OFF and AUTO_PROG this is the inverse of getCurrentState. For
	 * example, AUTO_PROG is sent as STATE_USER_PROGRAM, which getCurrentState maps back to
	 * AUTO_PROG.
	 */
	public String setCurrentState(EPOSDevicesStates.CothermThermostatState currentState, String label) {
		String epos = "";

		switch (currentState) {
			case COMFORT: {
				epos = "STATE_COMFORT";
				break;
			}
			case ECO: {
				epos = "STATE_ECO";
				break;
			}
			case ANTI_FROST: {
				epos = "STATE_ANTIFROST";
				break;
			}
			case OFF: {
				epos = "STATE_OFF";
				break;
			}
			case AUTO_PROG: {
				epos = "STATE_USER_PROGRAM";
				break;
			}
		}

		Command abscenceCommand = getCommandForCurrentState(epos);
		return applyWithCommand(abscenceCommand, label, false);
	}

	public String setEcoTemperature(float temperature, String label) {
		Command ecoTemperatureCommand = DeviceCommandUtils.getCommandForEcoTemperature(temperature);
		return applyWithCommand(ecoTemperatureCommand, label, false);
	}

	public String setElectricPower(int electricPower, String label) {
		Command electricPowerCommand = getCommandForElectricPower(electricPower);
		return applyWithCommand(electricPowerCommand, label, false);
	}

	public String setFrostProtectionTemperature(float temperature, String label) {
		Command frostProtectionTemperatureCommand = DeviceCommandUtils.getCommandForFrostProtectionTemperature(temperature);
		return applyWithCommand(frostProtectionTemperatureCommand, label, false);
	}

	public String setLockedUnlockedButton(boolean active, String label) {
		Command lockKeyboardCommand = getCommandForLockKeyboard(active);
		return applyWithCommand(lockKeyboardCommand, label, false);
	}

	/**
	 * Sends the bare mode names that getMiniboxProgModeState reads. For example, ANTI_FROST
	 * becomes ANTIFROST.
	 */
	public String setMiniboxProgMode(EPOSDevicesStates.CothermThermostatState currentState, String label) {
		String epos = "";

		switch (currentState) {
			case COMFORT: {
				epos = "COMFORT";
				break;
			}
			case ECO: {
				epos = "ECO";
				break;
			}
			case ANTI_FROST: {
				epos = "ANTIFROST";
				break;
			}

			default : break;
		}

		Command abscenceCommand = getCommandForMiniboxProgState(epos);
		return applyWithCommand(abscenceCommand, label, false);
	}

	/**
	 * Built inline rather than through a factory: a setName command with one STRING parameter
	 * holding the new name.
	 */
	public String setName(String name, String label) {
		Command nameCommand = new Command();
		nameCommand.setCommandName("setName");
		CommandParameter commandParameter = new CommandParameter();
		commandParameter.setType(CommandParameter.Type.STRING);
		commandParameter.setValue(name);
		nameCommand.addParameter(commandParameter);

		return applyWithCommand(nameCommand, label, false);
	}

	public String setOpenWindowDetectionActivation(boolean openWindowDetectionActivation, String label) {
		Command openWindowDetectionActivationCommand = DeviceCommandUtils.getCommandForOpenWindowDetectionActivationState(openWindowDetectionActivation);
		return applyWithCommand(openWindowDetectionActivationCommand, label, false);
	}

	public String setRoomTemperature(float temperature, String label) {
		Command roomTemperatureCommand = getCommandForRoomTemperature(temperature);
		return applyWithCommand(roomTemperatureCommand, label, false);
	}

	public String setTemporaryTemperature(float temporaryTemperature, String label) {
		Command temporaryTemperatureCommand = getCommandForTemporaryTemperature(temporaryTemperature);
		return applyWithCommand(temporaryTemperatureCommand, label, false);
	}

	/**
	 * The date is packed into a single integer by getCommandForSetThermostatRTC before it is sent.
	 */
	public String setThermostatRTC(Date date, String label) {
		Command setThermostatRTCCommand = getCommandForSetThermostatRTC(date);
		return applyWithCommand(setThermostatRTCCommand, label, false);
	}

	/**
	 * Turns each setCurrentState command into an ovp:CurrentStateState entry whose value is its
	 * first parameter's value, in command order. Other commands, and setCurrentState commands
	 * without parameters, add nothing. A null or empty list returns the immutable
	 * Collections.emptyList(); otherwise the result is a new ArrayList.
	 */
	@Override
	public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
		if(commandList == null || commandList.size() == 0) {
			return Collections.emptyList();
		}

		List<DeviceState> stateList = new ArrayList<>();
		for(Command command : commandList) {
			// The parameter checks guard get(0) against a null or empty parameter list.
			if(command.getCommandName().equals("setCurrentState") && command.getParameters() != null && !command.getParameters().isEmpty()) {
				CommandParameter commandParameter = command.getParameters().get(0);
				DeviceState deviceState = new DeviceState();
				deviceState.setName("ovp:CurrentStateState");
				deviceState.setValue(commandParameter.getValue());
				stateList.add(deviceState);
			}
		}

		return stateList;
	}

	/**
	 * true is sent as the string active and false as inactive, matching what
	 * getBabyCareFunctionActivation tests for.
	 */
	private static Command getCommandForBabyCareActivation(boolean active) {
		Command babyCareCommand = new Command();
		babyCareCommand.setCommandName("setBabyCareFunctionActivation");

		CommandParameter commandParameter = new CommandParameter(active ? "active" : "inactive",
				CommandParameter.Type.STRING);
		babyCareCommand.addParameter(commandParameter);

		return babyCareCommand;
	}

	/**
	 * The int is sent as its decimal string typed INTEGER. For example, 30 becomes "30".
	 */
	private static Command getCommandForAbscence(int time) {
		Command abscenceCommand = new Command();
		abscenceCommand.setCommandName("setAbscenceTime");

		CommandParameter commandParameter = new CommandParameter(time + "", CommandParameter.Type.INTEGER);
		abscenceCommand.addParameter(commandParameter);

		return abscenceCommand;
	}

	private static Command getCommandForRoomTemperature(float roomTemperature) {
		Command roomTemperatureCommand = new Command();
		roomTemperatureCommand.setCommandName("setRoomTemperature");

		// Float concatenation uses Float.toString, so 20f is sent as "20.0" and very small or
		// large values use exponent form such as "1.0E-4".
		CommandParameter commandParameter = new CommandParameter(roomTemperature + "", CommandParameter.Type.FLOAT);
		roomTemperatureCommand.addParameter(commandParameter);

		return roomTemperatureCommand;

	}

	private static Command getCommandForTemporaryTemperature(float temporaryTemperature) {
		Command temporaryTemperatureCommand = new Command();
		temporaryTemperatureCommand.setCommandName("setTemporaryTemperature");

		CommandParameter commandParameter = new CommandParameter(temporaryTemperature + "", CommandParameter.Type.FLOAT);
		temporaryTemperatureCommand.addParameter(commandParameter);

		return temporaryTemperatureCommand;

	}

	/**
	 * Builds setThermostatRTC with one INTEGER parameter holding the weekday and time of day
	 * packed into a single value.
	 */
	private static Command getCommandForSetThermostatRTC(Date date) {
		Command setThermostatRTCCommand = new Command();

		// Calendar.getInstance uses the default time zone, so the packed fields are local
		// wall-clock values for the given instant.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int dayOfWeek;

		// Monday is 1 ... Sunday is 7
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
			// Calendar numbers Sunday as 1 and Saturday as 7, so each day is remapped individually
			// rather than shifted by a constant.
			case Calendar.SUNDAY:
				dayOfWeek = 7;
				break;
			case Calendar.MONDAY:
				dayOfWeek = 1;
				break;
			case Calendar.TUESDAY:
				dayOfWeek = 2;
				break;
			case Calendar.WEDNESDAY:
				dayOfWeek = 3;
				break;
			case Calendar.THURSDAY:
				dayOfWeek = 4;
				break;
			case Calendar.FRIDAY:
				dayOfWeek = 5;
				break;
			case Calendar.SATURDAY:
				dayOfWeek = 6;
				break;
			default:
				dayOfWeek = 0;
		}

		// Packs day, hour, minute and second into one byte each
		int hour = (dayOfWeek << 8) | calendar.get(Calendar.HOUR_OF_DAY);
		// Each step shifts the running value left one byte and ORs in the next field, so the
		// variables hold accumulated values, not single fields. Wednesday 14:30:15 gives dayOfWeek
		// 3, hour = 3<<8|14 = 782, minutes = 782<<8|30 = 200222 and seconds = 200222<<8|15 =
		// 51256847, which is bytes 03 0E 1E 0F.
		int minutes = (hour << 8) | calendar.get(Calendar.MINUTE);
		int seconds = (minutes << 8) | calendar.get(Calendar.SECOND);

		setThermostatRTCCommand.setCommandName("setThermostatRTC");
		CommandParameter commandParameter = new CommandParameter(seconds + "", CommandParameter.Type.INTEGER);
		setThermostatRTCCommand.addParameter(commandParameter);

		return setThermostatRTCCommand;
	}

	/**
	 * The count is sent as its decimal string typed INTEGER.
	 */
	private static Command getCommandForCountDetectPresence(int countDetectPresence) {
		Command countDetectPresenceCommand = new Command();
		countDetectPresenceCommand.setCommandName("setCountDetectPresence");

		CommandParameter commandParameter = new CommandParameter(countDetectPresence + "", CommandParameter.Type.INTEGER);
		countDetectPresenceCommand.addParameter(commandParameter);

		return countDetectPresenceCommand;

	}

	/**
	 * The concatenation leaves a non-null string unchanged and turns null into the text "null", so
	 * no null parameter value is ever built.
	 */
	private static Command getCommandForCurrentState(String state) {
		Command stateCommand = new Command();
		stateCommand.setCommandName("setCurrentState");

		CommandParameter commandParameter = new CommandParameter(state + "", CommandParameter.Type.STRING);
		stateCommand.addParameter(commandParameter);

		return stateCommand;
	}

	/**
	 * Same shape as getCommandForCurrentState, but sent under setMiniboxProgMode.
	 */
	private static Command getCommandForMiniboxProgState(String state) {
		Command stateCommand = new Command();
		stateCommand.setCommandName("setMiniboxProgMode");

		CommandParameter commandParameter = new CommandParameter(state + "", CommandParameter.Type.STRING);
		stateCommand.addParameter(commandParameter);

		return stateCommand;
	}

	/**
	 * The power value is sent as its decimal string typed INTEGER.
	 */
	private static Command getCommandForElectricPower(int electricPower) {
		Command electricPowerCommand = new Command();
		electricPowerCommand.setCommandName("setElectricPower");

		CommandParameter commandParameter = new CommandParameter(electricPower + "", CommandParameter.Type.INTEGER);
		electricPowerCommand.addParameter(commandParameter);

		return electricPowerCommand;
	}

	/**
	 * true sends locked and false sends unlocked, so getLockedButtonState reads back true after a
	 * successful lock.
	 */
	private static Command getCommandForLockKeyboard(boolean active) {
		Command lockKeyboardCommand = new Command();
		lockKeyboardCommand.setCommandName("setLockedUnlockedButton");

		if(active) {
			CommandParameter commandLockedParameter = new CommandParameter("locked", CommandParameter.Type.STRING);
			lockKeyboardCommand.addParameter(commandLockedParameter);
		}
		else {
			CommandParameter commandUnLockedParameter = new CommandParameter("unlocked", CommandParameter.Type.STRING);
			lockKeyboardCommand.addParameter(commandUnLockedParameter);
		}

		return lockKeyboardCommand;
	}

	@Override
	public Action getActionForStateHistory(String stateName, long startDate, long endDate, SensorHistoryValuesManager.HistoryType historyType) {
		return null;
	}

	@Override
	public void requestDailyHistoryValues(long startDate, long endDate) {

	}

	@Override
	public void requestHistoryValues(long startDate, long endDate) {

	}

	@Override
	public void requestMonthlyHistoryValues(long startDate, long endDate) {

	}

	@Override
	public void requestStackedDailyHistoryValues(long startDate, long endDate) {

	}

	@Override
	public void requestStackedHistoryValues(long startDate, long endDate) {

	}

	@Override
	public void requestStackedMonthlyHistoryValues(long startDate, long endDate) {

	}

	@Override
	public void requestStatesHistoryValues(long startDate, long endDate) {

	}

}
