/*
 * Models a shutter with two independently positioned parts, exposed as "core:UpperClosureState"
 * and "core:LowerClosureState". Predicting states from a command always produces both states
 * together, and each reader then picks one by name. setUpperAndLowerPosition sends both levels in
 * a single command. getAction filters out "my" and two compound commands before wrapping the first
 * command into an Action.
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

public class PositionableDualRollerShutter extends Device {

    public PositionableDualRollerShutter(JSONObject deviceJSONObject) {
        super(deviceJSONObject);
    }

    /**
     * Hands the state straight to getExactDeviceStateValue and is shared by the upper and lower
     * readers.
     */
    public static int getPositionFromState(DeviceState deviceDefinitionState) {
        return getExactDeviceStateValue(deviceDefinitionState);
    }

    public int getCurrentUpperPosition() {
        return getPositionFromState(findStateWithName("core:UpperClosureState"));
    }

    public int getCurrentLowerPosition() {
        return getPositionFromState(findStateWithName("core:LowerClosureState"));
    }

    /**
     * Returns -1 for a null action or when no derived state has the upper name; otherwise the
     * first match wins.
     */
    public int getUpperPositionFromAction(Action action) {
        if (action == null) {
            return -1;
        }
        List<DeviceState> deviceDefinitionStates = getStateFromAction(action);
        for (DeviceState deviceDefinitionState : deviceDefinitionStates) {
            if (deviceDefinitionState.getName().equalsIgnoreCase("core:UpperClosureState")) {
                return getPositionFromState(deviceDefinitionState);
            }
        }
        return -1;
    }

    /**
     * Mirrors the upper reader but matches "core:LowerClosureState".
     */
    public int getLowerPositionFromAction(Action action) {
        if (action == null) {
            return -1;
        }
        List<DeviceState> deviceDefinitionStates = getStateFromAction(action);
        for (DeviceState deviceDefinitionState : deviceDefinitionStates) {
            if (deviceDefinitionState.getName().equalsIgnoreCase("core:LowerClosureState")) {
                return getPositionFromState(deviceDefinitionState);
            }
        }
        return -1;
    }

    /**
     * Both levels are combined into one command by DeviceCommandUtils and sent with the version
     * flag false.
     */
    public String setUpperAndLowerPosition(int upperLevel, int lowerLevel, String label) {
        Command command = DeviceCommandUtils.getCommandForUpperAndLowerPosition(upperLevel, lowerLevel);
        return applyWithCommand(command, label, false);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        // The result always holds either zero or exactly two states, upper first and then lower,
        // because they are always created and added together.
        List<DeviceState> deviceStates = new ArrayList<>();
        if (commands == null || commands.size() == 0) {
            return deviceStates;
        }

        Command command = commands.get(0);
        DeviceState deviceStatePrimary = null;
        DeviceState deviceStateSecondary = null;

        if (command.getParameters() != null && command.getParameters().size() != 0) {
            // "setUpperAndLowerClosure" expects at least two parameters, the first for the upper
            // part and the second for the lower part, each copied with its own type.
            if (command.getCommandName().equals("setUpperAndLowerClosure")) {

                CommandParameter commandParameter1 = command.getParameters().get(0);
                CommandParameter commandParameter2 = command.getParameters().get(1);

                deviceStatePrimary = new DeviceState();
                deviceStatePrimary.setName("core:UpperClosureState");
                deviceStatePrimary.setType(commandParameter1.getType());
                deviceStatePrimary.setValue(commandParameter1.getValue());

                deviceStateSecondary = new DeviceState();
                deviceStateSecondary.setName("core:LowerClosureState");
                deviceStateSecondary.setType(commandParameter2.getType());
                deviceStateSecondary.setValue(commandParameter2.getValue());

            } else if (command.getCommandName().equals("setClosure")) {

                // A single closure value covers both shutters: the upper one up to 50, the lower one above
                CommandParameter commandParameter1 = command.getParameters().get(0);
                // The single parameter must parse as an integer, or Integer.parseInt throws
                // NumberFormatException.
                int value = Integer.parseInt(commandParameter1.getValue());
                int upperDefinitionValue;
                int lowerDefinitionValue;
                // Worked values: 75 gives upper 100 and lower (75-50)*2 = 50; 50 gives upper 100
                // and lower 0; 20 gives upper 40 and lower 0.
                if (value > 50) {
                    upperDefinitionValue = 100;
                    lowerDefinitionValue = (value - 50) * 2;
                } else if (value == 50) {
                    upperDefinitionValue = 100;
                    lowerDefinitionValue = 0;
                } else {
                    upperDefinitionValue = value * 2;
                    lowerDefinitionValue = 0;
                }

                deviceStatePrimary = new DeviceState();
                deviceStatePrimary.setName("core:UpperClosureState");
                // Both derived states take the type of the single parameter, and their values are
                // built by string concatenation.
                deviceStatePrimary.setType(commandParameter1.getType());
                deviceStatePrimary.setValue(upperDefinitionValue + "");

                deviceStateSecondary = new DeviceState();
                deviceStateSecondary.setName("core:LowerClosureState");
                deviceStateSecondary.setType(commandParameter1.getType());
                deviceStateSecondary.setValue(lowerDefinitionValue + "");
            }

        } else if ("close".equals(command.getCommandName())) {

            // "close" predicts both parts fully closed at 100.
            deviceStatePrimary = new DeviceState();
            deviceStatePrimary.setName("core:UpperClosureState");
            deviceStatePrimary.setType(CommandParameter.Type.INTEGER);
            deviceStatePrimary.setValue("100");

            deviceStateSecondary = new DeviceState();
            deviceStateSecondary.setName("core:LowerClosureState");
            deviceStateSecondary.setType(CommandParameter.Type.INTEGER);
            deviceStateSecondary.setValue("100");

        } else if ("open".equals(command.getCommandName())) {

            // "open" predicts both parts at 0; any other parameterless command, or a parameterised
            // command with another name, leaves the list empty.
            deviceStatePrimary = new DeviceState();
            deviceStatePrimary.setName("core:UpperClosureState");
            deviceStatePrimary.setType(CommandParameter.Type.INTEGER);
            deviceStatePrimary.setValue("0");

            deviceStateSecondary = new DeviceState();
            deviceStateSecondary.setName("core:LowerClosureState");
            deviceStateSecondary.setType(CommandParameter.Type.INTEGER);
            deviceStateSecondary.setValue("0");
        }


        // Checking only the primary state is enough, because every branch that sets it also sets
        // the secondary one.
        if (null != deviceStatePrimary) {
            deviceStates.add(deviceStatePrimary);
            deviceStates.add(deviceStateSecondary);
        }
        return deviceStates;
    }

    @Override
    public Action getAction(List<Command> commands) {
        // Returns null for a null or empty list, for a null first command, or when that command is
        // "my", "setClosureAndLinearSpeed" or "setClosureAndProjectionAngle" (ignoring case);
        // otherwise it returns an Action for this device with only the first command.
        Action action = null;
        if (commands == null || commands.size() < 1) {
            return null;
        }
        Command command = commands.get(0);
        if (command != null && !"my".equalsIgnoreCase(command.getCommandName())
                && !"setClosureAndLinearSpeed".equalsIgnoreCase(command.getCommandName())
                && !"setClosureAndProjectionAngle".equalsIgnoreCase(command.getCommandName())) {
            action = new Action(getDeviceUrl());
            action.addCommand(command);
        }
        return action;
    }



}
