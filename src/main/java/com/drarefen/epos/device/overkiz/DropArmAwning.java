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

/**
 * Awning whose position is a closure percentage, where 100 is fully closed or deployed and 0 is
 * open.
 */
public class DropArmAwning extends Device {
    /**
     * Instantiates a new Device.
     *
     * @param configuration the JSON configuration of the device
     */
    public DropArmAwning(JSONObject configuration) {
        super(configuration);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> deviceStateList = new ArrayList<>();

        if (commands == null || commands.size() == 0) {
            return deviceStateList;
        }

        Command command = commands.get(0);

        DeviceState state = null;

        // Parameterless commands map to the two extremes; only setClosure and setDeployment carry
        // an explicit value.
        if (command.getParameters() == null || command.getParameters().size() == 0) {
            // "deploy" and "down" are treated like close and map to closure 100.
            if ("close".equals(command.getCommandName()) || "down".equals(command.getCommandName()) || "deploy".equals(command.getCommandName())) {
                state = new DeviceState();
                state.setName("core:ClosureState");
                state.setType(CommandParameter.Type.INTEGER);
                state.setValue("100");
            }
            else if ("open".equals(command.getCommandName())  || "up".equals(command.getCommandName()) || "undeploy".equals(command.getCommandName())) {
                state = new DeviceState();
                state.setName("core:ClosureState");
                state.setType(CommandParameter.Type.INTEGER);
                state.setValue("0");
            }
        }
        else {
            CommandParameter parameter = command.getParameters().get(0);

            if ("setClosure".equals(command.getCommandName()) || "setDeployment".equals(command.getCommandName())) {
                state = new DeviceState();
                state.setName("core:ClosureState");
                // The parameter's type and value are copied as is, so a setDeployment value is
                // stored directly as closure with no inversion.
                state.setType(parameter.getType());
                state.setValue(parameter.getValue());
            }
        }

        if (state != null) {
            deviceStateList.add(state);
        }

        return deviceStateList;
    }


    public int getCurrentClosurePosition() {
        DeviceState state = findStateWithName("core:ClosureState");
        return getClosurePositionFromState(state);
    }


    /**
     * Gets the closure position from a given device state.
     *
     * @param state DeviceState to apply on the DeviceState model.
     * @return Integer (0 - 100), or -1 if there is no state
     */
    public static int getClosurePositionFromState(DeviceState state) {
        // -1 means the state is absent, so it is distinct from a real position of 0.
        if (state == null)
            return -1;

        return getExactDeviceStateValue(state);
    }


    /**
     * Gets closure position from action.
     *
     * @param action     the action
     * @return Integer (0 - 100), or -1 if not found
     */
    public int getClosurePositionFromAction(Action action) {
        if (action == null)
            return -1;

        List<DeviceState> deviceStateList = getStateFromAction(action);
        for (DeviceState state : deviceStateList) {
            if (state.getName().equalsIgnoreCase("core:ClosureState")) {
                return getClosurePositionFromState(state);
            }
        }

        return -1;
    }

    /**
     * Send the new closure position to the device
     *
     * @param newPosition the new closure position
     */
    public String setClosurePosition(int newPosition, String label) {

        Command command = DeviceCommandUtils.getCommandForClosureOrOpenClose(newPosition);

        return applyWithCommand(command, label, false);
    }

    /**
     * Sets deployment.
     *
     * @param positionValue the position value
     * @param label         The label of the execution
     * @return the deployment
     */
    public String setDeployment(int positionValue, String label) {
        Command command = DeviceCommandUtils.getCommandForDeployement(positionValue);
        return applyWithCommand(command, label, false);
    }
}
