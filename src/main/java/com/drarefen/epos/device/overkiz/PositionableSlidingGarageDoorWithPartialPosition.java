/*
 * Controls a sliding garage door that has open, closed and partial positions, working in
 * EPOSDevicesStates.PortalStates values rather than numeric closure values. Commands are built by
 * DeviceCommandUtils.getCommandForState and applied through applyWithCommand with a release flag
 * chosen by the caller. Reads turn the string value of core:OpenClosedPartialState, or of
 * core:OpenClosedState from an action, into a PortalStates value. getStateFromCommandList predicts
 * that partial state from the first command when it has no parameters.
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
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class PositionableSlidingGarageDoorWithPartialPosition extends Device {

    public PositionableSlidingGarageDoorWithPartialPosition(JSONObject jsonData) {
        super(jsonData);
    }

    public EPOSDevicesStates.PortalStates getCurrentState() {
        // A missing state reaches getStateFromState as null and becomes UNKNOWN.
        return getStateFromState(findStateWithName("core:OpenClosedPartialState"));
    }

    public EPOSDevicesStates.PortalStates getOpenClosedPartialStateFromAction(Action action) {
        if (action == null) {
            return EPOSDevicesStates.PortalStates.UNKNOWN;
        }
        List<DeviceState> deviceStateList = this.getStateFromAction(action);
        for (DeviceState deviceState : deviceStateList) {
            // Either state name is accepted, and the first match in list order decides the result.
            if (deviceState.getName().equalsIgnoreCase("core:OpenClosedState")) {
                return getStateFromState(deviceState);
            } else if (deviceState.getName().equalsIgnoreCase("core:OpenClosedPartialState")) {
                return getStateFromState(deviceState);
            }
        }
        return EPOSDevicesStates.PortalStates.UNKNOWN;
    }

    public static EPOSDevicesStates.PortalStates getStateFromState(DeviceState state) {
        if (state != null) {
            // The value is matched ignoring case: open gives OPEN, closed gives CLOSE and partial
            // gives PARTIAL. A null state or any other text gives UNKNOWN.
            if ("open".equalsIgnoreCase(state.getValue())) {
                return EPOSDevicesStates.PortalStates.OPEN;
            } else if ("closed".equalsIgnoreCase(state.getValue())) {
                return EPOSDevicesStates.PortalStates.CLOSE;
            } else if ("partial".equalsIgnoreCase(state.getValue())) {
                return EPOSDevicesStates.PortalStates.PARTIAL;
            }
        }
        return EPOSDevicesStates.PortalStates.UNKNOWN;
    }

    public String setState(EPOSDevicesStates.PortalStates state, String label, boolean releaseCommandAfterCheck) {
        Command command = DeviceCommandUtils.getCommandForState(state);
        return this.applyWithCommand(command, label, releaseCommandAfterCheck);
    }

    public String open(String label, boolean releaseCommandAfterCheck) {
        // Same as calling setState with OPEN, written out as a shortcut.
        Command command = DeviceCommandUtils.getCommandForState(EPOSDevicesStates.PortalStates.OPEN);
        return this.applyWithCommand(command, label, releaseCommandAfterCheck);
    }

    public String close(String label, boolean releaseCommandAfterCheck) {
        Command command = DeviceCommandUtils.getCommandForState(EPOSDevicesStates.PortalStates.CLOSE);
        return this.applyWithCommand(command, label, releaseCommandAfterCheck);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> deviceStateList = new ArrayList<>();
        // A null or empty list returns an empty list. Otherwise only the first command is used.
        if (commands == null || commands.size() == 0) {
            return deviceStateList;
        }
        Command command = commands.get(0);
        // Only commands without parameters are mapped, so any command with parameters predicts
        // nothing. close or down gives closed, open or up gives open, and partialPosition gives
        // partial, all as STRING states.
        if (command.getParameters() == null || command.getParameters().size() == 0) {
            DeviceState deviceState = null;
            if ("close".equals(command.getCommandName()) || "down".equals(command.getCommandName())) {
                deviceState = new DeviceState("core:OpenClosedPartialState", CommandParameter.Type.STRING, "closed");
            } else if ("open".equals(command.getCommandName()) || "up".equals(command.getCommandName())) {
                deviceState = new DeviceState("core:OpenClosedPartialState", CommandParameter.Type.STRING, "open");
            } else if ("partialPosition".equals(command.getCommandName())) {
                deviceState = new DeviceState("core:OpenClosedPartialState", CommandParameter.Type.STRING, "partial");
            }
            if (deviceState != null) {
                deviceStateList.add(deviceState);
            }
        }
        return deviceStateList;
    }

    @Override
    public List<String> getAssociatedControllables() {
        // Unlike PositionableSlidingGarageDoor, both controllable names are returned whatever this
        // device's own controllable is.
        return Arrays.asList("io:DiscreteGarageOpenerWithPartialPositionIOComponent", "io:SlidingDiscreteGarageOpenerWithPartialPositionIOComponent");
    }
}
