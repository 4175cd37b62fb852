package com.drarefen.epos.device.overkiz;

import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Protocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Deployment is a percentage where, by the predicted states below, 0 is undeployed and 100 fully
 * deployed.
 */
public class PositionableHorizontalAwning extends Device {

    public PositionableHorizontalAwning(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * @return a percentage value, or -1 if not defined
     */
    public int getCurrentDeploymentPosition() {
        // The deployment state is preferred; the closure state is read only when no deployment
        // state exists.
        DeviceState state = findStateWithName("core:DeploymentState");
        if (state == null) {
            // fall back to the closure state
            state = findStateWithName("core:ClosureState");
        }
        return getDeployementPositionFromState(state);
    }

    /**
     * Extract a percentage value from the given deviceState
     *
     * @param state device state to extract the state from
     * @return the state as percentage value, or -1 if not defined
     */
    public static int getDeployementPositionFromState(DeviceState state) {
        if (state == null) {
            return -1;
        }
        return getExactDeviceStateValue(state);
    }

    /**
     * Extract DeploymentState event from an action
     *
     * @param act action to get state from
     * @return -1 if not defined, the deployment percentage otherwise
     */
    public int getDeployementPositionFromAction(Action act) {
        if (act == null) {
            return -1;
        }
        // Only the deployment state is read from an action, unlike getCurrentDeploymentPosition,
        // which also accepts the closure state.
        for (DeviceState state : getStateFromAction(act)) {
            if (state.getName().equalsIgnoreCase("core:DeploymentState")) {
                return getDeployementPositionFromState(state);
            }
        }
        return -1;
    }

    /**
     * Apply setDeployment command
     *
     * @param deploymentLevel deployment level in percentage
     * @return non-null if an error occurred
     */
    public String setDeploymentPosition(int deploymentLevel, String label) {
        // YOKIS and KNX devices are driven by a closure or open/close command built from the same
        // level; all other protocols use the deployment command.
        if (isProtocol(Protocol.YOKIS, Protocol.KNX)) {
            return applyWithCommand(DeviceCommandUtils.getCommandForClosureOrOpenClose(deploymentLevel), label, false);
        } else {
            return applyWithCommand(DeviceCommandUtils.getCommandForDeployement(deploymentLevel), label, false);
        }
    }

    /**
     * Apply goToMemorizedPosition command
     *
     * @return null when no error occurs
     */
    public String goToMemorizedPosition(String label) {
        // Only YOKIS devices get a command; for any other protocol nothing is sent and null is
        // returned, which callers read as no error.
        if (isProtocol(Protocol.YOKIS)) {
            return applyWithCommand(DeviceCommandUtils.getMemorizedPositionCommand(), label, false);
        }
        return null;
    }

    /**
     * Apply setMemorizedPosition command
     *
     * @return null when no error occurs
     */
    public String setMemorizedPosition(int deploymentLevel, String label) {
        // KNX returns null without sending anything, which is indistinguishable from success.
        if (isProtocol(Protocol.KNX)) {
            // not supported
            return null;
        }
        // This is the only call here that passes a fourth argument to applyWithCommand.
        return applyWithCommand(DeviceCommandUtils.setMemorizedPositionCommand(deploymentLevel),
                                      label, false, true);
    }

    /**
     * @return the deployment memorized position value of the device, as a percentage, or -1 if not defined
     */
    public int getMemorizedPosition() {
        String value = getValueForDeviceStateName("core:Memorized1PositionState");
        if (!TextUtils.isEmpty(value)) {
            // A non-empty value that is not an integer throws NumberFormatException instead of
            // returning -1.
            return Integer.parseInt(value);
        }
        return -1;
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        List<DeviceState> result = new ArrayList<>();
        if (commandList == null || commandList.size() == 0) {
            return result;
        }
        DeviceState state = null;
        Command cmd = commandList.get(0);
        if (cmd.getParameters() == null || cmd.getParameters().size() == 0) {
            // "open" is treated like "undeploy" (0) and "close" like "deploy" (100).
            if ("open".equals(cmd.getCommandName()) || "undeploy".equals(cmd.getCommandName())) {
                state = new DeviceState();
                state.setName("core:DeploymentState");
                state.setType(CommandParameter.Type.INTEGER);
                state.setValue("0");
            } else if ("close".equals(cmd.getCommandName()) || "deploy".equals(cmd.getCommandName())) {
                state = new DeviceState();
                state.setName("core:DeploymentState");
                state.setType(CommandParameter.Type.INTEGER);
                state.setValue("100");
            }
        } else {
            // With parameters, only setDeployment is mapped and its first parameter becomes the
            // predicted deployment value.
            CommandParameter closurePosition = cmd.getParameters().get(0);
            if ("setDeployment".equals(cmd.getCommandName())) {
                state = new DeviceState();
                state.setName("core:DeploymentState");
                state.setType(closurePosition.getType());
                state.setValue(closurePosition.getValue());
            }
        }
        if (state != null) {
            result.add(state);
        }
        return result;
    }
}
