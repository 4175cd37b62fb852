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

public class PositionableOrProgressiveOrientableRollerShutter extends Device {

    public PositionableOrProgressiveOrientableRollerShutter(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Extract ClosureOrRockerPositionState event from a deviceState
     *
     * @param state the device state to extract the state from
     * @return value between 0 and 100 in percentage, if no value is found, then 0 is returned
     */
    public static int getClosurePositionFromState(DeviceState state) {
        // A null state gives 0 and "rocker" gives 95; all other values are parsed as a number.
        if (state == null) {
            return 0;
        }
        if ("rocker".equalsIgnoreCase(state.getValue())) {
            return 95;
        }
        return getExactDeviceStateValue(state);
    }

    /**
     * @return value between 0 and 100 in percentage, if no value is found, then 0 is returned
     */
    public int getCurrentClosurePosition() {
        return getClosurePositionFromState(findStateWithName("core:ClosureOrRockerPositionState"));
    }

    /**
     * Extract ClosureOrRockerPositionState event from an action
     *
     * @param act the action to extract the state from
     * @return -1 if no state was found otherwise a value between 0 and 100 in percentage
     */
    public int getClosurePositionFromAction(Action act) {
        if (act == null) {
            return -1;
        }
        for (DeviceState state : getStateFromAction(act)) {
            if (state.getName().equalsIgnoreCase("core:ClosureOrRockerPositionState")) {
                return getClosurePositionFromState(state);
            }
        }
        return -1;
    }

    /**
     * Extract SlateOrientationState event from a deviceState
     *
     * @param state the state to extract value from
     * @return the slat orientation in percentage or 0 if not found
     */
    public static int getOrientationFromState(DeviceState state) {
        // A missing orientation defaults to 0 here, unlike PositionableOrOrientableRollerShutter,
        // which uses 100.
        if (state == null) {
            return 0;
        }
        return getExactDeviceStateValue(state);
    }

    /**
     * @return the slat orientation in percentage or 0 if not found
     */
    public int getCurrentSlatesOrientation() {
        return getOrientationFromState(findStateWithName("core:SlateOrientationState"));
    }

    /**
     * Extract SlateOrientationState event from an action
     *
     * @param act the action to extract the state from
     * @return -1 if no state was found otherwise a value between 0 and 100 in percentage
     */
    public int getSlateOrientationFromAction(Action act) {
        if (act == null) {
            return -1;
        }
        for (DeviceState state : getStateFromAction(act)) {
            if (state.getName().equalsIgnoreCase("core:SlateOrientationState")) {
                // Decoded with the closure decoder, so a "rocker" orientation value yields 95.
                return getClosurePositionFromState(state);
            }
        }
        return -1;
    }

    /**
     * Set both closure and orientation in percentage
     *
     * @param posClosure      roller shutter desired value between 0 (open) and 100 (fully closed)
     * @param posOrientation  Orientation in percentage value between 0 (no) and 100 (fully open)
     * @param label The label of the execution
     *
     * @return null when no error occurs
     */
    public String setClosureAndOrientation(int posClosure, int posOrientation, String label) {
        return applyWithCommand(DeviceCommandUtils.getClosureAndOrientationCommandForPOPORS(posClosure,
                                                                                                  posOrientation),
                                      label, false);
    }


    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        ArrayList<DeviceState> result = new ArrayList<>();
        if (commandList == null || commandList.size() == 0) {
            return result;
        }
        Command command = commandList.get(0);
        DeviceState closureState = null;
        DeviceState orientationState = null;

        // Every parameterless command predicts orientation 0; close/down and open/up replace it
        // with 100 and also add a closure state of 100 or 0.
        if (command.getParameters() == null || command.getParameters().size() == 0) {
            // Default orientation
            orientationState = new DeviceState();
            orientationState.setName("core:SlateOrientationState");
            orientationState.setType(CommandParameter.Type.INTEGER);
            orientationState.setValue("0");
            if ("close".equals(command.getCommandName()) || "down".equals(command.getCommandName())) {
                closureState = new DeviceState();
                closureState.setName("core:ClosureOrRockerPositionState");
                closureState.setType(CommandParameter.Type.INTEGER);
                closureState.setValue("100");

                orientationState = new DeviceState();
                orientationState.setName("core:SlateOrientationState");
                orientationState.setType(CommandParameter.Type.INTEGER);
                orientationState.setValue("100");
            } else if ("open".equals(command.getCommandName()) || "up".equals(command.getCommandName())) {
                closureState = new DeviceState();
                closureState.setName("core:ClosureOrRockerPositionState");
                closureState.setType(CommandParameter.Type.INTEGER);
                closureState.setValue("0");

                orientationState = new DeviceState();
                orientationState.setName("core:SlateOrientationState");
                orientationState.setType(CommandParameter.Type.INTEGER);
                orientationState.setValue("100");
            }
        } else {
            // A command with a single parameter predicts nothing; two or more parameters map to
            // closure then orientation regardless of the command name.
            if (command.getParameters().size() > 1) {
                closureState = new DeviceState();
                closureState.setName("core:ClosureOrRockerPositionState");
                closureState.setType(command.getParameters().get(0).getType());
                closureState.setValue(command.getParameters().get(0).getValue());

                orientationState = new DeviceState();
                orientationState.setName("core:SlateOrientationState");
                orientationState.setType(command.getParameters().get(1).getType());
                orientationState.setValue(command.getParameters().get(1).getValue());
            }
        }

        if (closureState != null) {
            result.add(closureState);
        }
        if (orientationState != null) {
            result.add(orientationState);
        }
        return result;
    }
}
