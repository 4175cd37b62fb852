/*
 * Represents a tilted window positioned by a closure percentage in core:ClosureState. Current and
 * action-derived readings both pass through getClosurePositionFromState. setClosurePosition sends
 * a DeviceCommandUtils command through the inherited applyWithCommand, and getStateFromCommandList
 * predicts the resulting closure state.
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

public class PositionableTiltedWindow extends Device {

    public PositionableTiltedWindow(JSONObject jsonObject) {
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
        // Returns -1 for a null action or when none of its derived states is named
        // core:ClosureState, matched ignoring case.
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

    public String setClosurePosition(int target, String label) {
        // DeviceCommandUtils picks the command for the target, and notification is never
        // requested.
        return applyWithCommand(DeviceCommandUtils.getCommandForClosureOrOpenClose(target), label, false);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> states = new ArrayList<>();
        if (commands == null || commands.size() == 0) {
            return states;
        }
        DeviceState state = null;
        // Only the first command is used. setClosure with parameters copies the first parameter's
        // type and value, parameterless close maps to 100 and open to 0, and anything else
        // produces no state.
        Command command = commands.get(0);
        if (command.getParameters() != null && command.getParameters().size() != 0) {
            CommandParameter parameter = command.getParameters().get(0);
            if ("setClosure".equals(command.getCommandName())) {
                state = new DeviceState();
                state.setName("core:ClosureState");
                state.setType(parameter.getType());
                state.setValue(parameter.getValue());
            }
        } else if ("close".equals(command.getCommandName())) {
            state = new DeviceState();
            state.setName("core:ClosureState");
            state.setType(CommandParameter.Type.INTEGER);
            state.setValue("100");
        } else if ("open".equals(command.getCommandName())) {
            state = new DeviceState();
            state.setName("core:ClosureState");
            state.setType(CommandParameter.Type.INTEGER);
            state.setValue("0");
        }
        if (state != null)
            states.add(state);
        return states;
    }

}
