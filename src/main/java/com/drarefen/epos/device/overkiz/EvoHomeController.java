package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * RAMSES heating controller exposing an operating mode and an optional mode timeout.
 */
public class EvoHomeController extends Device {
    /**
     * Instantiates a new Device.
     *
     * @param configuration the JSON configuration of the device
     */
    public EvoHomeController(JSONObject configuration) {
        super(configuration);
    }


    /**
     * Return the ramses's mode from the Device state
     *
     * @param state The DeviceState from which we get the ramses's mode
     * @return a RAMSESModeState with the wanted mode
     */
    public static EPOSDevicesStates.RAMSESModeState getRamsesModeFromState(DeviceState state) {
        if (state == null)
            return EPOSDevicesStates.RAMSESModeState.UNKNOWN;

        // Turning unknown text into a mode is left to RAMSESModeState.fromString.
        return EPOSDevicesStates.RAMSESModeState.fromString(state.getValue());
    }

    /**
     * Gets current ramses mode.
     *
     * @return the current ramses mode
     */
    public EPOSDevicesStates.RAMSESModeState getCurrentRamsesMode() {

        DeviceState state = findStateWithName("ramses:RAMSESOperatingModeState");

        return getRamsesModeFromState(state);
    }

    /**
     * Gets the time out that is related to current ramses mode.
     *
     * @return the current ramses mode time out
     */
    public String getCurrentRamsesModeTimeOut() {

        DeviceState state = findStateWithName("ramses:RAMSESOperatingModeTimeoutState");

        // Returns null, not an empty string, when there is no timeout state.
        if (state == null)
            return null;

        return state.getValue();
    }


    /**
     * Gets ramses mode from action.
     *
     * @param action Action from which we search a command with a specific mode
     * @return the ramses mode from action
     */
    public EPOSDevicesStates.RAMSESModeState getRamsesModeFromAction(Action action) {

        if (action == null)
            return EPOSDevicesStates.RAMSESModeState.UNKNOWN;

        List<DeviceState> deviceStateList = getStateFromAction(action);

        for (DeviceState state : deviceStateList) {
            if (state.getName().equalsIgnoreCase("ramses:RAMSESOperatingModeState")) {
                return getRamsesModeFromState(state);
            }
        }

        return EPOSDevicesStates.RAMSESModeState.UNKNOWN;
    }

    /**
     * Gets the time out that is related to the new ramses mode.
     *
     * @param action Action from which we search a command with a specific mode and the related time out
     * @return the ramses mode time out from action
     */
    public String getRamsesModeTimeOutFromAction(Action action) {
        if (action == null)
            return null;

        List<DeviceState> deviceStateList = getStateFromAction(action);

        for (DeviceState state : deviceStateList) {
            if (state.getName().equalsIgnoreCase("ramses:RAMSESOperatingModeTimeoutState")) {
                return state.getValue();
            }
        }

        return null;
    }


    /**
     * Ask the device to set a new ramses mode
     *
     * @param mode    the new mode
     * @param timeout the timeout of the new mode
     * @param label The label of the execution
     */
    public String setRamsesMode(EPOSDevicesStates.RAMSESModeState mode, long timeout, String label) {

        Command command = DeviceCommandUtils.getCommandForRamsesMode(mode, timeout);

        return applyWithCommand(command, label, false);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        ArrayList<DeviceState> deviceStateList = new ArrayList<>();

        if (commands == null || commands.size() == 0) {
            return deviceStateList;
        }

        Command command = commands.get(0);

        // Only setOperatingMode with at least one parameter yields states; without parameters the
        // list stays empty.
        if (command.getParameters() != null && command.getParameters().size() != 0) {


            if ("setOperatingMode".equals(command.getCommandName())) {
                DeviceState state = new DeviceState();
                state.setName("ramses:RAMSESOperatingModeState");
                state.setType(command.getParameters().get(0).getType());
                // The first parameter is the mode and becomes the mode state.
                state.setValue(command.getParameters().get(0).getValue());
                deviceStateList.add(state);
                // The second parameter, when present, becomes the timeout state, so the list holds
                // either [mode] or [mode, timeout].
                if (command.getParameters().size() > 1) {
                    state = new DeviceState();
                    state.setName("ramses:RAMSESOperatingModeTimeoutState");
                    state.setType(command.getParameters().get(1).getType());
                    state.setValue(command.getParameters().get(1).getValue());
                    deviceStateList.add(state);
                }
            }
        }

        return deviceStateList;
    }

}
