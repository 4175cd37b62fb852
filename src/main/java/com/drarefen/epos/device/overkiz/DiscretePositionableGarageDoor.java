/*
 * Models a garage door whose position is a closure value, 0 for open and 100 for closed. The
 * current position comes from core:ClosureState or, if that is absent, from
 * core:OpenClosedUnknownState. getStateFromCommandList turns open, close and setClosure commands
 * into a core:OpenClosedUnknownState entry, so an action can be read back through
 * getStateFromAction as a position or as an open/close state. The remaining methods each build one
 * command through DeviceCommandUtils and pass it to applyWithCommand.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.OpenCloseStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DiscretePositionableGarageDoor extends Device {
    public DiscretePositionableGarageDoor(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Returns -1 when the action is null or carries neither closure state. Otherwise the first
     * entry named core:ClosureState or core:OpenClosedUnknownState, ignoring case, gives the
     * position.
     */
    public int getClosurePositionFromAction(Action action) {
        if (action == null) {
            return -1;
        }
        List<DeviceState> deviceStates = getStateFromAction(action);
        for ( DeviceState deviceState : deviceStates ){
            if (deviceState.getName().equalsIgnoreCase("core:ClosureState")) {
                return getClosurePositionFromState(deviceState);
            }
            if ( deviceState.getName().equalsIgnoreCase("core:OpenClosedUnknownState") ){
                return getClosurePositionFromState(deviceState);
            }
        }
        return -1;
    }

    public OpenCloseStates getOpenedClosedState() {
        DeviceState deviceState = findStateWithName("core:OpenedClosedState");
        // A missing state gives UNKNOWN; otherwise OpenCloseStates.fromString parses the raw
        // value.
        return deviceState != null ? OpenCloseStates.fromString(deviceState.getValue()) : OpenCloseStates.UNKNOWN;
    }

    public int getClosurePositionFromState(DeviceState deviceState) {
        // A null state reads as 0, which is also the open position. Callers that need a "missing"
        // marker must check for null first, as getCurrentClosurePosition does by returning -1.
        if (deviceState == null) {
            return 0;
        }
        return getExactDeviceStateValue(deviceState);
    }

    public int getCurrentClosurePosition() {
        // core:ClosureState takes precedence over core:OpenClosedUnknownState, and with neither
        // present the result is -1.
        DeviceState deviceState = findStateWithName("core:ClosureState");
        if (deviceState != null) {
            return getClosurePositionFromState(deviceState);
        } else {
            deviceState = findStateWithName("core:OpenClosedUnknownState");
            if (deviceState != null) {
                return getClosurePositionFromState(deviceState);
            } else {
                return -1;
            }
        }
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> deviceStates = new ArrayList<>();

        if (commands == null || commands.size() == 0) {
            return deviceStates;
        }
        Command command = commands.get(0);

        com.drarefen.epos.models.DeviceState deviceState = null;

        // Parameterless "close" maps to closure 100 and "open" to 0, both typed INTEGER. These
        // match the positions that getOpenCloseStateFromAction reads back as CLOSE and OPEN.
        if (command.getParameters() == null || command.getParameters().size() == 0) {
            if ( "close".equals(command.getCommandName()) ){
                deviceState = new com.drarefen.epos.models.DeviceState();
                deviceState.setName("core:OpenClosedUnknownState");
                deviceState.setType(com.drarefen.epos.models.CommandParameter.Type.INTEGER);
                deviceState.setValue("100");
            } else if ( "open".equals(command.getCommandName()) ){
                deviceState = new com.drarefen.epos.models.DeviceState();
                deviceState.setName("core:OpenClosedUnknownState");
                deviceState.setType(com.drarefen.epos.models.CommandParameter.Type.INTEGER);
                deviceState.setValue("0");
            }
        } else {
            // With parameters, only setClosure is handled, and its first parameter's type and
            // value are copied unchanged. For example, setClosure with 40 gives a state of 40,
            // which getOpenCloseStateFromAction reports as UNKNOWN.
            com.drarefen.epos.models.CommandParameter parameter = command.getParameters().get(0);
            if ("setClosure".equals(command.getCommandName())) {
                deviceState = new com.drarefen.epos.models.DeviceState();
                deviceState.setName("core:OpenClosedUnknownState");
                deviceState.setType(parameter.getType());
                deviceState.setValue(parameter.getValue());
            }
        }

        // Any other command name yields an empty list.
        if (deviceState != null) {
            deviceStates.add(deviceState);
        }
        return deviceStates;
    }

    /**
     * Discards the result of the three-argument overload and always sends with workflow false.
     */
    public void setClosurePosition(int position, String label) {
        setClosurePosition(position, label, false);
    }

    public String setClosurePosition(int position, String label, boolean workflow) {
        // Unlike the other senders here, passes the caller's workflow flag through.
        Command command = DeviceCommandUtils.getCommandForClosureOrOpenClose(position);
        return applyWithCommand(command, label, workflow);
    }

    public String open(String label) {
        Command command = DeviceCommandUtils.getOpenCommand();
        return applyWithCommand(command, label, false);
    }

    public String close(String label) {
        Command command = DeviceCommandUtils.getCloseCommand();
        return applyWithCommand(command, label, false);
    }

    public String refreshState(String label) {
        Command command = DeviceCommandUtils.getCommandForRefreshState();
        return applyWithCommand(command, label, false);
    }

    @Override
    public void stop(String label) {
        // The result of applyWithCommand is dropped, because the inherited stop returns void.
        Command command = DeviceCommandUtils.getCommandForStop();
        applyWithCommand(command, label, false);
    }

    public OpenCloseStates getOpenCloseStateFromAction(Action action) {
        if (action == null) {
            return OpenCloseStates.UNKNOWN;
        }
        List<DeviceState> deviceStates = getStateFromAction(action);
        for ( DeviceState deviceState : deviceStates ){
            // Exact, case-sensitive name match, unlike the case-insensitive lookup in
            // getClosurePositionFromAction. Closure 0 is open, 100 is closed, anything between
            // is UNKNOWN.
            if (deviceState.getName().equals("core:OpenClosedUnknownState")) {
                int position = getClosurePositionFromState(deviceState);
                return position == 0 ? OpenCloseStates.OPEN : position == 100 ? OpenCloseStates.CLOSE : OpenCloseStates.UNKNOWN;
            }
        }
        return OpenCloseStates.UNKNOWN;
    }
}
