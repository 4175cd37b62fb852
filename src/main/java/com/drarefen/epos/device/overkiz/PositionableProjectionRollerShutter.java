/*
 * Models a roller shutter that has both a closure position and a projection angle. Closure,
 * projection or combined commands go out through applyWithCommand. Both values are read back from
 * the states named core:ClosureState and core:ProjectionAngleState. A read uses either the
 * device's current states or the states gathered for an Action by getStateFromAction, and falls
 * back to -1 when the action is null or has no matching state. getStateFromCommandList turns the
 * first command of a list into up to two predicted states, one for closure and one for projection.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PositionableProjectionRollerShutter extends Device {

    public PositionableProjectionRollerShutter(JSONObject jsonData) {
        super(jsonData);
    }

    /**
     * Builds one command that carries both positions and applies it with the release flag set to
     * false, returning whatever identifier applyWithCommand gives back.
     */
    public String setClosureAndProjection(int closurePosition, int projectionPosition, String label) {
        Command command = DeviceCommandUtils.getCommandForClosureAndProjection(closurePosition, projectionPosition);
        return this.applyWithCommand(command, label, false);
    }

    public String setClosure(int position, String label) {
        Command command = DeviceCommandUtils.getCommandForClosure(position);
        return this.applyWithCommand(command, label, false);
    }

    public String setProjection(int position, String label) {
        Command command = DeviceCommandUtils.getCommandForProjectionAngle(position);
        // Uses the two-argument overload of applyWithCommand instead of passing false explicitly
        // as the other setters here do.
        return this.applyWithCommand(command, label);
    }

    public static int getProjectionFromState(DeviceState state) {
        // Projection and closure are read the same way, since both delegate to
        // getExactDeviceStateValue on the given state.
        return Device.getExactDeviceStateValue(state);
    }

    public int getCurrentProjection() {
        // The result of findStateWithName is passed on without a null check, so a missing state
        // reaches getExactDeviceStateValue as null.
        return getProjectionFromState(findStateWithName("core:ProjectionAngleState"));
    }

    public int getProjectionFromAction(Action action) {
        if (action == null) {
            return -1;
        }
        // Scans the action's states in order and stops at the first case-insensitive match on
        // core:ProjectionAngleState.
        List<DeviceState> deviceStateList = this.getStateFromAction(action);
        for (DeviceState deviceState : deviceStateList) {
            if (deviceState.getName().equalsIgnoreCase("core:ProjectionAngleState")) {
                // The value is read through getClosurePositionFromState, whose body is the same as
                // getProjectionFromState.
                return getClosurePositionFromState(deviceState);
            }
        }
        return -1;
    }

    public static int getClosurePositionFromState(DeviceState state) {
        return Device.getExactDeviceStateValue(state);
    }

    public int getCurrentClosurePosition() {
        return getClosurePositionFromState(findStateWithName("core:ClosureState"));
    }

    public int getClosurePositionFromAction(Action action) {
        if (action == null) {
            return -1;
        }
        // Same scan as for projection, but matching core:ClosureState, with -1 for a null action
        // or no match.
        List<DeviceState> deviceStateList = this.getStateFromAction(action);
        for (DeviceState deviceState : deviceStateList) {
            if (deviceState.getName().equalsIgnoreCase("core:ClosureState")) {
                return getClosurePositionFromState(deviceState);
            }
        }
        return -1;
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> deviceStateList = new ArrayList<>();
        // Only the first command of the list is looked at. A null or empty list gives an empty
        // result.
        if (commands != null && commands.size() != 0) {
            Command command = commands.get(0);
            DeviceState closureState = null;
            DeviceState projectionState = null;
            // A command without parameters is mapped by name. close or down predicts closure 100,
            // open or up predicts closure 0, and both predict projection 100. Any other name
            // predicts nothing.
            if (command.getParameters() == null || command.getParameters().size() == 0) {
                if ("close".equals(command.getCommandName()) || "down".equals(command.getCommandName())) {
                    closureState = new DeviceState();
                    closureState.setName("core:ClosureState");
                    closureState.setType(CommandParameter.Type.INTEGER);
                    closureState.setValue("100");

                    projectionState = new DeviceState();
                    projectionState.setName("core:ProjectionAngleState");
                    projectionState.setType(CommandParameter.Type.INTEGER);
                    projectionState.setValue("100");
                } else if ("open".equals(command.getCommandName()) || "up".equals(command.getCommandName())) {
                    closureState = new DeviceState();
                    closureState.setName("core:ClosureState");
                    closureState.setType(CommandParameter.Type.INTEGER);
                    closureState.setValue("0");

                    projectionState = new DeviceState();
                    projectionState.setName("core:ProjectionAngleState");
                    projectionState.setType(CommandParameter.Type.INTEGER);
                    projectionState.setValue("100");
                }
            } else {
                // With parameters, the first parameter is the closure value and keeps its own
                // type. setClosureAndProjectionAngle takes the projection from the second
                // parameter only when one exists, so a single-parameter call predicts closure
                // alone.
                CommandParameter commandParameter = command.getParameters().get(0);
                if ("setClosureAndProjectionAngle".equals(command.getCommandName())) {
                    closureState = new DeviceState();
                    closureState.setName("core:ClosureState");
                    closureState.setType(commandParameter.getType());
                    closureState.setValue(commandParameter.getValue());

                    if (command.getParameters().size() > 1) {
                        CommandParameter projectionParameter = command.getParameters().get(1);
                        projectionState = new DeviceState();
                        projectionState.setName("core:ProjectionAngleState");
                        projectionState.setType(projectionParameter.getType());
                        projectionState.setValue(projectionParameter.getValue());
                    }
                } else if ("setClosure".equals(command.getCommandName())) {
                    // setClosure predicts the given closure plus a fixed projection of 100. For
                    // example, setClosure with 40 yields closure 40 and projection 100.
                    closureState = new DeviceState();
                    closureState.setName("core:ClosureState");
                    closureState.setType(commandParameter.getType());
                    closureState.setValue(commandParameter.getValue());

                    projectionState = new DeviceState();
                    projectionState.setName("core:ProjectionAngleState");
                    projectionState.setType(CommandParameter.Type.INTEGER);
                    projectionState.setValue("100");
                }
            }
            // Every branch that sets a projection also sets a closure, and closure is added first,
            // so when both are present closure sits at index 0.
            if (closureState != null) {
                deviceStateList.add(closureState);
            }
            if (projectionState != null) {
                deviceStateList.add(projectionState);
            }
        }

        return deviceStateList;
    }
}
