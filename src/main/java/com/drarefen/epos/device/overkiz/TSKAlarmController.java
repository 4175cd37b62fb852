/*
 * Wraps an alarm controller device on top of Device, reading its internal state values and sending
 * it commands. Read methods look up named states such as the current and target alarm mode,
 * intrusion detection and arming delay, and translate their string values into enum values. They
 * fall back to UNKNOWN or -1 when a state is absent. Power source and battery level are not read
 * from this device but from the current gateway's pod and from the first device of the Dock UI
 * class. Each write method builds a command through DeviceCommandUtils and passes it to
 * applyWithCommand with the caller's label.
 */
package com.drarefen.epos.device.overkiz;

import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState;
import com.drarefen.epos.device.EPOSDevicesStates.PowerSourceType;
import com.drarefen.epos.device.EPOSDevicesStates.TSKAlarmMode;
import com.drarefen.epos.device.EPOSDevicesStates.TSKIntrusionState;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.manager.GatewayManager;
import com.drarefen.epos.manager.UiClassManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Gateway;
import com.drarefen.epos.uiclass.UiClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class TSKAlarmController extends Device{

	public TSKAlarmController(JSONObject json) {
		super(json);
	}

	/**
	 * Predicts the state the device will report after a command list. Only the first command is
	 * examined, and only when it has no parameters: "alarmOn" yields a CurrentAlarmModeState
	 * string of "total", and "alarmPartial1" yields "partial1". Any other name, a first command
	 * with parameters, or a null or empty list gives an empty list.
	 */
	public List<DeviceState> getStateFromCommandList(List<Command> commands) {
		List<DeviceState> commandList = new ArrayList<>();

		if (commands != null && commands.size() != 0) {
			DeviceState state = null;
			Command command = commands.get(0);
			if (command.getParameters() == null || command.getParameters().size() == 0) {
				if ("alarmOff".equals(command.getCommandName())) {
					state = new DeviceState();
					state.setName("internal:CurrentAlarmModeState");
					state.setType(CommandParameter.Type.STRING);
					state.setValue("off");
				} else if ("alarmPartial1".equals(command.getCommandName())) {
					state = new DeviceState();
					state.setName("internal:CurrentAlarmModeState");
					state.setType(CommandParameter.Type.STRING);
					state.setValue("partial1");
				} else if ("alarmPartial2".equals(command.getCommandName())) {
					state = new DeviceState();
					state.setName("internal:CurrentAlarmModeState");
					state.setType(CommandParameter.Type.STRING);
					state.setValue("partial2");
				} else if ("alarmOn".equals(command.getCommandName())) {
					state = new DeviceState();
					state.setName("internal:CurrentAlarmModeState");
					state.setType(CommandParameter.Type.STRING);
					state.setValue("total");
				}
			}
			if (state != null)
				commandList.add(state);
		}
		return commandList;
	}

	public Pod getPod() {
		Gateway gateway = GatewayManager.getInstance().getCurrentGateWay();
		if (null == gateway) {
			return null;
		}
		String url = "internal://" + gateway.getGateWayId() + "/pod/0";
		List<Device> devices = DeviceManager.getInstance().getAllSetupDevices();
		for (Device device : devices) {
			if (device.getDeviceUrl().equals(url)) {
				return (Pod) device;
			}
		}
		return null;
	}

	/**
	 * Takes the first device of the UI class named "Dock", or null when that class is unknown or
	 * has no devices.
	 */
	public Dock getDock() {
		UiClass theClass = UiClassManager.getInstance().getUiClassByName("Dock");
		if (theClass != null) {
			List<Device> devices = theClass.getDevices();
			if (devices.size() > 0) {
				return (Dock) devices.get(0);
			}
		}
		return null;
	}

	public PowerSourceType getSourceType() {
		Pod pod = this.getPod();
		if (pod != null) {
			return pod.getPowerSourceType();
		} else {
			return PowerSourceType.UNKNOWN;
		}
	}

	/**
	 * Returns -1 when no dock is found.
	 */
	public int getBatteryLevel() {
		Dock dock = this.getDock();
		if (dock != null) {
			return dock.getBatteryLevelState();
		}
		return -1;
	}

	/**
	 * Matches the value case-insensitively; an absent, empty or unrecognised value maps to
	 * DETECTION_UNKNOWN.
	 */
	public TSKIntrusionState getIntrusionStatus() {
		String result = getValueForDeviceStateName("internal:IntrusionDetectedState");
		if (TextUtils.isEmpty(result)) {
			return TSKIntrusionState.DETECTION_UNKNOWN;
		} else if (result.equalsIgnoreCase("notDetected")) {
			return TSKIntrusionState.DETECTION_NOT_DETECTED;
		} else if (result.equalsIgnoreCase("detected")) {
			return TSKIntrusionState.DETECTION_DETECTED;
		} else if (result.equalsIgnoreCase("pending")) {
			return TSKIntrusionState.DETECTION_PENDING;
		} else {
			return TSKIntrusionState.DETECTION_UNKNOWN;
		}
	}

	/**
	 * Unlike getIntrusionStatus, the comparison here is case-sensitive. Only the exact value
	 * "detected" gives true, and "pending" counts as false.
	 */
	public boolean intrusionDetection() {
		boolean detected = false;
		String result = getValueForDeviceStateName("internal:IntrusionDetectedState");
		if (TextUtils.isEmpty(result)) {
			return false;
		} else {
			detected = result.equals("detected");
		}
		return detected;
	}

	/**
	 * Parses case-sensitively and accepts "zone1" and "zone2" as aliases for the two partial
	 * modes; null or any other value gives UNKNOWN.
	 */
	public TSKAlarmMode getModeFromString(String strMode) {
		if (strMode == null) {
			return TSKAlarmMode.UNKNOWN;
		}
		if (strMode.equals("off")) {
			return TSKAlarmMode.OFF;
		} else if (strMode.equals("partial1") || strMode.equals("zone1")) {
			return TSKAlarmMode.PARTIAL_1;
		} else if (strMode.equals("partial2") || strMode.equals("zone2")) {
			return TSKAlarmMode.PARTIAL_2;
		} else if (strMode.equals("total")) {
			return TSKAlarmMode.TOTAL;
		} else if (strMode.equals("sos")) {
			return TSKAlarmMode.SOS;
		} else {
			return TSKAlarmMode.UNKNOWN;
		}

	}

	/**
	 * Only the literal values "on" and "off" of the current-mode state map to ON and OFF; any
	 * other value, such as "total", gives UNKNOWN.
	 */
	public OnOffState getAlarmState() {
		String result = getValueForDeviceStateName("internal:CurrentAlarmModeState");
		if (!TextUtils.isEmpty(result)) {
			if (result.equals("on")) {
				return OnOffState.ON;
			} else if (result.equals("off")) {
				return OnOffState.OFF;
			}
		}
		return OnOffState.UNKNOWN;
	}

	/**
	 * Derives the states the action would produce and returns the mode from the first one named
	 * CurrentAlarmModeState (case-insensitive), or UNKNOWN when none matches.
	 */
	public TSKAlarmMode getAlarmModeFromAction(Action action) {
		if (action == null) {
			return TSKAlarmMode.UNKNOWN;
		}

		List<DeviceState> deviceStates = getStateFromAction(action);

		for (DeviceState deviceState : deviceStates) {
			if (deviceState.getName().equalsIgnoreCase("internal:CurrentAlarmModeState")) {
				return getAlarmModeFromState(deviceState);
			}
		}

		return TSKAlarmMode.UNKNOWN;
	}

	/**
	 * Shared by the current, target and action lookups, so a missing state or a null value yields
	 * UNKNOWN before TSKAlarmMode.fromString is reached.
	 */
	public TSKAlarmMode getAlarmModeFromState(final DeviceState deviceState) {
		if (deviceState == null) {
			return TSKAlarmMode.UNKNOWN;
		}

		final String value = deviceState.getValue();
		return value != null ? TSKAlarmMode.fromString(value) : TSKAlarmMode.UNKNOWN;
	}

	public TSKAlarmMode getCurrentAlarmMode() {
		DeviceState deviceState = findStateWithName("internal:CurrentAlarmModeState");
		return getAlarmModeFromState(deviceState);
	}

	public TSKAlarmMode getTargetAlarmMode() {
		DeviceState deviceState = findStateWithName("internal:TargetAlarmModeState");
		return getAlarmModeFromState(deviceState);
	}

	/**
	 * Returns the delay parsed as an integer, or -1 when the state is absent or empty; a
	 * non-numeric value makes Integer.parseInt throw NumberFormatException.
	 */
	public int getAlarmDelay() {
		String result = getValueForDeviceStateName("internal:AlarmDelayState");
		if (!TextUtils.isEmpty(result)) {
			return Integer.parseInt(result);
		}

		return -1;
	}


	/**
	 * On and Off send the commands from getOnCommand and getOffCommand, not those from the
	 * alarm-specific builders used further down.
	 */
	public String On(final String label) {
		return applyWithCommand(DeviceCommandUtils.getOnCommand(), label, false);
	}
	public String Off(final String label) {
		return applyWithCommand(DeviceCommandUtils.getOffCommand(), label, false);
	}
	/*
	 * turn on the alarm
	 */
	public String setAlarmOn(final String label) {
		return applyWithCommand(DeviceCommandUtils.getCommandForAlarmOn(), label, false);
	}

	/**
	 * turn off the alarm
	 */
	public String setAlarmOff(final String label) {
		return applyWithCommand(DeviceCommandUtils.getCommandForAlarmOff(), label, false);
	}

	/**
	 * set alarm's armed delay
	 */
	public String setAlarmDelay(final int seconds, final String label) {
		return applyWithCommand(DeviceCommandUtils.getCommandForAlarmDelay(seconds), label, false);
	}

	/**
	 * switch the alarm to the partial 1 mode.
	 */
	public String alarmPartial1(final String label) {
		return applyWithCommand(DeviceCommandUtils.getCommandForPartial1(), label, false);
	}

	public String alarmPartial2(final String label) {
		return applyWithCommand(DeviceCommandUtils.getCommandForPartial2(), label, false);
	}

	/**
	 * set the target alarm mode, total mode, partial1, partial2, off or sos
	 */
	public String setTargetAlarmMode(final TSKAlarmMode alarmMode, final String label) {
		return applyWithCommand(DeviceCommandUtils.getCommandForTargetAlarmMode(alarmMode), label, false);
	}

	public String setintrusionDetected(final TSKIntrusionState detected, final String label) {
		return applyWithCommand(DeviceCommandUtils.getCommandForIntrusionDetection(detected), label, false);
	}
}
