/*
 * Models a sliding gate that can also stop at a pedestrian opening, translating between gate
 * commands, recorded device states and the PortalStates enum. Outgoing requests go through
 * setClosurePosition, which asks DeviceCommandUtils for a command and hands it to the inherited
 * applyWithCommand. getStateFromCommandList turns an incoming command into the
 * core:OpenClosedPedestrianState it should produce. In the other direction, getCurrentGateState
 * and getClosurePositionFromAction pick a state and pass it to the static getGateStateFromState,
 * which is where text or numeric values become OPEN, CLOSE, PEDESTRIAN or UNKNOWN.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.PortalStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class PositionableSlidingGateWithPedestrianPosition extends Device {

    public PositionableSlidingGateWithPedestrianPosition(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> states = new ArrayList<>();
        // Null or empty input yields an empty, mutable list rather than null.
        if (commands == null || commands.size() == 0) {
            return states;
        }
        DeviceState state = null;
        // Only the first command is inspected, so later commands in the list are ignored and at
        // most one state is returned.
        Command command = commands.get(0);
        // A command with parameters is mapped only when it is named
        // setClosureOrPedestrianPosition, and the first parameter's type and value are copied
        // unchanged, so the value may be text such as pedestrian or a number; a command with
        // parameters and any other name produces no state.
        if (command.getParameters() != null && command.getParameters().size() != 0) {
            if ("setClosureOrPedestrianPosition".equals(command.getCommandName())) {
                state = new DeviceState();
                state.setName("core:OpenClosedPedestrianState");
                state.setType(commands.get(0).getParameters().get(0).getType());
                state.setValue(commands.get(0).getParameters().get(0).getValue());
            }
        } else if ("close".equals(command.getCommandName())) {
            state = new DeviceState();
            state.setName("core:OpenClosedPedestrianState");
            state.setType(CommandParameter.Type.INTEGER);
            state.setValue("100");
        } else if ("open".equals(command.getCommandName())) {
            state = new DeviceState();
            state.setName("core:OpenClosedPedestrianState");
            state.setType(CommandParameter.Type.INTEGER);
            state.setValue("0");
        } else if ("setPedestrianPosition".equals(command.getCommandName())) {
            state = new DeviceState();
            state.setName("core:OpenClosedPedestrianState");
            state.setType(CommandParameter.Type.STRING);
            state.setValue("pedestrian");
        }
        if (state != null)
            states.add(state);
        return states;
    }

    public PortalStates getCurrentGateState(){
        // The combined closure-or-pedestrian state takes priority, and
        // core:OpenClosedPedestrianState is used only when the device has none; if both are
        // missing, getGateStateFromState receives null and returns UNKNOWN.
        DeviceState state = findStateWithName("core:ClosureOrPedestrianPositionState");
        if( state != null )
            return getGateStateFromState(state);
        else
            return getGateStateFromState(findStateWithName("core:OpenClosedPedestrianState"));
    }

    public PortalStates getClosurePositionFromAction(Action action) {
        if (action == null) {
            return PortalStates.UNKNOWN;
        }
        // Returns on the first derived state whose name matches any of the three accepted names,
        // compared ignoring case, so list order decides which state wins; no match or an empty
        // list gives UNKNOWN.
        for (DeviceState state : getStateFromAction(action)) {
            if (state.getName().equalsIgnoreCase("core:ClosureOrPedestrianPositionState")) {
                return getGateStateFromState(state);
            } else if (state.getName().equalsIgnoreCase("core:OpenClosedState")) {
                return getGateStateFromState(state);
            } else if (state.getName().equalsIgnoreCase("core:OpenClosedPedestrianState")) {
                return getGateStateFromState(state);
            }
        }
        return PortalStates.UNKNOWN;
    }

    public static PortalStates getGateStateFromState(DeviceState state){
        if (state != null) {
            // Text values are checked first, ignoring case, so a value of Closed gives CLOSE
            // without any numeric conversion.
            if ("pedestrian".equalsIgnoreCase(state.getValue()))
                return PortalStates.PEDESTRIAN;
            else if ("unknown".equalsIgnoreCase(state.getValue()))
                return PortalStates.UNKNOWN;
            else if ("closed".equalsIgnoreCase(state.getValue()))
                return PortalStates.CLOSE;
            else if ("open".equalsIgnoreCase(state.getValue()))
                return PortalStates.OPEN;
            // Otherwise the value is read as a number, where 0 means OPEN and 100 means CLOSE;
            // anything in between, such as 50, falls through to UNKNOWN, as does a null state.
            int value = getValueForDeviceStateValue(state);
            if (value == 0)
                return PortalStates.OPEN;
            else if (value == 100)
                return PortalStates.CLOSE;
        }
        return PortalStates.UNKNOWN;
    }

    public String setClosurePosition(PortalStates deviceState, String label) {
        // Convenience overload that never requests notification.
        return setClosurePosition(deviceState, label, false);
    }

    public String setClosurePosition(PortalStates deviceState, String label, boolean shouldNotify) {
        // The label and the shouldNotify flag go straight to applyWithCommand, and its string
        // result is returned as is.
        return applyWithCommand(DeviceCommandUtils.getCommandForState(deviceState), label, shouldNotify);
    }

    @Override
    public List<String> getAssociatedControllables() {
        // The two opener components are returned only when this device's own controllable is one
        // of them, and in that case the same fixed-size list comes back; otherwise the result is
        // an immutable empty list.
        List<String> associatedDevices = Arrays.asList("io:GateOpenerIOComponent", "io:SlidingGateOpenerIOComponent");
        if (associatedDevices.contains(getControllable())) {
            return associatedDevices;
        }
        return Collections.emptyList();
    }

}
