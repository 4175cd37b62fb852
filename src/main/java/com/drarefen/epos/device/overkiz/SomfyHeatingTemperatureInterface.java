/*
 * Wraps a heating temperature interface device. Its setters send single commands built by
 * DeviceCommandUtils through the inherited applyWithCommand. Its getters read the device's stored
 * state values by name and turn them into SomfyHeatingMode, BatteryState or float results. The
 * heating mode is derived in two steps, first the on/off state and then the set-point mode state,
 * whether read from stored states or from the states predicted for an action.
 * getStateFromCommandList predicts states from the first command of a list, and
 * extractModeFromValue is the string-to-mode mapping shared by the mode getters.
 */
package com.drarefen.epos.device.overkiz;

import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.BatteryState;
import com.drarefen.epos.device.EPOSDevicesStates.SomfyHeatingMode;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SomfyHeatingTemperatureInterface extends Device {

    public SomfyHeatingTemperatureInterface(JSONObject json) {
        super(json);
    }

    /**
     * Sends the heating-mode refresh command and returns whatever applyWithCommand returns for the
     * given label.
     */
    public String refreshState(String label) {
        return applyWithCommand(DeviceCommandUtils.getRefreshCommandForSomfyHeatingMode(),
                                label,
                                false);
    }

    public String setHeatingMode(SomfyHeatingMode heatingMode, String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForSomfyHeatingMode(heatingMode),
                                label,
                                false);
    }

    public String setComfortTemperature(float temperature, String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForComfortTemperature(temperature),
                                label,
                                false);
    }

    public String setEcoTemperature(float temperature, String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForEcoTemperature(temperature),
                                label,
                                false);
    }

    public String setSecuredPositionTemperature(float temperature, String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForSecuredPositionTemperature(
                temperature), label, false);
    }

    /**
     * Matches a raw set-point mode string without regard to case, and only comfort, eco and
     * secured are recognised. Any other value, and null or empty, yields UNKNOWN; for example
     * "Secured" gives FROST_PROTECTION.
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
        } else if (value.equalsIgnoreCase("secured")) {
            heatingMode = SomfyHeatingMode.FROST_PROTECTION;
        }
        return heatingMode;
    }

    /**
     * Returns UNKNOWN for a null state or for any state other than the set-point mode state, so
     * callers can pass arbitrary states without filtering them first.
     */
    public SomfyHeatingMode getHeatingModeFromState(DeviceState deviceState) {
        if (deviceState == null) {
            return SomfyHeatingMode.UNKNOWN;
        }
        if (deviceState.getName()
                       .equalsIgnoreCase("ovp:HeatingTemperatureInterfaceSetPointModeState")) {
            String fetchModeStr = deviceState.getValue();
            return extractModeFromValue(fetchModeStr);
        }
        return SomfyHeatingMode.UNKNOWN;
    }

    /**
     * The on/off state takes precedence. A value of "on" in any case defers to the stored
     * set-point mode, any other non-empty value means OFF, and a missing or empty on/off value
     * gives UNKNOWN.
     */
    public SomfyHeatingMode getCurrentHeatingMode() {
        String value = getValueForDeviceStateName("core:OnOffState");
        if (!TextUtils.isEmpty(value)) {
            if (value.equalsIgnoreCase("on")) {
                value = getValueForDeviceStateName("ovp:HeatingTemperatureInterfaceSetPointModeState");
                return extractModeFromValue(value);
            } else {
                return SomfyHeatingMode.OFF;
            }
        }
        return SomfyHeatingMode.UNKNOWN;
    }

    /**
     * Walks the predicted states in order and returns on the first one that decides the mode, so
     * an on/off state listed before a set-point state wins.
     */
    public SomfyHeatingMode getHeatingModeFromAction(Action action) {
        if (action == null) {
            return SomfyHeatingMode.UNKNOWN;
        }
        List<DeviceState> newStates = getStateFromAction(action);
        for (DeviceState deviceState : newStates) {
            if (deviceState.getName().equalsIgnoreCase("core:OnOffState")) {
                // This reads the on/off value carried by the predicted state.
                String value = deviceState.getValue();
                // An on/off state with an empty value decides nothing, and the loop moves on to
                // the next predicted state.
                if (!TextUtils.isEmpty(value)) {
                    if (value.equalsIgnoreCase("on")) {
                        // When switched on, the stored set-point mode gives the result.
                        return extractModeFromValue(getValueForDeviceStateName(
                                "ovp:HeatingTemperatureInterfaceSetPointModeState"));
                    } else {
                        return SomfyHeatingMode.OFF;
                    }
                }
            } else if (deviceState.getName().equalsIgnoreCase("ovp:HeatingTemperatureInterfaceSetPointModeState")) {
                // A predicted set-point state gives the mode directly; for example the value "eco"
                // yields ECONOMY.
                return getHeatingModeFromState(deviceState);
            }
        }
        // Reached when no predicted state is a non-empty on/off state or a set-point state,
        // including when the list is empty.
        return SomfyHeatingMode.UNKNOWN;
    }

    /**
     * @return <code>true</code> when the heating system is in manu mode. More simply if the active mode is auto, then
     * we are not in manu mode. Otherwise, we are in manu mode. <code>false</code> otherwise.
     */
    public boolean isInManuMode() {
        String activeModeStr = getValueForDeviceStateName("ovp:HeatingTemperatureInterfaceActiveModeState");
        // A missing or empty active-mode value also counts as manual mode.
        return TextUtils.isEmpty(activeModeStr) || !activeModeStr.equalsIgnoreCase("auto");
    }

    /**
     * Uses the first associated TemperatureSensor only. Float.MAX_VALUE is returned when there is
     * none, so callers must treat that value as no reading.
     */
    public float getCurrentTemperature() {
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
     * Reads the stored comfort set point, with -1 marking a missing or empty value.
     */
    public float getComfortTemperature() {
        String value = getValueForDeviceStateName("core:ComfortRoomTemperatureState");
        if (!TextUtils.isEmpty(value)) {
            // Float.parseFloat throws NumberFormatException if the stored value is not numeric,
            // for example "19,5".
            return Float.parseFloat(value);
        } else {
            return -1;
        }
    }

    public float getEcoTemperature() {
        String value = getValueForDeviceStateName("core:EcoRoomTemperatureState");
        if (!TextUtils.isEmpty(value)) {
            return Float.parseFloat(value);
        } else {
            return -1;
        }
    }

    /**
     * The away temperature is read from the secured-position temperature state, with -1 marking a
     * missing or empty value.
     */
    public float getAwayTemperature() {
        String value = getValueForDeviceStateName("core:SecuredPositionTemperatureState");
        if (!TextUtils.isEmpty(value)) {
            return Float.parseFloat(value);
        } else {
            return -1;
        }
    }

    /**
     * Matches the stored battery string without regard to case, and several raw values share a
     * result. "verylow" and "dead" both give DEAD, and "full" gives NO_DEFECT like "noDefect";
     * unrecognised or empty values give UNKNOWN.
     */
    public BatteryState getCurrentBatteryState() {
        String value = getValueForDeviceStateName("core:BatteryState");
        if (!TextUtils.isEmpty(value)) {
            if (value.equalsIgnoreCase("dead") ||
                value.equalsIgnoreCase("verylow")) {
                return BatteryState.DEAD;
            } else if (value.equalsIgnoreCase("lowBattery") ||
                       value.equalsIgnoreCase("low")) {
                return BatteryState.LOW;
            } else if (value.equalsIgnoreCase(
                    "maintenanceRequired")) {
                return BatteryState.MAINTENANCE_REQUIRED;
            } else if (value.equalsIgnoreCase("noDefect")) {
                return BatteryState.NO_DEFECT;
            } else if (value.equalsIgnoreCase("normal")) {
                return BatteryState.NORMAL;
            } else if (value.equalsIgnoreCase("full")) {
                return BatteryState.NO_DEFECT;
            } else {
                return BatteryState.UNKNOWN;
            }
        } else {
            return BatteryState.UNKNOWN;
        }
    }

    /**
     * Predicts the states a command list will produce from its first command only, so any later
     * commands are ignored.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> newStates = new ArrayList<DeviceState>();
        if (commands == null || commands.size() == 0) {
            return newStates;
        }
        Command command = commands.get(0);
        // Commands without parameters are mapped by name to a closure state: close or down
        // predicts "100" and open or up predicts "0". Any other parameterless name yields an empty
        // list.
        if (command.getParameters() == null || command.getParameters().size() == 0) {
            DeviceState newDeviceState = null;
            if ("close".equals(command.getCommandName()) ||
                "down".equals(command.getCommandName())) {
                newDeviceState = new DeviceState();
                newDeviceState.setName("core:ClosureState");
                newDeviceState.setType(CommandParameter.Type.INTEGER);
                newDeviceState.setValue("100");
            } else if ("open".equals(command.getCommandName()) ||
                       "up".equals(command.getCommandName())) {
                newDeviceState = new DeviceState();
                newDeviceState.setName("core:ClosureState");
                newDeviceState.setType(CommandParameter.Type.INTEGER);
                newDeviceState.setValue("0");
            }

            if (newDeviceState != null) {
                newStates.add(newDeviceState);
            }
            return newStates;
        }
        // Only the first parameter is used, and its type and value are copied unchanged into the
        // predicted state.
        CommandParameter param = command.getParameters().get(0);
        DeviceState newState = null;
        // For example setManuAndSetPointModes with a parameter "eco" predicts the set-point mode
        // state "eco".
        if ("setManuAndSetPointModes".equals(command.getCommandName())) {
            newState = new DeviceState();
            newState.setName("ovp:HeatingTemperatureInterfaceSetPointModeState");
            newState.setType(param.getType());
            newState.setValue(param.getValue());
        } else if ("setOnOff".equals(command.getCommandName())) {
            newState = new DeviceState();
            newState.setName("core:OnOffState");
            newState.setType(param.getType());
            newState.setValue(param.getValue());
        } else if ("ovp:HeatingTemperatureInterfaceActiveModeState".equals(command.getCommandName())) {
            newState = new DeviceState();
            newState.setName("ovp:HeatingTemperatureInterfaceActiveModeState");
            newState.setType(param.getType());
            newState.setValue(param.getValue());
        }

        // A command name that matches no branch leaves newState null, so an empty list is
        // returned.
        if (newState != null) {
            newStates.add(newState);
        }

        return newStates;
    }
}
