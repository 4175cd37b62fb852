/*
 * Models a door lock with two separate aspects, whether the door is open or closed and whether it
 * is locked or unlocked, each kept in its own named device state. Readers fetch a state by name
 * and map its value to a PortalStates, LockStates or BatteryState enum, falling back to UNKNOWN.
 * Commands are built by DeviceCommandUtils and sent through applyWithCommand.
 * getStateFromCommandList predicts the states a parameterless command leads to, and the FromAction
 * methods read those predictions back through getStateFromAction.
 */
package com.drarefen.epos.device.overkiz;

import android.text.TextUtils;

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

public class DoorLock extends Device {
    /**
     * Instantiates a new Device.
     *
     * @param configuration the JSON configuration of the device
     */
    public DoorLock(JSONObject configuration) {
        super(configuration);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        ArrayList<DeviceState> deviceStateList = new ArrayList<>();

        if (commands == null || commands.size() == 0) {
            return deviceStateList;
        }

        // commands.get(0) cannot fail here, because the guard above has already returned for a
        // null or empty list.
        Command command = commands.get(0);

        DeviceState state = null;
        DeviceState secondaryState = null;



        // Only the first command is used, and only when it carries no parameters; a command with
        // parameters yields an empty list.
        if (command.getParameters() == null || command.getParameters().size() == 0) {
            // open and close set only core:OpenCloseState, while the lock commands below write
            // core:OpenClosedState, a different name. getDoorLockStateFromAction accepts both
            // names.
            if ("close".equals(command.getCommandName())) {
                state = new DeviceState();
                state.setName("core:OpenCloseState");
                state.setType(CommandParameter.Type.STRING);
                state.setValue("close");
            } else if ("open".equals(command.getCommandName())) {
                state = new DeviceState();
                state.setName("core:OpenCloseState");
                state.setType(CommandParameter.Type.STRING);
                state.setValue("open");
            }
            else if ("unlock".equals(command.getCommandName()) || "unlocked".equals(command.getCommandName())) {
                state = new DeviceState();
                state.setName("core:LockedUnlockedState");
                state.setType(CommandParameter.Type.STRING);
                state.setValue("unlocked");

                secondaryState = new DeviceState();
                secondaryState.setName("core:OpenClosedState");
                secondaryState.setType(CommandParameter.Type.STRING);
                secondaryState.setValue("open");
            }
            else if ("lock".equals(command.getCommandName()) || "locked".equals(command.getCommandName())) {
                state = new DeviceState();
                state.setName("core:LockedUnlockedState");
                state.setType(CommandParameter.Type.STRING);
                state.setValue("locked");

                secondaryState = new DeviceState();
                secondaryState.setName("core:OpenClosedState");
                secondaryState.setType(CommandParameter.Type.STRING);
                secondaryState.setValue("close");
            }

        }

        // The secondary door-position state is added first, so for a lock or unlock command
        // getDoorLockStateFromAction finds it before the lock state.
        if (secondaryState != null) {
            deviceStateList.add(secondaryState);
        }

        if (state != null) {
            deviceStateList.add(state);
        }

        return deviceStateList;
    }



    public EPOSDevicesStates.PortalStates getCurrentDoorLockPosition() {

        // The live position is read only from core:OpenClosedState, not from the
        // core:OpenCloseState name that open and close predictions set.
        DeviceState state = findStateWithName("core:OpenClosedState");

        return getDoorLockStateFromState(state);
    }


    /**
     * Gets the door lock state from a given device state.
     *
     * @param state DeviceState to apply on the DeviceState model.
     * @return PortalStates by file return PortalStates#CLOSE PortalStates#OPEN PortalStates#UNKNOWN.
     */
    private EPOSDevicesStates.PortalStates getDoorLockStateFromState(DeviceState state) {
        // A missing state gives UNKNOWN without calling getExactDeviceStateValue.
        if (state == null)
            return EPOSDevicesStates.PortalStates.UNKNOWN;

        // Only the two ends of the range are mapped: 100 gives CLOSE, 0 gives OPEN, and any
        // partial value such as 50 gives UNKNOWN.
        int closureValue = getExactDeviceStateValue(state);

        if (closureValue == 100)
            return EPOSDevicesStates.PortalStates.CLOSE;
        else if (closureValue == 0)
            return EPOSDevicesStates.PortalStates.OPEN;
        else
            return EPOSDevicesStates.PortalStates.UNKNOWN;
    }

