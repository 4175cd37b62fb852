/*
 * Reads and drives a hot water tank's force-heating feature through named device states. Getters
 * look up a state by name with findStateWithName and turn its text value into an on/off enum or a
 * boolean. Setters build commands with DeviceCommandUtils and send them through applyWithCommand.
 * getStateFromCommandList predicts the state a setForceHeating command would produce, and
 * getForceHeatingFromAction reads that prediction back through getStateFromAction.
 */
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

public class DomesticHotWaterTank extends Device {
    /**
     * Instantiates a new Device.
     *
     * @param configuration the JSON configuration of the device
     */
    public DomesticHotWaterTank(JSONObject configuration) {
        super(configuration);
    }

    /**
     * Gets the current state of the device (On / Off)
     *
     * @return the state
     */
    public EPOSDevicesStates.OnOffState getCurrentState() {
        // Reports whether force heating is allowed, not whether it is running; getForceHeating
        // reads the running state from io:ForceHeatingState instead.
        return getStateFromDeviceState(findStateWithName("io:AllowForceHeatingState"));
    }

    /**
     * Return the OnOffState corresponding to the modelsState
     *
     * @param state the device state containing the modelsState
     * @return a OnOffState specifying the modelsState (on, off)
     */
    private EPOSDevicesStates.OnOffState getStateFromDeviceState(DeviceState state) {
        if (state == null)
            return EPOSDevicesStates.OnOffState.UNKNOWN;

        // Only the allow-force-heating state is mapped, and a state of any other name gives
        // UNKNOWN. The match on "off" is case-sensitive, so any other value, such as "OFF" or
        // "on", counts as ON.
        if (state.getName().equals("io:AllowForceHeatingState")) {
            String currentState = state.getValue();
            if (currentState.equals("off"))
                return EPOSDevicesStates.OnOffState.OFF;
            else
                return EPOSDevicesStates.OnOffState.ON;
        } else {
            return EPOSDevicesStates.OnOffState.UNKNOWN;
        }
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> deviceStateList = new ArrayList<>();

        // Only the first command is examined, and later commands in the list are ignored.
        if (commands == null || commands.size() < 1) {
            return deviceStateList;
        }

        Command command = commands.get(0);
        DeviceState state = null;

        if ("setForceHeating".equals(command.getCommandName())) {
            state = new DeviceState();
            state.setName("io:ForceHeatingState");
            state.setType(CommandParameter.Type.STRING);

            // Without a parameter the predicted state is still returned, but with no value set.
            if (command.getParameters() != null && command.getParameters().size() > 0) {
                state.setValue(command.getParameters().get(0).getValue());
            }
        }

        if (state != null) {
            deviceStateList.add(state);
        }

        return deviceStateList;
    }

    private boolean getBooleanFromState(DeviceState state) {
        if (state == null || state.getValue() == null)
            return false;
        else {
            String value = state.getValue();
            // Lower-casing makes "ON" and "On" read as true, while a missing state or value reads
            // as false.
            value = value.toLowerCase();
            return value.equals("on");
        }
    }


    public boolean getAllowForceHeatingState() {
        return getBooleanFromState(findStateWithName("io:AllowForceHeatingState"));
    }

    /**
     * The string from applyWithCommand is dropped, so callers get no result back.
     */
    public void setForceHeating(boolean desiredState, String label) {
        Command command = DeviceCommandUtils.getCommandForForceHeating(desiredState);
        applyWithCommand(command, label, false);
    }

    public boolean getForceHeating() {
        return getBooleanFromState(findStateWithName("io:ForceHeatingState"));
    }

    /**
     * Gets force heating from action.
     *
     * @param action the action
     * @return the force heating from action
     */
    public boolean getForceHeatingFromAction(Action action) {
        boolean forceHeating = false;
        if (action == null)
            return false;

        List<DeviceState> deviceStateList = getStateFromAction(action);
        // The first state that matches either name decides the result, and later matches are not
        // read. With no match the result is false.
        for (DeviceState state : deviceStateList) {
            if (state.getName().equalsIgnoreCase("io:ForceHeatingState")) {
                forceHeating = getBooleanFromState(state);
                break;
            } else if (state.getName().equalsIgnoreCase("setForceHeating")) {
                forceHeating = getBooleanFromState(state);
                break;
            }
        }

        return forceHeating;
    }

    /**
     * Refresh force heating mode string.
     *
     * @param label The label of the execution
     * @return the string
     */
    public String refreshForceHeatingMode(String label) {
        Command command = DeviceCommandUtils.getRefreshForceHeatingModeCommand();
        return applyWithCommand(command, label, false);
    }
}
