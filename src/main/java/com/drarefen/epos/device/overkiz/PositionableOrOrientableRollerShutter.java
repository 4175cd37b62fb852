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

public class PositionableOrOrientableRollerShutter extends Device {

    public PositionableOrOrientableRollerShutter(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Set both closure and orientation
     *
     * @param posClosure      roller shutter desired level between 0 and 100 (closed)
     * @param posOrientation  Orientation level between 0 (no) and 100 (fully open)
     * @param label The label of the execution
     *
     * @return null when no error occurs
     */
    public String setClosureAndOrientation(int posClosure, int posOrientation, String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForClosureOrOrientation(posClosure,
                                                                                     posOrientation),
                                      label, false);
    }

    /**
     * Extract ClosureOrRockerPositionState event from a deviceState
     *
     * @param state deviceState to get values from
     * @return the closure level in percentage or 0 if no value has been found
     */
    public static int getClosurePositionFromState(DeviceState state) {
        // A missing state yields 0, which matches a real fully open position;
        // getClosurePositionFromAction returns -1 instead, so callers can tell a missing state
        // apart.
        if (state == null) {
            return 0;
        }
        // the rocker position is reported as 95
        if ("rocker".equalsIgnoreCase(state.getValue())) {
            return 95;
        }
        return getExactDeviceStateValue(state);
    }

    /**
     * @return value between 0 and 100 in percentage
     */
    public int getCurrentClosurePosition() {
        return getClosurePositionFromState(findStateWithName("core:ClosureOrRockerPositionState"));
    }

    /**
     * Extract DeviceState event from an action
     *
     * @param act action to get the state from
     * @return -1 if no state was found or value between 0 and 100 in percentage otherwise
     */
    public int getClosurePositionFromAction(Action act) {
        if (act == null) {
            return -1;
        }
        for (DeviceState state : getStateFromAction(act)) {
            if (state.getName().equalsIgnoreCase("core:ClosureOrRockerPositionState")) {
                // Same 95 mapping as getClosurePositionFromState, applied before delegating.
                if (state.getValue().equalsIgnoreCase("rocker")) {
                    return 95;
                }
                return getClosurePositionFromState(state);
            }
        }
        return -1;
    }

    /**
     * Extract SlateOrientationState event from a deviceState
     *
     * @param state deviceState to extract the orientation from
     * @return the slat orientation in percentage or 100 if no values has been found
     */
    public static int getOrientationFromState(DeviceState state) {
        if (state == null) {
            // A missing orientation defaults to 100, unlike the progressive shutter, which
            // defaults to 0.
            return 100;
        }
        return getExactDeviceStateValue(state);
    }

    /**
     * @return the slat orientation in percentage or 100 if no values has been found
     */
    public int getCurrentSlatesOrientation() {
        return getOrientationFromState(findStateWithName("core:SlateOrientationState"));
    }

    /**
     * Extract SlateOrientationState event from an action
     *
     * @param act action to extract the state from
     * @return -1 if no state was found and the orientation in percentage otherwise
     */
    public int getSlatesOrientationFromAction(Action act) {
        if (act == null) {
            return -1;
        }
        for (DeviceState state : getStateFromAction(act)) {
            if (state.getName().equalsIgnoreCase("core:SlateOrientationState")) {
                // The orientation is decoded with the closure decoder, so a "rocker" value here
                // also yields 95.
                return getClosurePositionFromState(state);
            }
        }
        return -1;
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
        // Both open and close predict orientation 100; only closure differs, 0 for open and 100
        // for close.
        if (command.getParameters() == null || command.getParameters().size() == 0) {
            if ("close".equals(command.getCommandName())) {
                closureState = new DeviceState();
                closureState.setName("core:ClosureOrRockerPositionState");
                closureState.setType(CommandParameter.Type.INTEGER);
                closureState.setValue("100");
                orientationState = new DeviceState();
                orientationState.setName("core:SlateOrientationState");
                orientationState.setType(CommandParameter.Type.INTEGER);
                orientationState.setValue("100");
            } else if ("open".equals(command.getCommandName())) {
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
            // Any parameterised command, whatever its name, is treated as closure (first
            // parameter) plus optional orientation (second parameter, default 100).
            closureState = new DeviceState();
            closureState.setName("core:ClosureOrRockerPositionState");
            closureState.setType(command.getParameters().get(0).getType());
            closureState.setValue(command.getParameters().get(0).getValue());
            if (command.getParameters().size() > 1) {
                orientationState = new DeviceState();
                orientationState.setName("core:SlateOrientationState");
                orientationState.setType(command.getParameters().get(1).getType());
                orientationState.setValue(command.getParameters().get(1).getValue());
            } else {
                orientationState = new DeviceState();
                orientationState.setName("core:SlateOrientationState");
                orientationState.setType(CommandParameter.Type.INTEGER);
                orientationState.setValue("100");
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
