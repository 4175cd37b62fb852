/*
 * Wraps a heat pump device built from a JSON object and reads its temperatures and heating mode
 * from named device states, or from the states that the inherited getStateFromAction returns for
 * an Action. getStateFromCommandList turns outgoing commands into one predicted state, and
 * getCurrentMode infers the mode by comparing the current target temperature with the comfort, eco
 * and halted temperatures. Writes go through applyWithCommand with command lists from
 * DeviceCommandUtils and return its string. Missing temperatures read as -1 and unreadable modes
 * as UNKNOWN.
 */
package com.drarefen.epos.device.overkiz;

import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HeatPump extends Device {

    public HeatPump(JSONObject jDevice) {
        super(jDevice);
    }

    /**
     * Each matching command replaces mainDeviceState, so only the last match in the list survives.
     * For example [setActiveMode, setComfortTemperature] yields one
     * core:TargetRoomTemperatureState and no mode state. Command names are matched
     * case-sensitively, and unknown commands are skipped.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> deviceStateList = new ArrayList<>();
        if (commands == null || commands.size() == 0) {
            return deviceStateList;
        }

        DeviceState mainDeviceState = null;
        for (int i = 0; i < commands.size(); i++) {
            Command command = commands.get(i);
            if ("setActiveMode".equals(command.getCommandName())) {
                mainDeviceState = new DeviceState();

                mainDeviceState.setName("io:HeatPumpActivesModesState");
                // Only the first parameter is copied. A command without parameters still yields a
                // named state, but its type and value stay unset.
                if (command.getParameters() != null && command.getParameters().size() > 0) {
                    mainDeviceState.setType(command.getParameters().get(0).getType());
                    mainDeviceState.setValue(command.getParameters().get(0).getValue());
                }
            } else if ("setComfortTemperature".equals(command.getCommandName())) {
                mainDeviceState = new DeviceState();

                // Comfort and eco setters both map to the same target room temperature state, so
                // the predicted state does not tell which setter produced it.
                mainDeviceState.setName("core:TargetRoomTemperatureState");
                if (command.getParameters() != null && command.getParameters().size() > 0) {
                    mainDeviceState.setType(command.getParameters().get(0).getType());
                    mainDeviceState.setValue(command.getParameters().get(0).getValue());
                }
            } else if ("setEcoTemperature".equals(command.getCommandName())) {
                mainDeviceState = new DeviceState();

                mainDeviceState.setName("core:TargetRoomTemperatureState");
                if (command.getParameters() != null && command.getParameters().size() > 0) {
                    mainDeviceState.setType(command.getParameters().get(0).getType());
                    mainDeviceState.setValue(command.getParameters().get(0).getValue());
                }
            }
        }
        // The result therefore holds zero or one state, never more.
        if (mainDeviceState != null) {
            deviceStateList.add(mainDeviceState);
        }
        return deviceStateList;
    }

    public float getCurrentTemperature() {
        String value = getValueForDeviceStateName("core:TemperatureState");
        // An empty or missing value gives -1. A non-numeric value is not caught here, so
        // Float.parseFloat throws NumberFormatException to the caller.
        return !TextUtils.isEmpty(value) ? Float.parseFloat(value) : -1;
    }

    public float getCurrentTargetTemperature() {
        String value = getValueForDeviceStateName("core:TargetRoomTemperatureState");
        return !TextUtils.isEmpty(value) ? Float.parseFloat(value) : -1;
    }

    public float getCurrentTargetTemperatureFromAction(Action action) {
        if (action == null) {
            return -1;
        }
        // Returns the value of the first state whose name matches case-insensitively, or -1 when
        // the action is null or no state matches.
        List<DeviceState> states = getStateFromAction(action);
        for (DeviceState state : states) {
            if (state.getName().equalsIgnoreCase("core:TargetRoomTemperatureState")) {
                return Float.parseFloat(state.getValue());
            }
        }
        return -1;
    }

    public float getComfortTemperature() {
        String value = getValueForDeviceStateName("core:ComfortRoomTemperatureState");
        return !TextUtils.isEmpty(value) ? Float.parseFloat(value) : -1;
    }

    public float getComfortTemperatureFromAction(Action action) {
        if (action == null) {
            return -1;
        }
        List<DeviceState> states = getStateFromAction(action);
        for (DeviceState state : states) {
            if (state.getName().equalsIgnoreCase("core:ComfortRoomTemperatureState")) {
                return Float.parseFloat(state.getValue());
            }
        }
        return -1;
    }

    public float getEcoTemperature() {
        String value = getValueForDeviceStateName("core:EcoRoomTemperatureState");
        return !TextUtils.isEmpty(value) ? Float.parseFloat(value) : -1;
    }

    public float getEcoTemperatureFromAction(Action action) {
        if (action == null) {
            return -1;
        }
        List<DeviceState> states = getStateFromAction(action);
        for (DeviceState state : states) {
            if (state.getName().equalsIgnoreCase("core:EcoRoomTemperatureState")) {
                return Float.parseFloat(state.getValue());
            }
        }
        return -1;
    }

    public float getAwayTemperature() {
        String value = getValueForDeviceStateName("core:HaltedRoomTemperatureState");
        return !TextUtils.isEmpty(value) ? Float.parseFloat(value) : -1;
    }

    public float getAwayTemperatureFromAction(Action action) {
        if (action == null) {
            return -1;
        }
        List<DeviceState> states = getStateFromAction(action);
        for (DeviceState state : states) {
            if (state.getName().equalsIgnoreCase("core:HaltedRoomTemperatureState")) {
                return Float.parseFloat(state.getValue());
            }
        }
        return -1;
    }

    /**
     * Only the presence of "Off" (case-sensitive, anywhere in the value) is read from the mode
     * state. Any other value falls through to temperature matching. Example: target 21, comfort
     * 21, eco 18 gives COMFORT, and target 18 with the same set points gives ECONOMY. If comfort
     * and eco are equal, neither of the first two branches holds, so only a match with the halted
     * temperature gives FROST_PROTECTION. Because missing temperatures are -1, a missing target
     * and a missing comfort compare equal.
     */
    public EPOSDevicesStates.SomfyHeatingMode getCurrentMode() {
        DeviceState state = findStateWithName("io:HeatPumpActivesModesState");

        if (state == null) {
            return EPOSDevicesStates.SomfyHeatingMode.UNKNOWN;
        }
        String value = state.getValue();

        if (value == null) {
            return EPOSDevicesStates.SomfyHeatingMode.UNKNOWN;
        } else if (value.contains("Off")) {
            return EPOSDevicesStates.SomfyHeatingMode.OFF;
        } else {
            // All four readers parse with Float.parseFloat, so a non-numeric state value throws
            // here instead of giving UNKNOWN.
            float targetTemp = getCurrentTargetTemperature();
            float comfortTemp = getComfortTemperature();
            float awayTemp = getAwayTemperature();
            float ecoTemp = getEcoTemperature();
            if (targetTemp == comfortTemp && targetTemp != ecoTemp) {
                return EPOSDevicesStates.SomfyHeatingMode.COMFORT;
            } else if (targetTemp == ecoTemp && targetTemp != comfortTemp) {
                return EPOSDevicesStates.SomfyHeatingMode.ECONOMY;
            } else if (targetTemp == awayTemp) {
                return EPOSDevicesStates.SomfyHeatingMode.FROST_PROTECTION;
            }
        }
        return EPOSDevicesStates.SomfyHeatingMode.UNKNOWN;
    }


    /**
     * States are scanned in order. A mode state returns at once, even if it decodes to UNKNOWN.
     * Any other state's name is passed to getModeFromName, which only knows bare words such as
     * "eco". A name like core:TargetRoomTemperatureState therefore gives UNKNOWN, and the loop
     * moves on to the next state.
     */
    public EPOSDevicesStates.SomfyHeatingMode getModeFromAction(Action action) {
        if (action == null) {
            return EPOSDevicesStates.SomfyHeatingMode.UNKNOWN;
        }
        List<DeviceState> states = getStateFromAction(action);
        for (DeviceState state : states) {
            if (state.getName().equalsIgnoreCase("io:HeatPumpActivesModesState")) {
                return getModeFromState(state);
            } else {
                // If we find another state in the action, return the mode corresponding to its name
                EPOSDevicesStates.SomfyHeatingMode mode = getModeFromName(state.getName());
                if (mode != EPOSDevicesStates.SomfyHeatingMode.UNKNOWN) {
                    return mode;
                }
            }
        }
        return EPOSDevicesStates.SomfyHeatingMode.UNKNOWN;
    }

    private EPOSDevicesStates.SomfyHeatingMode getModeFromState(DeviceState state) {
        if (state == null) {
            return EPOSDevicesStates.SomfyHeatingMode.UNKNOWN;
        }

        // The switch compares names exactly and case-sensitively. For a mode state the value, not
        // the name, is decoded. The other two cases match command names rather than state names.
        switch (state.getName()) {
            case "io:HeatPumpActivesModesState":
                return getModeFromName(state.getValue());
            case "setComfortTemperature":
                return EPOSDevicesStates.SomfyHeatingMode.COMFORT;
            case "setEcoTemperature":
                return EPOSDevicesStates.SomfyHeatingMode.ECONOMY;
        }
        return EPOSDevicesStates.SomfyHeatingMode.UNKNOWN;
    }

    /**
     * Matching ignores case, so "Eco" gives ECONOMY and "OFF" gives OFF. Any other text, such as
     * "auto", gives UNKNOWN.
     */
    private EPOSDevicesStates.SomfyHeatingMode getModeFromName(String stateName) {
        if (stateName == null) {
            return EPOSDevicesStates.SomfyHeatingMode.UNKNOWN;
        }
        if (stateName.equalsIgnoreCase("comfort")) {
            return EPOSDevicesStates.SomfyHeatingMode.COMFORT;
        } else if (stateName.equalsIgnoreCase("eco")) {
            return EPOSDevicesStates.SomfyHeatingMode.ECONOMY;
        } else if (stateName.equalsIgnoreCase("halted")) {
            return EPOSDevicesStates.SomfyHeatingMode.FROST_PROTECTION;
        } else if (stateName.equalsIgnoreCase("off")) {
            return EPOSDevicesStates.SomfyHeatingMode.OFF;
        } else {
            return EPOSDevicesStates.SomfyHeatingMode.UNKNOWN;
        }
    }

    /**
     * Builds up to two commands, one with the temperature and one with the mode only. Null results
     * are dropped, and the temperature command, when present, is sent first. If both builders
     * return null, an empty list is passed on.
     */
    public String setMode(EPOSDevicesStates.SomfyHeatingMode mode, float targetTemperature, String tag) {
        List<Command> commands = new ArrayList<>();
        Command command1 = DeviceCommandUtils.getCommandForActiveMode(mode, targetTemperature);
        Command command2 = DeviceCommandUtils.getCommandForActiveMode(mode);
        if (command1 != null) {
            commands.add(command1);
        }
        if (command2 != null) {
            commands.add(command2);
        }
        return applyWithCommand(commands, tag, false);
    }

    /**
     * Refresh values of the heat pump
     *
     * @return the action id
     */
    public String refreshStates(String tag) {
        // Returns whatever applyWithCommand returns for the refresh command list, which the
        // Javadoc describes as the action id.
        return applyWithCommand(DeviceCommandUtils.getCommandForHeatPumpRefresh(), tag, false);
    }
}