    /**
     * Gets door lock state from action.
     *
     * @param action     the action
     * @return PortalStates by file return PortalStates#CLOSE PortalStates#OPEN PortalStates#UNKNOWN.
     */
    public EPOSDevicesStates.PortalStates getDoorLockStateFromAction(Action action) {
        if (action == null)
            return EPOSDevicesStates.PortalStates.UNKNOWN;

        List<DeviceState> deviceStateList = getStateFromAction(action);
        // Returns on the first state whose name matches any of the listed door names, compared
        // without case. Every branch applies the same conversion.
        for (DeviceState state : deviceStateList) {
            if (state.getName().equalsIgnoreCase("core:OpenClosedState")
                    || state.getName().equalsIgnoreCase("core:OpenCloseState")) {
                return getDoorLockStateFromState(state);
            }
            else if (state.getName().equalsIgnoreCase("open") || state.getName().equalsIgnoreCase("opened")) {
                return getDoorLockStateFromState(state);
            }
            else if (state.getName().equalsIgnoreCase("close")  || state.getName().equalsIgnoreCase("closed")) {
                return getDoorLockStateFromState(state);
            }
        }

        return EPOSDevicesStates.PortalStates.UNKNOWN;
    }

    /**
     * Open the door.
     *
     * @param label The label of the execution
     */
    public String doorOpen(String label) {

        // Returns the string from applyWithCommand unchanged, as doorClose, unlock and lock also
        // do.
        Command command = DeviceCommandUtils.getOpenCommand();

        return applyWithCommand(command, label, false);
    }

    /**
     * Close the doorlock
     *
     * @param label The label of the execution
     */
    public String doorClose(String label) {

        Command command = DeviceCommandUtils.getCloseCommand();

        return applyWithCommand(command, label, false);
    }





    /**
     * Gets lock state.
     *
     * @return the lock state
     */
    public EPOSDevicesStates.LockStates getCurrentLockState() {

        DeviceState state = findStateWithName("core:LockedUnlockedState");

        return getLockStateFromState(state);
    }


    /**
     * Gets lock state from state.
     *
     * @param state the state
     * @return the lock state from state
     */
    public EPOSDevicesStates.LockStates getLockStateFromState(DeviceState state) {

        if (state == null)
            return EPOSDevicesStates.LockStates.UNKNOWN;

        String closureValue = state.getValue();
        // The state must carry the lock-state name, compared without case. A state of another name
        // gives UNKNOWN even if its value is "locked".
        if(state.getName().equalsIgnoreCase("core:LockedUnlockedState")){

            if (closureValue.equalsIgnoreCase("locked"))
                return EPOSDevicesStates.LockStates.LOCKED;
            else if (closureValue.equalsIgnoreCase("unlocked"))
                return EPOSDevicesStates.LockStates.UNLOCKED;
            else
                return EPOSDevicesStates.LockStates.UNKNOWN;
        }

        return EPOSDevicesStates.LockStates.UNKNOWN;
    }

    /**
     * Gets battery state.
     *
     * @return the battery state
     */
    public EPOSDevicesStates.BatteryState getCurrentBatteryState() {

        String batteryState = getValueForDeviceStateName("core:BatteryState");

        // TextUtils.isEmpty covers both a missing and an empty value, and both give UNKNOWN, as
        // does any unlisted value. Matching ignores case, so "VeryLow" gives VERY_LOW.
        if (!TextUtils.isEmpty(batteryState)) {
            if (batteryState.equalsIgnoreCase("full")) {
                return EPOSDevicesStates.BatteryState.FULL;
            }
            else if (batteryState.equalsIgnoreCase("normal")) {
                return EPOSDevicesStates.BatteryState.NORMAL;
            }
            else if (batteryState.equalsIgnoreCase("low")) {
                return EPOSDevicesStates.BatteryState.LOW;
            }
            else if (batteryState.equalsIgnoreCase("verylow")) {
                return EPOSDevicesStates.BatteryState.VERY_LOW;
            }
        }

        return EPOSDevicesStates.BatteryState.UNKNOWN;
    }

    /**
     * Gets lock state from action.
     *
     * @param action the action
     * @return LockStates#LOCKED LockStates#UNLOCKED LockStates#UNKNOWN.
     */
    public EPOSDevicesStates.LockStates getLockStateFromAction(Action action) {
        if (action == null)
            return EPOSDevicesStates.LockStates.UNKNOWN;

        List<DeviceState> deviceStateList = getStateFromAction(action);

        // Only the lock state counts here; the door-position state that lock and unlock
        // predictions also add is skipped.
        for (DeviceState state : deviceStateList) {
            if (state.getName().equalsIgnoreCase("core:LockedUnlockedState")) {
                return getLockStateFromState(state);
            }
        }

        return EPOSDevicesStates.LockStates.UNKNOWN;
    }

    /**
     * Unlock the lock
     *
     * @param label The label of the execution
     */
    public String unlock(String label) {
        Command command = DeviceCommandUtils.getCommandForUnlock();
        return applyWithCommand(command, label, false);
    }

    /**
     * Lock the door
     *
     * @param label The label of the execution
     */
    public String lock(String label) {
        Command command = DeviceCommandUtils.getCommandForLock();
        return applyWithCommand(command, label, false);
    }


}
