/*
 * Models a door lock whose open/closed position may be unknown, mapping raw states to the
 * LockStates and OpenCloseStates enums. Current values come from findStateWithName and history
 * values from an Action's states, and both routes share getLockStateFromState and
 * getOpenCloseStateStateFromState. lock and unlock send commands built by DeviceCommandUtils
 * through applyWithCommand and return its execution identifier. getStateFromCommandList predicts
 * the states that a parameterless lock, unlock, open or close command should produce, and
 * getAssociatedControllables groups the two lock controllable types together.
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class LockUnlockDoorLockWithUnknownPosition extends Device {

    public LockUnlockDoorLockWithUnknownPosition(JSONObject data) {
        super(data);
    }

    /**
     * From State
     * Get the current lock state
     */
    public EPOSDevicesStates.LockStates getCurrentLockState() {
        return getLockStateFromState(findStateWithName("core:LockedUnlockedState"));
    }

    /**
     * From State
     * Get the current open/close state
     */
    public EPOSDevicesStates.OpenCloseStates getCurrentOpenCloseState() {
        return getOpenCloseStateStateFromState(findStateWithName("core:OpenClosedState"));
    }

    /**
     * From State Info, Get the current lock state
     */
    public EPOSDevicesStates.LockStates getLockStateFromState(DeviceState aState) {
        // A missing state maps to UNKNOWN rather than failing, so a device that never reported the
        // state reads as UNKNOWN.
        if (aState == null) {
            return EPOSDevicesStates.LockStates.UNKNOWN;
        }

        String stateValue = aState.getValue();

        // Two state names can answer the lock question: the explicit locked/unlocked value,
        // matched ignoring case, or the open/closed position. Any other value or name gives
        // UNKNOWN.
        if (aState.getName().equalsIgnoreCase("core:LockedUnlockedState")) {
            if (stateValue.equalsIgnoreCase("locked")) {
                return EPOSDevicesStates.LockStates.LOCKED;
            } else if (stateValue.equalsIgnoreCase("unlocked")) {
                return EPOSDevicesStates.LockStates.UNLOCKED;
            }
        } else if (aState.getName().equalsIgnoreCase("core:OpenClosedState")) {
            // An open/closed value of 0 is taken as unlocked; other values say nothing about the
            // lock, so the method falls through to UNKNOWN.
            if (getExactDeviceStateValue(aState) == 0) {
                return EPOSDevicesStates.LockStates.UNLOCKED;
            }
        }

        return EPOSDevicesStates.LockStates.UNKNOWN;
    }

    /**
     * From State Info, Get the current open/close state
     */
    public EPOSDevicesStates.OpenCloseStates getOpenCloseStateStateFromState(DeviceState aState) {
        if (aState == null) {
            return EPOSDevicesStates.OpenCloseStates.UNKNOWN;
        }

        if (aState.getName().equalsIgnoreCase("core:OpenClosedState")) {
            // The numeric position decides: 100 maps to CLOSE and 0 to OPEN, while any other value
            // or state name stays UNKNOWN; for example, a value of 50 returns UNKNOWN.
            int stateValue = getExactDeviceStateValue(aState);

            if (stateValue == 100) {
                return EPOSDevicesStates.OpenCloseStates.CLOSE;
            } else if (stateValue == 0) {
                return EPOSDevicesStates.OpenCloseStates.OPEN;
            }

        }

        return EPOSDevicesStates.OpenCloseStates.UNKNOWN;
    }

    /**
     * From The History Info, Get the current open/close state
     */
    public EPOSDevicesStates.OpenCloseStates getOpenCloseStateFromAction(Action action) {
        // A null action short-circuits to UNKNOWN before getStateFromAction is called.
        if (action == null) {
            return EPOSDevicesStates.OpenCloseStates.UNKNOWN;
        }

        for (DeviceState aState : getStateFromAction(action)) {
            if (aState.getName().equalsIgnoreCase("core:OpenClosedState")) {
                return getOpenCloseStateStateFromState(aState);
            }
        }

        return EPOSDevicesStates.OpenCloseStates.UNKNOWN;
    }

    /**
     * From The History Info, Get the current lock state
     */
    public EPOSDevicesStates.LockStates getLockStateFromAction(Action action) {
        if (action == null) {
            return EPOSDevicesStates.LockStates.UNKNOWN;
        }

        // States are scanned in order and the first decisive one wins. A locked/unlocked state
        // returns its mapped value at once, while an open/closed state returns only when its value
        // is 0 (UNLOCKED); otherwise the scan moves on to later states.
        for (DeviceState aState : getStateFromAction(action)) {
            if (aState.getName().equalsIgnoreCase("core:LockedUnlockedState")) {
                return getLockStateFromState(aState);
            } else if (aState.getName().equalsIgnoreCase("core:OpenClosedState")) {
                if (getExactDeviceStateValue(aState) == 0) {
                    return EPOSDevicesStates.LockStates.UNLOCKED;
                }
            }
        }

        return EPOSDevicesStates.LockStates.UNKNOWN;
    }

    /**
     * Unlock Command
     */
    public String unlock(String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForUnlock(), label, false);
    }

    /**
     * Lock Command
     */
    public String lock(String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForLock(), label, false);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        /**
         * Get the corresponding lock/open state
         */

        ArrayList<DeviceState> states = new ArrayList<>();

        // Null or empty input yields an empty list; only the first command is translated.
        if (commands == null || commands.size() == 0) {
            return states;
        }

        Command command = commands.get(0);
        DeviceState mainState = null;
        DeviceState doorClosedState = null;

        // Only parameterless commands are mapped; a command carrying parameters, or one with an
        // unrecognised name, produces no states.
        if (command.getParameters() == null || command.getParameters().size() == 0) {
            if ("close".equals(command.getCommandName())) {
                mainState = new DeviceState();
                mainState.setName("core:OpenClosedState");
                mainState.setType(CommandParameter.Type.STRING);
                mainState.setValue("close");
            } else if ("open".equals(command.getCommandName())) {
                mainState = new DeviceState();
                mainState.setName("core:OpenClosedState");
                mainState.setType(CommandParameter.Type.STRING);
                mainState.setValue("open");
            } else if ("unlock".equals(command.getCommandName()) || "unlocked".equals(command.getCommandName())) {
                mainState = new DeviceState();
                mainState.setName("core:LockedUnlockedState");
                mainState.setType(CommandParameter.Type.STRING);
                mainState.setValue("unlocked");

                // Locking or unlocking also predicts the door as closed, so the open/closed view
                // updates alongside the lock view.
                doorClosedState = new DeviceState();
                doorClosedState.setName("core:OpenClosedState");
                doorClosedState.setType(CommandParameter.Type.STRING);
                doorClosedState.setValue("close");
            } else if ("lock".equals(command.getCommandName()) || "locked".equals(command.getCommandName())) {
                mainState = new DeviceState();
                mainState.setName("core:LockedUnlockedState");
                mainState.setType(CommandParameter.Type.STRING);
                mainState.setValue("locked");

                doorClosedState = new DeviceState();
                doorClosedState.setName("core:OpenClosedState");
                doorClosedState.setType(CommandParameter.Type.STRING);
                doorClosedState.setValue("close");
            }
        }

        // The closed-door state is added before the lock state, so a lock or unlock command
        // returns two entries in that order, while open or close returns one.
        if (doorClosedState != null) {
            states.add(doorClosedState);
        }

        if (mainState != null) {
            states.add(mainState);
        }

        return states;
    }

    @Override
    public List<String> getAssociatedControllables() {
        // Both controllable names form one group: a device of either type reports the full pair,
        // and any other controllable gets an empty list.
        List<String> controllables = Arrays.asList("io:LockUnlockDoorLockWithUnknownPositionIOComponent", "io:UnlockDoorLockWithUnknownPositionIOComponent");

        if (controllables.contains(getControllable())) {
            return controllables;
        } else {
            return Collections.emptyList();
        }
    }


}
