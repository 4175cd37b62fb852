/*
 * Controls a pilot-wire heating interface through on/off, active-mode and set-point-mode commands.
 * It reads back the on/off state, heating level, battery state and the temperature from an
 * associated sensor. Each setter goes through applyCommandAndRefresh, which sends the command in
 * one batch with refresh actions for every SomfyPilotWireElectricalHeater held by DeviceManager.
 * getStateFromCommandList predicts the states these commands produce, and
 * getHeatingLevelFromAction turns such predicted states into a SomfyHeatingMode from their on/off,
 * active-mode and set-point-mode values.
 */
package com.drarefen.epos.device.overkiz;

import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.BatteryState;
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState;
import com.drarefen.epos.device.EPOSDevicesStates.SomfyHeatingMode;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SomfyPilotWireHeatingInterface extends Device {

    /**
     * Debug tag
     */
    private static String TAG = SomfyPilotWireHeatingInterface.class.getName();

    public SomfyPilotWireHeatingInterface(JSONObject json) {
        super(json);
    }

    /**
     * Examines every command in the list, and each recognised command with at least one parameter
     * adds one STRING-typed state holding its first parameter value, in command order. For
     * example, setOnOff "on" followed by setSetPointMode "eco" predicts an on/off state and a
     * set-point state.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> newStates = new ArrayList<DeviceState>();
        if (commands == null || commands.size() <= 0) {
            return newStates;
        }

        for (Command cmd : commands) {
            if ("setOnOff".equals(cmd.getCommandName()) &&
                cmd.getParameters() != null && cmd.getParameters().size() > 0) {
                DeviceState state = new DeviceState();
                state.setName("core:OnOffState");
                state.setType(CommandParameter.Type.STRING);
                state.setValue(cmd.getParameters().get(0).getValue());
                newStates.add(state);
            } else if ("setSetPointMode".equals(cmd.getCommandName()) &&
                       cmd.getParameters() != null && cmd.getParameters().size() > 0) {
                DeviceState state = new DeviceState();
                state.setName("ovp:HeatingTemperatureInterfaceSetPointModeState");
                state.setType(CommandParameter.Type.STRING);
                state.setValue(cmd.getParameters().get(0).getValue());
                newStates.add(state);
            } else if ("setActiveMode".equals(cmd.getCommandName()) &&
                       cmd.getParameters() != null && cmd.getParameters().size() > 0) {
                DeviceState state = new DeviceState();
                state.setName("ovp:HeatingTemperatureInterfaceActiveModeState");
                state.setType(CommandParameter.Type.STRING);
                state.setValue(cmd.getParameters().get(0).getValue());
                newStates.add(state);
            }

        }

        return newStates;
    }

    /**
     * A missing or empty active-mode value also counts as manual.
     */
    public boolean isInManuMode() {
        String activeModeStr = getValueForDeviceStateName("ovp:HeatingTemperatureInterfaceActiveModeState");
        return TextUtils.isEmpty(activeModeStr) || !activeModeStr.equalsIgnoreCase("auto");
    }

    /**
     * When on, an active mode of exactly "auto" (matched with case) gives AUTO before the
     * set-point mode is consulted. A non-empty on/off value other than "on" gives OFF, and an
     * empty one gives UNKNOWN.
     */
    public SomfyHeatingMode getCurrentHeatingLevel() {
        String value = getValueForDeviceStateName("core:OnOffState");
        if (!TextUtils.isEmpty(value)) {
            if (value.equalsIgnoreCase("on")) {
                String activemode = getValueForDeviceStateName("ovp:HeatingTemperatureInterfaceActiveModeState");
                if (!TextUtils.isEmpty(activemode) && activemode.equals("auto")) {
                    return SomfyHeatingMode.AUTO;
                }
                return extractModeFromValue(getValueForDeviceStateName(
                        "ovp:HeatingTemperatureInterfaceSetPointModeState"));
            } else {
                return SomfyHeatingMode.OFF;
            }
        }
        return SomfyHeatingMode.UNKNOWN;
    }

    /**
     * Any non-empty value other than "on" in any case counts as OFF, and only a missing or empty
     * value gives UNKNOWN.
     */
    public OnOffState getCurrentOffOnState() {
        String value = getValueForDeviceStateName("core:OnOffState");
        if (!TextUtils.isEmpty(value)) {
            if (value.equalsIgnoreCase("on")) {
                return OnOffState.ON;
            } else {
                return OnOffState.OFF;
            }
        }
        return OnOffState.UNKNOWN;
    }

    /**
     * Returns Float.MAX_VALUE when no associated TemperatureSensor exists; otherwise the first
     * sensor found supplies the reading.
     */
    public float getCurrentTemperatureInCelcius() {
        float temperature = Float.MAX_VALUE;
        for (Device device : getAssociatedDevice()) {
            if (device instanceof TemperatureSensor) {
                temperature = ((TemperatureSensor) device).getCurrentTemperatureCelsius();
                break;
            }
        }
        return temperature;
    }

    /**
     * The first decisive predicted state wins, so order matters. An on/off state of "on" only lets
     * the loop continue, while any other on/off value returns OFF at once. For example, predicted
     * states [on/off "on", set-point "comfort"] give COMFORT, and [active mode "auto", set-point
     * "eco"] give AUTO.
     */
    public SomfyHeatingMode getHeatingLevelFromAction(Action action) {
        if (action == null) {
            return SomfyHeatingMode.UNKNOWN;
        }
        List<DeviceState> newStates = getStateFromAction(action);
        for (DeviceState deviceState : newStates) {
            if (deviceState.getName().equalsIgnoreCase("core:OnOffState")) {
                if (deviceState.getValue().equalsIgnoreCase("on")) {
                    // Normal case where we need to continue to see what we have as an answer
                } else {
                    return SomfyHeatingMode.OFF;
                }
            } else if (deviceState.getName()
                                  .equalsIgnoreCase("ovp:HeatingTemperatureInterfaceActiveModeState") &&
                       deviceState.getValue().equals("auto")) {
                // An active-mode state whose value is not exactly "auto" decides nothing, and the
                // loop continues.
                return SomfyHeatingMode.AUTO;
            } else if (deviceState.getName()
                                  .equalsIgnoreCase("ovp:HeatingTemperatureInterfaceSetPointModeState")) {
                return extractModeFromValue(deviceState.getValue());
            }
        }
        return SomfyHeatingMode.UNKNOWN;
    }

    /**
     * Both "frostprotection" and "secured" map to FROST_PROTECTION; other values, null or empty
     * give UNKNOWN.
     */
    private SomfyHeatingMode extractModeFromValue(String value) {
        SomfyHeatingMode heatingMode = SomfyHeatingMode.UNKNOWN;
        if (TextUtils.isEmpty(value)) {
            return heatingMode;
        }
        if (value.equalsIgnoreCase("comfort")) {
            heatingMode = SomfyHeatingMode.COMFORT;
        } else if (value.equalsIgnoreCase("eco")) {
            heatingMode = SomfyHeatingMode.ECONOMY;
        } else if (value.equalsIgnoreCase("frostprotection")) {
            heatingMode = SomfyHeatingMode.FROST_PROTECTION;
        } else if (value.equalsIgnoreCase("secured")) {
            heatingMode = SomfyHeatingMode.FROST_PROTECTION;
        }
        return heatingMode;
    }

    /**
     * "verylow" gives VERY_LOW, "low" and "lowBattery" both give LOW, and "normal" is treated as
     * NO_DEFECT. Unrecognised or empty values give UNKNOWN.
     */
    public BatteryState getCurrentBatteryState() {
        String value = getValueForDeviceStateName("core:BatteryState");
        if (!TextUtils.isEmpty(value)) {
            if (value.equalsIgnoreCase("verylow")) {
                return BatteryState.VERY_LOW;
            } else if (value.equalsIgnoreCase("low")) {
                return BatteryState.LOW;
            } else if (value.equalsIgnoreCase("dead")) {
                return BatteryState.DEAD;
            } else if (value.equalsIgnoreCase("lowBattery")) {
                return BatteryState.LOW;
            } else if (value.equalsIgnoreCase(
                    "maintenanceRequired")) {
                return BatteryState.MAINTENANCE_REQUIRED;
            } else if (value.equalsIgnoreCase("noDefect")) {
                return BatteryState.NO_DEFECT;
            } else if (value.equalsIgnoreCase("normal")) {
                return BatteryState.NO_DEFECT;
            } else {
                return BatteryState.UNKNOWN;
            }
        } else {
            return BatteryState.UNKNOWN;
        }
    }

    /**
     * Converts the mode into a set-point command and sends it in the same batch as the electrical
     * heater refreshes.
     */
    public String setSetPointMode(SomfyHeatingMode somfyMode, String label) {
        return applyCommandAndRefresh(DeviceCommandUtils.getCommandForSetPointMode(somfyMode),
                                      label);
    }

    public String setActiveMode(SomfyHeatingMode somfyHeatingMode, String label) {
        return applyCommandAndRefresh(DeviceCommandUtils.getCommandForActiveMode(somfyHeatingMode),
                                      label);
    }

    /**
     * Sends the on/off command in the same batch as the electrical heater refreshes.
     */
    public String setOnOffMode(OnOffState onOffState, String label) {
        return applyCommandAndRefresh(DeviceCommandUtils.getCommandForOnOffState(onOffState),
                                      label);
    }

    /**
     * Apply the command and refresh the state of all devices of class
     * {@link SomfyPilotWireElectricalHeater}
     *
     * @param command        command to apply
     * @param label The label of the execution
     */
    private String applyCommandAndRefresh(Command command, String label) {
        // A null command sends nothing and returns null.
        if (command == null) {
            return null;
        }
        List<Action> actionList = new ArrayList<Action>();
        Action action = new Action(getDeviceUrl());
        action.addCommand(command);
        // This device's own action is placed first in the list, ahead of the heater refresh
        // actions.
        actionList.add(action);

        // Refresh the state of other devices
        actionList.addAll(getActionForRefreshAll());
        return apply(actionList, label, false);
    }

    /**
     * Collects one refresh action for each SomfyPilotWireElectricalHeater in the DeviceManager's
     * device list. If there are none, the list is empty and only the command itself is applied.
     */
    private List<Action> getActionForRefreshAll() {
        List<Device> masterDevice = DeviceManager.getInstance().getDevices();
        List<Action> actionlist = new ArrayList<Action>();
        for (Device device : masterDevice) {
            if (device instanceof SomfyPilotWireElectricalHeater) {
                actionlist.add(((SomfyPilotWireElectricalHeater) device).getActionForRefresh());
            }
        }
        return actionlist;
    }

}
