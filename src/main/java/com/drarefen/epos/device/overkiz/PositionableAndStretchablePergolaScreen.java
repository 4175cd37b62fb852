/*
 * Models a pergola screen whose single combined state, "core:ClosureOrTightPositionState", holds
 * either an integer closure or a non-integer value such as "tight". Commands are predicted into
 * that one state. The closure readers and the tight readers all read it but interpret it
 * differently, as shown in the getters below. setClosure builds its command from a
 * PergolaScreenState and a value, and deploy and undeploy send fixed commands; all three use the
 * version flag false.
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
import java.util.List;

import org.json.JSONObject;

public class PositionableAndStretchablePergolaScreen extends Device {

    public PositionableAndStretchablePergolaScreen(JSONObject deviceJSONObject) {
        super(deviceJSONObject);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        // Only the first command is used; "setClosureOrTightPosition" copies the first parameter's
        // type and value, so the predicted state can be non-integer.
        List<DeviceState> deviceStates = new ArrayList<>();
        if (commands == null || commands.size() == 0) {
            return deviceStates;
        }
        Command command = commands.get(0);
        DeviceState deviceDefinitionState = null;

        if (command.getParameters() != null && command.getParameters().size() != 0) {
            CommandParameter commandParameter = command.getParameters().get(0);
            if ("setClosureOrTightPosition".equals(command.getCommandName())) {
                deviceDefinitionState = new DeviceState();
                deviceDefinitionState.setName("core:ClosureOrTightPositionState");
                deviceDefinitionState.setType(commandParameter.getType());
                deviceDefinitionState.setValue(commandParameter.getValue());
            }

        } else {
            // Parameterless "open" and "undeploy" predict integer 0, and "close" and "deploy"
            // predict integer 100.
            if ("open".equals(command.getCommandName())
                    || "undeploy".equals(command.getCommandName())) {
                deviceDefinitionState = new DeviceState();
                deviceDefinitionState.setName("core:ClosureOrTightPositionState");
                deviceDefinitionState.setType(CommandParameter.Type.INTEGER);
                deviceDefinitionState.setValue("0");

            } else if ("close".equals(command.getCommandName())
                    || "deploy".equals(command.getCommandName())) {
                deviceDefinitionState = new DeviceState();
                deviceDefinitionState.setName("core:ClosureOrTightPositionState");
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
        // This reads the combined state the other methods use.
        return getClosurePositionFromState(findStateWithName("core:ClosureOrTightPositionState"));
    }

    /**
     * Unlike the action readers, a null state gives 0 here, so a device without the state reads as
     * position 0, the same value that "open" predicts.
     */
    public static int getClosurePositionFromState(DeviceState deviceDefinitionState) {
        if (deviceDefinitionState == null) {
            return 0;
        }
        return getExactDeviceStateValue(deviceDefinitionState);
    }

    /**
     * Only integer-typed states match, so a "tight" state is skipped and the result is -1.
     */
    public int getClosurePositionFromAction(Action action) {
        if (action == null) {
            return -1;
        }
        List<DeviceState> deviceDefinitionStates = getStateFromAction(action);
        for (DeviceState deviceDefinitionState : deviceDefinitionStates) {
            if (deviceDefinitionState.getName().equalsIgnoreCase("core:ClosureOrTightPositionState")
                    && deviceDefinitionState.getType().equals(CommandParameter.Type.INTEGER)) {
                return getClosurePositionFromState(deviceDefinitionState);
            }
        }
        return -1;
    }

    public int getCurrentTightPosition() {
        return getTightPositionFromState(findStateWithName("core:ClosureOrTightPositionState"));
    }

    /**
     * A null state gives 0. Integer states are converted with getValueForDeviceStateValue; for
     * other types, "tight" (ignoring case) gives -1 and any other text gives 0.
     */
    public static int getTightPositionFromState(DeviceState deviceDefinitionState) {
        if (deviceDefinitionState == null) {
            return 0;
        }
        if (deviceDefinitionState.getType() == CommandParameter.Type.INTEGER) {
            return getValueForDeviceStateValue(deviceDefinitionState);
        } else {
            if (deviceDefinitionState.getValue().equalsIgnoreCase("tight")) {
                return -1;
            } else {
                return 0;
            }
        }

    }

    /**
     * There is no type filter here, so a "tight" state and a missing state both return -1 to the
     * caller.
     */
    public int getTightPositionFromAction(Action action) {
        if (action == null) {
            return -1;
        }
        List<DeviceState> deviceDefinitionStates = getStateFromAction(action);
        for (DeviceState deviceDefinitionState : deviceDefinitionStates) {
            if (deviceDefinitionState.getName().equalsIgnoreCase("core:ClosureOrTightPositionState")) {
                return getTightPositionFromState(deviceDefinitionState);
            }
        }
        return -1;
    }

    /**
     * The screen state and value are turned into a command by DeviceCommandUtils and sent with the
     * version flag false.
     */
    public String setClosure(EPOSDevicesStates.PergolaScreenState screenState, int screenValue, String label) {
        Command command = DeviceCommandUtils.getCommandForPositionableAndStretchablePergolaScreen(screenState, screenValue);
        return applyWithCommand(command, label, false);
    }

    public String deploy(String label) {
        return applyWithCommand(DeviceCommandUtils.getDeployCommand(), label, false);
    }

    public String undeploy(String label) {
        return applyWithCommand(DeviceCommandUtils.getUnDeployCommand(), label, false);
    }
}
