/*
 * Exposes one numeric level through the core:LevelState state. Reads come from the device's
 * current state or from the states derived for an action. setLevel sends a level command, and
 * getStateFromCommandList predicts the level a pending setLevel command will produce.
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

public class IOGeneric extends Device {
    public IOGeneric(JSONObject obj) {
        super(obj);
    }

    public int getCurrentLevel() {
        DeviceState deviceState = findStateWithName("core:LevelState");
        return getLevelFromState(deviceState);
    }

    /**
     * Returns -1 for a null action or when no state matches. getLevelFromState instead returns 0
     * for a missing or unparsable value, so only this method tells "no level state" apart from a
     * level of 0.
     */
    public int getLevelFromAction(Action action) {
        if (action == null) return -1;

        List<DeviceState> stateList = getStateFromAction(action);
        for (DeviceState deviceState : stateList) {
            if (deviceState.getName().equalsIgnoreCase("core:LevelState")) {
                return getLevelFromState(deviceState);
            }
        }
        return -1;
    }

    /**
     * Any parse failure, such as the value "50%", is printed and turned into 0.
     */
    public static int getLevelFromState(DeviceState deviceState) {
        if(deviceState != null) {
            try {
                return Integer.parseInt(deviceState.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public String setLevel(int level, String actionName) {
        Command command = DeviceCommandUtils.getCommandForLevel(level);
        return applyWithCommand(command, actionName, false);
    }

    /**
     * Only the first command is read, and only setLevel produces a state, copying the type and
     * value of its first parameter.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        List<DeviceState> deviceStates = new ArrayList<>();
        if(commandList == null || commandList.size() == 0) return deviceStates;

        DeviceState levelState = null;
        Command command = commandList.get(0);
        if(command.getParameters() != null && command.getParameters().size() != 0) {
            CommandParameter param = command.getParameters().get(0);
            if("setLevel".equals(command.getCommandName())) {
                levelState = new DeviceState();
                levelState.setName("core:LevelState");
                levelState.setType(param.getType());
                levelState.setValue(param.getValue());
            }

            if(levelState != null) deviceStates.add(levelState);
        }
        return deviceStates;
    }
}
