/*
 * Models a window lock whose reported state combines two device states: an open/closed state and a
 * locked state. Reading prefers OPEN from core:OpenClosedState and otherwise falls back to
 * core:WindowLockedState. setState sends a command built by DeviceCommandUtils.
 * getStateFromCommandList maps a sent close, open or setLockPosition command to a predicted state
 * named core:OpenCloseState, and getLockStateFromAction accepts that spelling alongside the live
 * one, so predicted and live states convert the same way.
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

public class WindowLock extends Device {

    public WindowLock(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * A null state gives UNKNOWN. A non-null state passes its raw value to fromString, without the
     * lowercasing used for the HVAC mode.
     */
    public static EPOSDevicesStates.WindowLockState getLockStateFromDeviceState(DeviceState deviceState) {
        if (deviceState == null) {
            return EPOSDevicesStates.WindowLockState.UNKNOWN;
        } else {
            return EPOSDevicesStates.WindowLockState.fromString(deviceState.getValue());
        }
    }

    /**
     * Open wins over lock: an OPEN open/closed state is returned as is. In every other case the
     * locked state decides, which gives UNKNOWN when that state is absent.
     */
    public EPOSDevicesStates.WindowLockState getCurrentState() {
        EPOSDevicesStates.WindowLockState state = EPOSDevicesStates.WindowLockState.UNKNOWN;
        DeviceState stateTmp = findStateWithName("core:OpenClosedState");
        state = getLockStateFromDeviceState(stateTmp);
        if (EPOSDevicesStates.WindowLockState.OPEN == state) {
            return EPOSDevicesStates.WindowLockState.OPEN;
        } else {
            stateTmp = findStateWithName("core:WindowLockedState");
            state = getLockStateFromDeviceState(stateTmp);
            return state;
        }
    }


    /**
     * Scans the states predicted from the action and returns from the first whose name matches, so
     * list order decides when both an open/close and a locked state are present. Names compare
     * without case, and both core:OpenClosedState and core:OpenCloseState count.
     */
    public EPOSDevicesStates.WindowLockState getLockStateFromAction(Action action) {
        if (action == null)
            return EPOSDevicesStates.WindowLockState.UNKNOWN;

        List<DeviceState> states = this.getStateFromAction(action);
        for (DeviceState state : states) {
            if (state.getName().equalsIgnoreCase("core:OpenClosedState")
                    || state.getName().equalsIgnoreCase("core:OpenCloseState")) {
                return getLockStateFromDeviceState(state);
            } else if (state.getName().equalsIgnoreCase("core:WindowLockedState")) {
                return getLockStateFromDeviceState(state);
            }
        }
        return EPOSDevicesStates.WindowLockState.UNKNOWN;
    }

    public String setState(EPOSDevicesStates.WindowLockState state, String label) {
        return this.applyWithCommand(DeviceCommandUtils.getCommandForState(state), label, false);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        // Only the first command is examined; any further commands in the list are ignored.
        List<DeviceState> states = new ArrayList<>();
        if (commands == null || commands.size() == 0)
            return states;

        DeviceState state = null;
        Command command = commands.get(0);
        // close and open are only recognised without parameters. setLockPosition is only
        // recognised with at least one parameter, and its first parameter becomes the value.
        if (command.getParameters() == null || command.getParameters().size() == 0) {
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
        } else {
            if ("setLockPosition".equals(command.getCommandName())) {
                state = new DeviceState();
                state.setName("core:OpenCloseState");
                state.setType(CommandParameter.Type.STRING);
                if (command.getParameters() != null) {
                    state.setValue(command.getParameters().get(0).getValue());
                }
            }
        }
        // An unrecognised command leaves state null, which gives an empty list.
        if (state != null)
            states.add(state);

        return states;
    }

}
