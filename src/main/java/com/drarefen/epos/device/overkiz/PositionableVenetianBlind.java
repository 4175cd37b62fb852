/*
 * Represents a venetian blind with two values: a closure percentage in core:ClosureState and a
 * slat orientation in core:SlateOrientationState. Readers convert either state to an int, giving 0
 * for a missing state and -1 when an Action carries no matching state. setClosureAndOrientation
 * sends both values as one combined command, except for two KNX controllables that take separate
 * closure and orientation commands. getStateFromCommandList predicts both states from a command
 * list, and stopping on KNX devices goes through a dedicated helper.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.extension.device.DeviceCommandExtKt;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Protocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PositionableVenetianBlind extends Device {

    public PositionableVenetianBlind(JSONObject jsonObject) {
        super(jsonObject);
    }

    public int getCurrentClosurePosition() {
        // A missing core:ClosureState reads as 0.
        return getClosurePositionFromState(findStateWithName("core:ClosureState"));
    }

    public static int getClosurePositionFromState(DeviceState state) {
        if (state == null) {
            return 0;
        }
        return getExactDeviceStateValue(state);
    }

    public int getClosurePositionFromAction(Action action) {
        // Returns -1 for a null action or when no derived state is named core:ClosureState.
        if (action == null) {
            return -1;
        }
        for (DeviceState state : getStateFromAction(action)) {
            if (state.getName().equalsIgnoreCase("core:ClosureState")) {
                return getClosurePositionFromState(state);
            }
        }
        return -1;
    }

    public int getCurrentSlateOrientation() {
        DeviceState state = null;
        // Scans every state instead of using findStateWithName; if several states share the name
        // the last one wins, and no match gives 0.
        for (DeviceState s : getDeviceStates()) {
            if ("core:SlateOrientationState".equalsIgnoreCase(s.getName())) {
                state = s;
            }
        }
        return getSlateOrientationFromState(state);
    }

    public int getSlateOrientationFromAction(Action action) {
        // Returns -1 for a null action or when no derived state carries the slat orientation name.
        if (action == null) {
            return -1;
        }
        for (DeviceState state : getStateFromAction(action)) {
            if (state.getName().equalsIgnoreCase("core:SlateOrientationState")) {
                return getSlateOrientationFromState(state);
            }
        }
        return -1;
    }

    public static int getSlateOrientationFromState(DeviceState state) {
        if (state == null) {
            return 0;
        }
        return getExactDeviceStateValue(state);
    }

    public String setClosureAndOrientation(int target, int slatesOrientation, String label) {
        List<Command> commands = new ArrayList<>();
        // These two KNX controllables receive a list of two commands, closure first and then
        // orientation, while every other controllable gets a single combined command that carries
        // both values.
        if (getControllable().equalsIgnoreCase("knx:GenericVenetianBlindKNXComponent") ||
                getControllable().equalsIgnoreCase("knx:PergolaKNXComponent")) {
            commands.add(DeviceCommandUtils.getCommandForClosure(target));
            commands.add(DeviceCommandUtils.getCommandForOrientation(slatesOrientation));

            return applyWithCommand(commands, label, false);
        } else {
            return applyWithCommand(DeviceCommandUtils.getCommandForClosureAndSlatesOrientation(target, slatesOrientation), label, false);
        }
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> states = new ArrayList<>();
        if (commands == null || commands.size() == 0) {
            return states;
        }
        DeviceState state = null;
        DeviceState orientation = null;
        Command command = commands.get(0);
        List<CommandParameter> parameters = command.getParameters();
        // Any parameterless command predicts an orientation of 0, including names not handled
        // below, so an unrecognised parameterless command still yields that orientation state on
        // its own.
        if (parameters == null || command.getParameters().size() == 0) {
            orientation = new DeviceState();
            orientation.setName("core:SlateOrientationState");
            orientation.setType(CommandParameter.Type.INTEGER);
            orientation.setValue("0");
            // close and down both predict closure 100, while open and up predict 0.
            if ("close".equals(command.getCommandName()) || "down".equals(command.getCommandName())) {
                state = new DeviceState();
                state.setName("core:ClosureState");
                state.setType(CommandParameter.Type.INTEGER);
                state.setValue("100");
            } else if ("open".equals(command.getCommandName()) || "up".equals(command.getCommandName())) {
                state = new DeviceState();
                state.setName("core:ClosureState");
                state.setType(CommandParameter.Type.INTEGER);
                state.setValue("0");
            }
        } else {
            // With parameters, the first is taken as closure and the second as orientation, each
            // copied with its type; a command with exactly one parameter produces no states at
            // all.
            if (command.getParameters().size() > 1) {
                state = new DeviceState();
                state.setName("core:ClosureState");
                state.setType(command.getParameters().get(0).getType());
                state.setValue(command.getParameters().get(0).getValue());

                orientation = new DeviceState();
                orientation.setName("core:SlateOrientationState");
                orientation.setType(command.getParameters().get(1).getType());
                orientation.setValue(command.getParameters().get(1).getValue());
            }
        }


        // Closure is added before orientation, so callers get at most two states, in that order.
        if (state != null)
            states.add(state);

        if (orientation != null)
            states.add(orientation);
        return states;
    }

    @Override
    public void stopCurrentExecution(String execId) {
        // KNX devices stop through the applyStop extension, and all other devices use the
        // inherited stop.
        if (isProtocol(Protocol.KNX)) {
            DeviceCommandExtKt.applyStop(this, execId);
        } else {
            super.stopCurrentExecution(execId);
        }
    }

    /**
     * Exposes the DeviceCommandUtils builder on the instance and returns the command without
     * sending it.
     */
    public Command getCommandForClosureAndSlatesOrientation(int closure, int slatesOrientation) {
        return DeviceCommandUtils.getCommandForClosureAndSlatesOrientation(closure, slatesOrientation);
    }

}
