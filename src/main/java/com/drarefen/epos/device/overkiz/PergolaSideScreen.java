/*
 * Models a pergola side screen whose position is the value of the "core:ClosureState" state.
 * Closure commands and deployment commands both map onto that one state when states are predicted
 * from commands. Both readers, for the stored state and for an Action, go through
 * getClosurePositionFromState. The two setters build different commands with DeviceCommandUtils
 * but send them the same way, with the version flag always false.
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

public class PergolaSideScreen extends Device {

    public PergolaSideScreen(JSONObject deviceJSONObject) {
        super(deviceJSONObject);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        // Only the first command is examined, so the list holds at most one state and is empty
        // when nothing matches.
        List<DeviceState> deviceStates = new ArrayList<>();

        if (commands == null || commands.size() == 0) {
            return deviceStates;
        }

        Command command = commands.get(0);
        DeviceState deviceDefinitionState = null;

        if (command.getParameters() != null && command.getParameters().size() != 0) {

            // "setClosure" and "setDeployment" both write "core:ClosureState" using the first
            // parameter's type and value, so a deployment of 30 is later read back as closure 30.
            CommandParameter commandParameter = command.getParameters().get(0);
            if ("setClosure".equals(command.getCommandName()) ||
                    "setDeployment".equals(command.getCommandName())) {
                deviceDefinitionState = new DeviceState();
                deviceDefinitionState.setName("core:ClosureState");
                deviceDefinitionState.setType(commandParameter.getType());
                deviceDefinitionState.setValue(commandParameter.getValue());
            }

        } else {
            // "open", "up" and "undeploy" predict 0, while "deploy", "close" and "down" predict
            // 100, so a closure of 100 here means fully deployed.
            if ("open".equals(command.getCommandName())
                    || "up".equals(command.getCommandName())
                    || "undeploy".equals(command.getCommandName())) {
                deviceDefinitionState = new DeviceState();
                deviceDefinitionState.setName("core:ClosureState");
                deviceDefinitionState.setType(CommandParameter.Type.INTEGER);
                deviceDefinitionState.setValue("0");
            } else if ("deploy".equals(command.getCommandName())
                    || "close".equals(command.getCommandName())
                    || "down".equals(command.getCommandName())) {
                deviceDefinitionState = new DeviceState();
                deviceDefinitionState.setName("core:ClosureState");
                deviceDefinitionState.setType(CommandParameter.Type.INTEGER);
                deviceDefinitionState.setValue("100");
            }

        }

        if (null != deviceDefinitionState) {
            deviceStates.add(deviceDefinitionState);
        }

        return deviceStates;
    }

    public int getCurrentClosurePosition() {
        return getClosurePositionFromState(findStateWithName("core:ClosureState"));
    }

    /**
     * A null state yields -1, which lets callers tell a missing state apart from position 0.
     */
    public static int getClosurePositionFromState(DeviceState deviceDefinitionState) {
        if (deviceDefinitionState == null) {
            return -1;
        }
        return getExactDeviceStateValue(deviceDefinitionState);
    }

    /**
     * Returns -1 for a null action or when no derived state is named "core:ClosureState", compared
     * ignoring case.
     */
    public int getClosurePositionFromAction(Action action) {
        if (action == null) {
            return -1;
        }
        List<DeviceState> deviceDefinitionStates = getStateFromAction(action);
        for (DeviceState deviceDefinitionState : deviceDefinitionStates) {
            if (deviceDefinitionState.getName().equalsIgnoreCase("core:ClosureState")) {
                return getClosurePositionFromState(deviceDefinitionState);
            }
        }
        return -1;
    }

    /**
     * Both setters use applyWithCommand with the version flag fixed to false; they differ only in
     * which DeviceCommandUtils builder turns the integer into a command.
     */
    public String setClosurePosition(int closure, String label) {
        Command command = DeviceCommandUtils.getCommandForClosureOrOpenClose(closure);
        return applyWithCommand(command, label, false);
    }

    public String setDeployment(int deployment, String label) {
        Command command = DeviceCommandUtils.getCommandForDeployement(deployment);
        return applyWithCommand(command, label, false);
    }


}
