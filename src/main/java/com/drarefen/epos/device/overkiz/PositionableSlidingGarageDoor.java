/*
 * Controls a sliding garage door by closure position and maps both commands and states onto one
 * closure value. The current position prefers core:ClosureState and falls back to
 * core:OpenClosedUnknownState. Predicted states from getStateFromCommandList are always written
 * under core:OpenClosedUnknownState, holding closure-style numbers. getAssociatedControllables
 * links the door to two garage opener controllables, but only when its own controllable is one of
 * them.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class PositionableSlidingGarageDoor extends Device {

    public PositionableSlidingGarageDoor(JSONObject jsonData) {
        super(jsonData);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> deviceStateList = new ArrayList<>();
        // A null or empty list returns an empty list. Otherwise only the first command is used.
        if (commands == null || commands.size() == 0) {
            return deviceStateList;
        }
        Command command = commands.get(0);
        DeviceState deviceState = null;
        // close or down predicts 100 and open or up predicts 0. Any other parameterless name
        // predicts nothing.
        if (command.getParameters() == null || command.getParameters().size() == 0) {
            if ("close".equals(command.getCommandName()) || "down".equals(command.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("core:OpenClosedUnknownState");
                deviceState.setType(CommandParameter.Type.INTEGER);
                deviceState.setValue("100");
            } else if ("open".equals(command.getCommandName()) || "up".equals(command.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("core:OpenClosedUnknownState");
                deviceState.setType(CommandParameter.Type.INTEGER);
                deviceState.setValue("0");
            }
        } else {
            CommandParameter commandParameter = command.getParameters().get(0);
            // A setClosure command copies its first parameter into the unknown-state name. For
            // example, setClosure with 60 predicts core:OpenClosedUnknownState 60.
            if ("setClosure".equals(command.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("core:OpenClosedUnknownState");
                deviceState.setType(commandParameter.getType());
                deviceState.setValue(commandParameter.getValue());
            }
        }
        if (deviceState != null) {
            deviceStateList.add(deviceState);
        }
        return deviceStateList;
    }

    public int getCurrentClosurePosition() {
        final DeviceState closureState = findStateWithName("core:ClosureState");
        // ClosureState wins when it is present. Otherwise the OpenClosedUnknownState lookup is
        // used, and if that is also missing the result is 0.
        if (closureState != null) {
            return getClosurePositionFromState(closureState);
        }
        return getClosurePositionFromState(findStateWithName("core:OpenClosedUnknownState"));
    }

    public static int getClosurePositionFromState(DeviceState state) {
        // Unlike the roller shutters, a null state gives 0 here rather than -1.
        if (state == null) {
            return 0;
        }
        return Device.getExactDeviceStateValue(state);
    }

    public int getClosurePositionFromAction(Action action) {
        if (action == null) {
            return -1;
        }
        final List<DeviceState> deviceStateList = this.getStateFromAction(action);
        // A null list from getStateFromAction gives -1 instead of failing in the loop.
        if (deviceStateList == null) {
            return -1;
        }
        for (DeviceState deviceState : deviceStateList) {
            // Both state names are read the same way, and whichever comes first in list order is
            // returned.
            if (deviceState.getName().equalsIgnoreCase("core:ClosureState")) {
                return getClosurePositionFromState(deviceState);
            } else if (deviceState.getName().equalsIgnoreCase("core:OpenClosedUnknownState")) {
                return getClosurePositionFromState(deviceState);
            }
        }
        return -1;
    }

    public String setClosurePosition(int closurePosition, String label) {
        // Defaults releaseCommandAfterCheck to false.
        return this.setClosurePosition(closurePosition, label, false);
    }

    public String setClosurePosition(int closurePosition, String label, boolean releaseCommandAfterCheck) {
        Command command = DeviceCommandUtils.getCommandForClosure(closurePosition);
        return this.applyWithCommand(command, label, releaseCommandAfterCheck);
    }

    @Override
    public List<String> getAssociatedControllables() {
        List<String> controllables = Arrays.asList("io:GarageOpenerIOComponent", "io:SlidingGarageOpenerIOComponent");
        // For example, a controllable of io:GarageOpenerIOComponent returns both names, while any
        // other controllable returns an empty list.
        return controllables.contains(getControllable()) ? controllables : Collections.<String>emptyList();
    }
}
