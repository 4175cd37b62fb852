/*
 * Exposes a hot water storage tank's forced charging flag. setDHWForcedCHarging sends a command
 * built by DeviceCommandUtils, and the getters read "lpb:DHWForcedChargingState" from the current
 * states or from an Action's states, treating only "on" (any case) as true.
 * getStateFromCommandList predicts only an operating mode state, from a leading setOperatingMode
 * command.
 */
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

public class LPBDHWStorageTank extends Device {
    public LPBDHWStorageTank(JSONObject data) {
        super(data);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> states = new ArrayList<>();

        // Only commands.get(0) is considered; any later commands in the list are ignored.
        if (commands != null && commands.size() >= 1) {
            Command command = commands.get(0);

            DeviceState tmp = null;

            if ("setOperatingMode".equals(command.getCommandName())) {
                tmp = new DeviceState();
                tmp.setName("lpb:OperatingModeState");
                tmp.setType(CommandParameter.Type.STRING);
                if (command.getParameters() != null && command.getParameters().size() > 0) {
                    tmp.setValue(command.getParameters().get(0).getValue());
                }
            }

            if (tmp != null) {
                states.add(tmp);
            }
        }

        return states;
    }

    /**
     * Gives -1 for no state, no value or text that is not an integer.
     */
    public static int getIntegerValueFromState(DeviceState state) {
        if (state == null || state.getValue() == null) {
            return -1;
        }else {
            try {
                return Integer.parseInt(state.getValue());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

    /**
     * A null state or null value means false, and so does any value other than "on" ignoring case,
     * such as "off" or "1".
     */
    private boolean getBooleanFromState(DeviceState state) {
        if (state == null || state.getValue() == null) {
            return false;
        }else {
            return state.getValue().toLowerCase().equals("on");
        }
    }


    public boolean getDHWForcedChargingState() {
        return getBooleanFromState(findStateWithName("lpb:DHWForcedChargingState"));
    }

    public void setDHWForcedCHarging(boolean activating, String label) {
        applyWithCommand(DeviceCommandUtils.getCommandForDWHForcedChargingState(activating), label, false);
    }

    public boolean getDHWForcedChargingStateFromAction(Action action) {
        List<DeviceState> states = getStateFromAction(action);

        // The first state in the action whose name matches either the state name or the command
        // name decides the result; with no match the result is false.
        for(DeviceState aState : states) {
            if(aState.getName().equalsIgnoreCase("lpb:DHWForcedChargingState")) {
                return getBooleanFromState(aState);
            } else if(aState.getName().equalsIgnoreCase("setDHWForcedCharging")) {
                return getBooleanFromState(aState);
            }
        }

        return false;
    }
}
