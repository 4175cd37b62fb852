/*
 * Device driven only by cycle and stop commands. The getAction override accepts exactly one
 * non-null command named cycle or stop, in any case, and wraps it in an Action for this device's
 * URL; anything else gives null. Only a parameterless cycle produces a derived state, so
 * getRTSDeviceStateFromAction reports CYCLE or UNKNOWN.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RTSDevice4T extends Device {

    public RTSDevice4T(JSONObject parsedJSONObject) {
        super(parsedJSONObject);
    }

    @Override
    public Action getAction(List<Command> commandsList) {
        // A null or empty list, or one with more than one command such as [cycle, stop], is
        // rejected.
        if (commandsList == null || commandsList.size() != 1) {
            return null;
        }
        Action action = null;
        Command command = commandsList.get(0);
        if (command == null) {
            return null;
        }
        // The name is matched case-insensitively here, but getStateFromCommandList matches "cycle"
        // exactly, so a command named "CYCLE" gives an action with no derived state.
        if ("cycle".equalsIgnoreCase(command.getCommandName())) {
            action = new Action(this.getDeviceUrl());
            action.addCommand(command);
        } else if ("stop".equalsIgnoreCase(command.getCommandName())) {
            action = new Action(this.getDeviceUrl());
            action.addCommand(command);
        }

        return action;
    }

    public EPOSDevicesStates.RTSState getRTSDeviceStateFromAction(Action action) {
        if (action == null) {
            return EPOSDevicesStates.RTSState.UNKNOWN;
        }

        for (DeviceState state : this.getStateFromAction(action)) {
            if (state.getName().equalsIgnoreCase("cycle")) {
                return EPOSDevicesStates.RTSState.CYCLE;
            }
        }
        return EPOSDevicesStates.RTSState.UNKNOWN;
    }

    /**
     * Only the first command is checked, and stop yields no state, so a stop action reads as
     * UNKNOWN.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> states = new ArrayList<>();

        if (commands == null || commands.size() == 0) {
            return states;
        }

        Command oneOfCommands = commands.get(0);
        DeviceState stateMode = null;
        //Are there some parameters?
        if (oneOfCommands.getParameters() == null || oneOfCommands.getParameters().size() == 0) {
            if ("cycle".equals(oneOfCommands.getCommandName())) {
                stateMode = new DeviceState();
                stateMode.setName("cycle");
            }
        }

        if (stateMode != null) {
            states.add(stateMode);
        }
        return states;
    }

    /* Commands */

    /**
     * Start cycling
     *
     * @param uiName : which device should execute the command - Device uiname
     */
    public String startCycle(String uiName) {
        return this.applyWithCommand(DeviceCommandUtils.getCycleCommand(), uiName, false);
    }

    /**
     * Stop the device
     *
     * @param uiName : which device should execute the command - Device uiname
     */
    @Override
    public void stop(String uiName) {
        // Overrides the base stop; the String returned by applyWithCommand is discarded because
        // this method returns void.
        this.applyWithCommand(DeviceCommandUtils.getCommandForStop(), uiName, false);
    }

}
