/*
 * Wraps a domestic hot water device built from its JSON data. Commands are sent through
 * applyWithCommand using helpers from DeviceCommandUtils, and readings come either from the
 * device's current states via findStateWithName or from the states of a history Action. The
 * operating mode is read as a boolean, true only when the state value is "on" ignoring case.
 * getStateFromCommandList predicts the operating mode state from a setOperatingMode command, so
 * the expected value exists before the device reports it.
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

public class LPBDHW extends Device {
    public LPBDHW(JSONObject data) {
        super(data);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> states = new ArrayList<>();

        // Only the first command is examined; a null or empty list, or a first command with
        // another name, yields an empty list.
        if (commands != null && commands.size() >= 1) {
            Command command = commands.get(0);

            DeviceState tmp = null;

            if ("setOperatingMode".equals(command.getCommandName())) {
                tmp = new DeviceState();
                tmp.setName("lpb:OperatingModeState");
                tmp.setType(CommandParameter.Type.STRING);
                if (command.getParameters() != null && command.getParameters().size() > 0) {
                    // The first parameter's value is copied as is, so a setOperatingMode command
                    // with no parameters still produces a state, but with no value set here.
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
     * Returns -1 for a missing state, a null value or text that Integer.parseInt rejects; for
     * example "2" gives 2 and "on" gives -1.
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

    private boolean getBooleanFromState(DeviceState state) {
        if (state == null || state.getValue() == null) {
            return false;
        }else {
            return state.getValue().toLowerCase().equals("on");
        }
    }

    public boolean getOperatingModeState() {

        return getBooleanFromState(findStateWithName("lpb:OperatingModeState"));

    }

    public void setOperatingModeState(boolean activating, String label) {
        applyWithCommand(DeviceCommandUtils.getCommandForLPBDWHOperatingModeState(activating), label, false);
    }

    public boolean getOperatingModeStateFromAction(Action action) {
        List<DeviceState> states = getStateFromAction(action);

        for(DeviceState aState : states) {
            if(aState.getName().equalsIgnoreCase("lpb:OperatingModeState")) {
                return getBooleanFromState(aState);
            } else if(aState.getName().equalsIgnoreCase("setOperatingMode")) {
                return getBooleanFromState(aState);
            }
        }

        return false;
    }


    public void setDHWPush(boolean enabled, String label) {

        applyWithCommand(DeviceCommandUtils.getCommandForLPBDWHPushState(enabled), label, false);
    }

    public boolean getDHWPushState() {
        return true;
    }

    public boolean getDHWPushStateFromAction(Action action) {
        return true;
    }

}
