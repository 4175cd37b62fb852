/*
 * Controls a roller shutter that can move to a closure position either normally or at low speed,
 * and manages its memorized position. Commands are built by DeviceCommandUtils and applied through
 * applyWithCommand. Low-speed moves are tracked under a state literally named
 * setClosureAndLinearSpeed, next to core:ClosureState, and both names are accepted when reading a
 * closure position back from an action. getStateFromCommandList predicts one state from the first
 * command of a list. The discrete checks look for the low-speed state name among the current
 * states or an action's states.
 */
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

public class PositionableRollerShutterWithLowSpeedManagement extends Device {

    public PositionableRollerShutterWithLowSpeedManagement(JSONObject jsonData) {
        super(jsonData);
    }

    public int getCurrentClosurePosition() {
        // There is no null check here, so a missing state is passed straight to
        // getExactDeviceStateValue.
        return getClosurePositionFromState(findStateWithName("core:ClosureState"));
    }

    public String setClosurePosition(int closurePosition, boolean lowSpeed, String label) {
        Command command;
        // When lowSpeed is true, the position-and-linear-speed command is used. When it is false,
        // getCommandForClosureOrOpenClose is used, and no Yokis refresh follows, unlike
        // PositionableRollerShutter.
        if (lowSpeed) {
            command = DeviceCommandUtils.getCommandForClosurePositionAndLinearSpeed(closurePosition);
        } else {
            command = DeviceCommandUtils.getCommandForClosureOrOpenClose(closurePosition);
        }
        return this.applyWithCommand(command, label, false);
    }

    public String setMemorizedPosition(int closurePosition, String label) {
        // KNX sends nothing and returns null. Other protocols apply the memorized-position command
        // with the extra last flag set to true.
        if (isProtocol(Protocol.KNX)) {
            return null;
        } else {
            return this.applyWithCommand(DeviceCommandUtils.setMemorizedPositionCommand(closurePosition), label, false, true);
        }
    }


    public int getMemorizedPosition() {
        // A null or empty value gives -1. Any other text is parsed as a decimal int, and a
        // non-numeric value throws NumberFormatException.
        String memorizedPositionString = getValueForDeviceStateName("core:Memorized1PositionState");
        if (!TextUtils.isEmpty(memorizedPositionString)) {
            return Integer.parseInt(memorizedPositionString);
        } else {
            return -1;
        }
    }

    public String goToMemorizedPosition(String label) {
        // Only YOKIS gets the dedicated memorized-position command here. ZWAVE and every other
        // non-KNX protocol send the My command.
        if (isProtocol(Protocol.KNX)) {
            return null;
        } else if (isProtocol(Protocol.YOKIS)) {
            return this.applyWithCommand(DeviceCommandUtils.getMemorizedPositionCommand(), label, false);
        } else {
            return this.applyWithCommand(DeviceCommandUtils.getMyCommand(), label, false);
        }
    }

    public boolean isDiscrete() {
        // True when a current state carries the low-speed name, whatever its value.
        return findStateWithName("setClosureAndLinearSpeed") != null;
    }

    public static int getClosurePositionFromState(DeviceState state) {
        return Device.getExactDeviceStateValue(state);
    }

    public boolean isDiscreteFromAction(Action action) {
        if (action == null) {
            return false;
        }
        List<DeviceState> deviceStateList = this.getStateFromAction(action);
        for (DeviceState deviceState : deviceStateList) {
            // Returns true on the first case-insensitive name match. A null action or no match
            // gives false.
            if (deviceState.getName().equalsIgnoreCase("setClosureAndLinearSpeed")) {
                return true;
            }
        }
        return false;
    }

    public int getClosurePositionFromAction(Action action) {
        if (action == null) {
            return -1;
        }
        List<DeviceState> deviceStateList = this.getStateFromAction(action);
        for (DeviceState deviceState : deviceStateList) {
            // Either name counts, and the first match in list order wins, so the value may come
            // from the low-speed state.
            if (deviceState.getName().equalsIgnoreCase("core:ClosureState") ||
                    deviceState.getName().equalsIgnoreCase("setClosureAndLinearSpeed")) {
                return getClosurePositionFromState(deviceState);
            }
        }
        return -1;
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> deviceStateList = new ArrayList<>();
        if (commands != null && commands.size() != 0) {
            Command command = commands.get(0);
            DeviceState stateToAddInList = null;
            // A command without parameters predicts closure 100 for close or down and 0 for open
            // or up. Any other name predicts nothing.
            if (command.getParameters() == null || command.getParameters().size() == 0) {
                if ("close".equals(command.getCommandName()) || "down".equals(command.getCommandName())) {
                    stateToAddInList = new DeviceState();
                    stateToAddInList.setName("core:ClosureState");
                    stateToAddInList.setType(CommandParameter.Type.INTEGER);
                    stateToAddInList.setValue("100");
                } else if ("open".equals(command.getCommandName()) || "up".equals(command.getCommandName())) {
                    stateToAddInList = new DeviceState();
                    stateToAddInList.setName("core:ClosureState");
                    stateToAddInList.setType(CommandParameter.Type.INTEGER);
                    stateToAddInList.setValue("0");
                }
            } else {
                CommandParameter commandParameter = command.getParameters().get(0);
                // setClosureAndLinearSpeed stores the first parameter under a state with that same
                // name, while setClosure stores it as core:ClosureState. For example,
                // setClosureAndLinearSpeed with 30 predicts setClosureAndLinearSpeed 30.
                if ("setClosureAndLinearSpeed".equals(command.getCommandName())) {
                    stateToAddInList = new DeviceState();
                    stateToAddInList.setName("setClosureAndLinearSpeed");
                    stateToAddInList.setType(commandParameter.getType());
                    stateToAddInList.setValue(commandParameter.getValue());
                } else if ("setClosure".equals(command.getCommandName())) {
                    stateToAddInList = new DeviceState();
                    stateToAddInList.setName("core:ClosureState");
                    stateToAddInList.setType(commandParameter.getType());
                    stateToAddInList.setValue(commandParameter.getValue());
                }
            }
            if (stateToAddInList != null) {
                deviceStateList.add(stateToAddInList);
            }
        }
        return deviceStateList;
    }
}
