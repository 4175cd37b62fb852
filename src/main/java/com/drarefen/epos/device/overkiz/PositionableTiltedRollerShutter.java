/*
 * Represents a tilted roller shutter driven by one closure percentage held in core:ClosureState.
 * Readers turn a stored state, or the states derived from an Action, into an int through
 * getClosurePositionFromState. Writers build commands with DeviceCommandUtils and send them
 * through the inherited applyWithCommand. Memorized-position writes are skipped for KNX devices,
 * and getStateFromCommandList predicts the closure state that a command list will produce.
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

public class PositionableTiltedRollerShutter extends Device {

    public PositionableTiltedRollerShutter(JSONObject jsonObject) {
        super(jsonObject);
    }

    public int getCurrentClosurePosition() {
        // A device without core:ClosureState reads as 0, because getClosurePositionFromState maps
        // a null state to 0.
        return getClosurePositionFromState(findStateWithName("core:ClosureState"));
    }

    public static int getClosurePositionFromState(DeviceState state) {
        if (state == null) {
            return 0;
        }
        return getExactDeviceStateValue(state);
    }

    public int getClosurePositionFromAction(Action action) {
        // -1 means no answer, either a null action or no derived state named core:ClosureState
        // when matched ignoring case; this is distinct from the 0 returned for a missing state.
        if (action == null) {
            return -1;
        }
        for (DeviceState state : getStateFromAction(action)) {
            if (state.getName().equalsIgnoreCase("core:ClosureState")) {
                return getClosurePositionFromState(state);
            }
        }
        return -1;
    }

    public String setClosurePosition(int target, String label) {
        // DeviceCommandUtils chooses the command for the target percentage, and notification is
        // never requested.
        return applyWithCommand(DeviceCommandUtils.getCommandForClosureOrOpenClose(target), label, false);
    }

    public String setMemorizedPosition(int position, String label) {
        // On KNX nothing is sent and null is returned, so callers must handle a null result; on
        // other protocols the extra true goes to the four-argument applyWithCommand.
        if (!isProtocol(Protocol.KNX)) {
            return applyWithCommand(DeviceCommandUtils.setMemorizedPositionCommand(position), label, false, true);
        }
        return null;
    }

    public String setMemorizedPosition(String label) {
        if (!isProtocol(Protocol.KNX)) {
            // Yokis devices use the dedicated memorized-position command, and the other non-KNX
            // protocols use the My command.
            if (isProtocol(Protocol.YOKIS)) {
                return applyWithCommand(DeviceCommandUtils.getMemorizedPositionCommand(), label, false);
            } else {
                return applyWithCommand(DeviceCommandUtils.getMyCommand(), label, false);
            }
        }
        return null;
    }

    public int getMemorizedPosition() {
        String memorized = getValueForDeviceStateName("core:Memorized1PositionState");
        // A missing or empty value yields -1; otherwise the text must be a plain integer, because
        // Integer.parseInt throws NumberFormatException on anything else.
        if (!TextUtils.isEmpty(memorized))
            return Integer.parseInt(memorized);
        return -1;
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> states = new ArrayList<>();
        if (commands == null || commands.size() == 0) {
            return states;
        }
        DeviceState state = null;
        // Only the first command counts. With parameters, only setClosure is mapped, and its first
        // parameter's type and value are copied. Parameterless close and open map to 100 and 0,
        // and any other command gives an empty list.
        Command command = commands.get(0);
        if (command.getParameters() != null && command.getParameters().size() != 0) {
            CommandParameter parameter = command.getParameters().get(0);
            if ("setClosure".equals(command.getCommandName())) {
                state = new DeviceState();
                state.setName("core:ClosureState");
                state.setType(parameter.getType());
                state.setValue(parameter.getValue());
            }
        } else if ("close".equals(command.getCommandName())) {
            state = new DeviceState();
            state.setName("core:ClosureState");
            state.setType(CommandParameter.Type.INTEGER);
            state.setValue("100");
        } else if ("open".equals(command.getCommandName())) {
            state = new DeviceState();
            state.setName("core:ClosureState");
            state.setType(CommandParameter.Type.INTEGER);
            state.setValue("0");
        }
        if (state != null)
            states.add(state);
        return states;
    }

}
