package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.RTSThermostatState;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Device for an RTS thermostat; its mode can be set, and the mode can be read back only from a
 * command list or an action, never from stored states.
 */
public class RTSThermostat extends Device {

	public RTSThermostat(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * Set mode
	 * 
	 * @param state
	 *            the new state
	 * @return command execution identifier
	 */
	public String setMode(RTSThermostatState state, String label) {
		Command command = DeviceCommandUtils.getCommandForRTSThermostatMode(state);

		return applyWithCommand(command, label, false);
	}

	/**
	 * Always empty, so this device adds nothing to the state list built from commands; use
	 * getStateFromCommand to get the mode.
	 */
	@Override
	public List<DeviceState> getStateFromCommandList(List<Command> actionList) {
		return Collections.emptyList();
	}

	/**
	 * Get state from the first command of the list
	 *
	 */
	public RTSThermostatState getStateFromCommand(List<Command> actionList) {

		// An empty list has no first command to read, so the mode is UNKNOWN.
		if (actionList.size() < 1) {
			return RTSThermostatState.UNKNOWN;
		}

		RTSThermostatState rtsThermostatState = RTSThermostatState.UNKNOWN;

		// Only the first command counts; any later commands in the list are ignored.
		String commandName = actionList.get(0).getCommandName();

		// Names are matched without regard to case; an unknown name leaves the state as UNKNOWN.
		if (commandName.equalsIgnoreCase("comfortMode")) {
			rtsThermostatState = RTSThermostatState.COMFORT;
		} else if (commandName.equalsIgnoreCase("ecoMode")) {
			rtsThermostatState = RTSThermostatState.ECO;
		} else if (commandName.equalsIgnoreCase("freezeProtectionMode")) {
			rtsThermostatState = RTSThermostatState.FREEZE_PROTECTION;
		} else if (commandName.equalsIgnoreCase("autoMode")) {
			rtsThermostatState = RTSThermostatState.AUTO;
		}
		return rtsThermostatState;
	}

	/**
	 * Get state from an Action object
	 *
	 * @param action the action, may be null
	 * @return the state, UNKNOWN if the action is null
	 */
	public RTSThermostatState getRTSThermostatStateFromAction(Action action) {
		if (action == null) {
			return RTSThermostatState.UNKNOWN;
		}

		return getStateFromCommand(action.getCommands());
	}

}
