/*
 * Models a garage door whose position may be reported in any of three states: "core:ClosureState",
 * "core:OpenClosedState" or "core:OpenClosedUnknownState". The current reading tries them in that
 * fixed order. The action reader accepts whichever of the three appears first in the derived list.
 * Predicted states are always written as "core:OpenClosedUnknownState". getAssociatedControllables
 * groups the two garage-opener controllables together.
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

public class PositionableGarageDoor extends Device {

    public PositionableGarageDoor(JSONObject deviceJSONObject) {
        super(deviceJSONObject);
    }

    /**
     * Tries the closure state first, then the open-closed state, then the open-closed-unknown
     * state; if none exists, the null state converts to 0.
     */
    public int getCurrentClosurePosition() {
        DeviceState deviceDefinitionState = findStateWithName("core:ClosureState");
        if (deviceDefinitionState != null) {
            return getClosurePositionFromState(deviceDefinitionState);
        }
        deviceDefinitionState = findStateWithName("core:OpenClosedState");
        if (deviceDefinitionState != null) {
            return getClosurePositionFromState(deviceDefinitionState);
        }
        deviceDefinitionState = findStateWithName("core:OpenClosedUnknownState");
        return getClosurePositionFromState(deviceDefinitionState);

    }

    /**
     * A null state gives 0, so a door that reports none of the three states reads as position 0.
     */
    public static int getClosurePositionFromState(DeviceState deviceDefinitionState) {
        if (deviceDefinitionState == null) {
            return 0;
        }
        return getExactDeviceStateValue(deviceDefinitionState);
    }

    /**
     * Returns on the first derived state whose name matches any of the three, ignoring case, in
     * the list's own order rather than in the priority order used by getCurrentClosurePosition;
     * returns -1 for a null action or no match.
     */
    public int getClosurePositionFromAction(Action action) {
        if (action == null) {
            return -1;
        }
        List<DeviceState> deviceDefinitionStates = getStateFromAction(action);
        for (DeviceState deviceDefinitionState : deviceDefinitionStates) {
            if (deviceDefinitionState.getName().equalsIgnoreCase("core:ClosureState")) {
                return getClosurePositionFromState(deviceDefinitionState);
            } else if (deviceDefinitionState.getName().equalsIgnoreCase("core:OpenClosedState")) {
                return getClosurePositionFromState(deviceDefinitionState);
            } else if (deviceDefinitionState.getName().equalsIgnoreCase("core:OpenClosedUnknownState")) {
                return getClosurePositionFromState(deviceDefinitionState);
            }
        }
        return -1;
    }

    /**
     * The closure value goes to DeviceCommandUtils, and the version flag is forwarded unchanged.
     */
    public String setClosurePosition(int closure, String label, final boolean isPodCloudVersionGTE412) {
        Command command = DeviceCommandUtils.getCommandForClosureOrOpenClose(closure);
        return applyWithCommand(command, label, isPodCloudVersionGTE412);
    }

    public String goToMemorizedPosition(String label) {
        return applyWithCommand(DeviceCommandUtils.getMyCommand(), label, false);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        // Only the first command is used, and the single predicted state is always named
        // "core:OpenClosedUnknownState", whichever state the device actually reports.
        List<DeviceState> deviceStates = new ArrayList<>();
        if (commands == null || commands.size() == 0) {
            return deviceStates;
        }
        Command command = commands.get(0);
        DeviceState deviceDefinitionState = null;

        if (command.getParameters() != null && command.getParameters().size() != 0) {
            CommandParameter commandParameter = command.getParameters().get(0);
            // "setClosure" copies the first parameter's type and value verbatim; other
            // parameterised commands predict nothing.
            if ("setClosure".equals(command.getCommandName())) {
                deviceDefinitionState = new DeviceState();
                deviceDefinitionState.setName("core:OpenClosedUnknownState");
                deviceDefinitionState.setType(commandParameter.getType());
                deviceDefinitionState.setValue(commandParameter.getValue());
            }

        } else {
            // "open" and "up" predict 0, and "close" and "down" predict 100, compared
            // case-sensitively.
            if ("open".equals(command.getCommandName())
                    || "up".equals(command.getCommandName())) {
                deviceDefinitionState = new DeviceState();
                deviceDefinitionState.setName("core:OpenClosedUnknownState");
                deviceDefinitionState.setType(CommandParameter.Type.INTEGER);
                deviceDefinitionState.setValue("0");

            } else if ("close".equals(command.getCommandName())
                    || "down".equals(command.getCommandName())) {
                deviceDefinitionState = new DeviceState();
                deviceDefinitionState.setName("core:OpenClosedUnknownState");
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
    public List<String> getAssociatedControllables() {
        // Arrays.asList gives a fixed-size list. If this device's controllable is either name, for
        // example "io:SlidingGarageOpenerIOComponent", both names are returned; otherwise the
        // result is an empty immutable list.
        List<String> controllables = Arrays.asList("io:GarageOpenerIOComponent", "io:SlidingGarageOpenerIOComponent");
        if (controllables.contains(getControllable())) {
            return controllables;
        }
        return Collections.emptyList();
    }
}
