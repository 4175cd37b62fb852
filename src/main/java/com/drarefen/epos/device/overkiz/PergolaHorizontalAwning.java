/*
 * Models a horizontal pergola awning whose only position is the value of the
 * "core:DeploymentState" state. Every read goes through getDeployementFromState, whether the state
 * comes from the device's stored states or from the states derived from an Action.
 * getStateFromCommandList predicts that one state from the first queued command. getAction wraps
 * the first command into an Action for this device's URL. setDeployement builds a command with
 * DeviceCommandUtils and sends it through the inherited applyWithCommand.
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

public class PergolaHorizontalAwning extends Device {

    public PergolaHorizontalAwning(JSONObject deviceJSONObject) {
        super(deviceJSONObject);
    }

    /**
     * Hands the state straight to the inherited getExactDeviceStateValue, so stored states and
     * action-derived states are converted the same way.
     */
    public static int getDeployementFromState(DeviceState deviceDefinitionState) {
        return getExactDeviceStateValue(deviceDefinitionState);
    }

    public int getCurrentDeployement() {
        return getDeployementFromState(findStateWithName("core:DeploymentState"));
    }

    /**
     * Returns -1 for a null action or when no derived state is named "core:DeploymentState",
     * compared ignoring case; otherwise the first match wins.
     */
    public int getDeployementPositionFromAction(Action action) {
        if (action == null) {
            return -1;
        }
        List<DeviceState> deviceDefinitionStates = getStateFromAction(action);
        for (DeviceState deviceDefinitionState : deviceDefinitionStates) {
            if (deviceDefinitionState.getName().equalsIgnoreCase("core:DeploymentState")) {
                return getDeployementFromState(deviceDefinitionState);
            }
        }
        return -1;
    }

    /**
     * The deployment value goes to DeviceCommandUtils unchanged, and the label and version flag
     * are forwarded as given; the returned string is whatever applyWithCommand yields.
     */
    public String setDeployement(final int deployment, final String label, final boolean isPodCloudVersionGTE412) {
        Command command = DeviceCommandUtils.getCommandForDeployement(deployment);
        return applyWithCommand(command, label, isPodCloudVersionGTE412);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> deviceStates = new ArrayList<>();
        if (commands == null || commands.size() == 0) {
            return deviceStates;
        }
        Command command = commands.get(0);
        DeviceState deviceDefinitionState = null;

        // With parameters, only "setDeployment" counts, and it copies the first parameter's type
        // and value verbatim, so setDeployment with value "40" predicts a deployment of "40".
        if (command.getParameters() != null && command.getParameters().size() != 0) {

            CommandParameter commandParameter = command.getParameters().get(0);
            if ("setDeployment".equals(command.getCommandName())) {
                deviceDefinitionState = new DeviceState();
                deviceDefinitionState.setName("core:DeploymentState");
                deviceDefinitionState.setType(commandParameter.getType());
                deviceDefinitionState.setValue(commandParameter.getValue());
            }

        } else {
            // Parameterless commands are matched case-sensitively: "open" and "undeploy" predict
            // 0, and "close" and "deploy" predict 100.
            if ("open".equals(command.getCommandName()) || "undeploy".equals(command.getCommandName())) {
                deviceDefinitionState = new DeviceState();
                deviceDefinitionState.setName("core:DeploymentState");
                deviceDefinitionState.setType(CommandParameter.Type.INTEGER);
                deviceDefinitionState.setValue("0");

            } else if ("close".equals(command.getCommandName()) || "deploy".equals(command.getCommandName())) {
                deviceDefinitionState = new DeviceState();
                deviceDefinitionState.setName("core:DeploymentState");
                deviceDefinitionState.setType(CommandParameter.Type.INTEGER);
                deviceDefinitionState.setValue("100");
            }
        }

        if (null != deviceDefinitionState) {
            deviceStates.add(deviceDefinitionState);
        }

        return deviceStates;
    }

    @Override
    public Action getAction(List<Command> commands) {
        // Returns null for a null or empty list, for a null first command, or when that command is
        // "my" (ignoring case); otherwise it returns a new Action that carries only the first
        // command.
        Action action = null;
        if (commands == null || commands.size() < 1) {
            return null;
        }

        Command command = commands.get(0);
        if (command != null && !"my".equalsIgnoreCase(command.getCommandName())) {
            action = new Action(getDeviceUrl());
            action.addCommand(command);
        }
        return action;
    }
}
