/*
 * Models a heating valve as named device states: getters read mode, setpoints, derogation timing
 * and battery values from the device's current states or from the states derived from an Action,
 * and setters pass commands built by DeviceCommandUtils to applyWithCommand.
 * getStateFromCommandList predicts which states a list of outgoing commands will produce, using
 * the same state names the getters read. Missing or unreadable values map to sentinels that vary
 * by getter: UNKNOWN enum values, -Float.MAX_VALUE, 0, -1, null or false. The derogation getters
 * work together: an end date, when present, decides whether a derogation is running, and the
 * derogation type is the fallback.
 */
package com.drarefen.epos.device.overkiz;

import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.EPOSDevicesStates.HVACModeState;
import com.drarefen.epos.device.EPOSDevicesStates.SomfyValveDerogatedType;
import com.drarefen.epos.device.EPOSDevicesStates.SomfyValveHeatingMode;
import com.drarefen.epos.device.feature.ValveHeatingTemperatureInterfaceSettings;
import com.drarefen.epos.extension.device.DeviceStateExtKt;
import com.drarefen.epos.extension.device.StringExtKt;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ValveHeatingTemperatureInterface extends ValveHeatingTemperatureInterfaceSettings {

    public static final String TAG = ValveHeatingTemperatureInterface.class.getSimpleName();

    public ValveHeatingTemperatureInterface(JSONObject json) {
        super(json);
    }

    public String refreshState(final String userEmail) {
        return "";
    }

    public String setHVACMode(final EPOSDevicesStates.HVACModeState hvacMode, final String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForHVCMode(hvacMode), label, false);
    }

    public String setTargetTemperature(final float targetTemperature, final String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForTargetTemperature(targetTemperature), label, false);
    }

    /**
     * Reads knx:HVACModeState, the same name getStateFromCommandList writes for a setHVACMode
     * command.
     */
    public HVACModeState getCurrentHVACMode() {
        return getHVACModeFromState(findStateWithName("knx:HVACModeState"));
    }

    /**
     * Lower-cases the raw value before HVACModeState.fromString, so "Comfort" and "comfort" parse
     * the same way; a null state or a null value gives UNKNOWN.
     */
    public static HVACModeState getHVACModeFromState(final DeviceState state) {
        HVACModeState hvacMode;
        if (state != null && state.getValue() != null) {
            HVACModeState mode = HVACModeState.fromString(state.getValue().toLowerCase());
            hvacMode = mode;
        } else {
            hvacMode = HVACModeState.UNKNOWN;
        }
        return hvacMode;
    }

    /**
     * Reads core:TargetTemperatureState, which is a different name from the
     * core:TargetRoomTemperatureState that getStateFromCommandList writes for
     * setTargetTemperature.
     */
    public float getCurrentTargetTemperature() {
        return getTargetTemeperatureFromState(findStateWithName("core:TargetTemperatureState"));
    }

    /**
     * Takes the reading of the first associated TemperatureSensor and stops there; with no sensor
     * the result is 0, whereas getCurrentTemperature returns -Float.MAX_VALUE in that case.
     */
    public float getCurrentRoomTemperature() {
        float tmp = 0F;
        for (final Device device : getAssociatedDevices()) {
            if (device instanceof TemperatureSensor) {
                tmp = ((TemperatureSensor) device).getCurrentTemperatureCelsius();
                break;
            }
        }
        return tmp;
    }

    /**
     * Returns 0 for a null state and also for any value Float.parseFloat rejects, such as null or
     * non-numeric text; the parse error is only printed.
     */
    public static float getTargetTemeperatureFromState(final DeviceState state) {
        float targetTemp = 0;
        if (state != null) {
            try {
                targetTemp = Float.parseFloat(state.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return targetTemp;
    }

    /**
     * Predicts the states a command list will produce. setTargetTemperature and setHVACMode copy
     * their first parameter, exitDerogation marks derogation "inactive", and a setDerogation with
     * two or more parameters expands into several derogation states; a null list gives an empty
     * list.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(final List<Command> commandList) {
        final List<DeviceState> stateList = new ArrayList<>();
        if (commandList == null) {
            return stateList;
        }
        // Shared across iterations: a command that yields no new state re-adds the previous one
        DeviceState state = null;
        for (final Command command : commandList) {
            // Every command except a setDerogation with parameters reaches these branches; the
            // target and mode states take their value from the first parameter when present.
            if (command.getParameters() == null || command.getParameters().size() == 0
                    || !"setDerogation".equals(command.getCommandName())) {
                // When the command has no parameters, the state is still created and added, but
                // with no value set.
                if ("setTargetTemperature".equals(command.getCommandName())) {
                    state = new DeviceState();
                    state.setName("core:TargetRoomTemperatureState");
                    state.setType(CommandParameter.Type.FLOAT);
                    if (command.getParameters() != null && command.getParameters().size() > 0) {
                        state.setValue(command.getParameters().get(0).getValue());
                    }
                } else if ("setHVACMode".equals(command.getCommandName())) {
                    // HVAC mode changed
                    state = new DeviceState();
                    state.setName("knx:HVACModeState");
                    state.setType(CommandParameter.Type.STRING);
                    if (command.getParameters() != null && command.getParameters().size() > 0) {
                        state.setValue(command.getParameters().get(0).getValue());
                    }
                } else if (command.getCommandName().equals("exitDerogation")) {
                    // Exit derogation
                    state = new DeviceState();
                    state.setName("core:DerogationActivationState");
                    state.setType(CommandParameter.Type.STRING);
                    state.setValue("inactive");
                }
            } else {
                // Parameter 0 is either a temperature or a mode name, and parameter 1 is either a
                // duration or a type name. For example, ("19.5", "3600") gives end date "3600",
                // type DATE, activation "active", heating mode MANUAL, and "19.5" in both manual
                // target states. A setDerogation with a single parameter reaches this branch but
                // adds nothing here.
                if (command.getParameters().size() > 1 && command.getCommandName().equals("setDerogation")) {
                    CommandParameter paramType = command.getParameters().get(0);
                    String mode = paramType.getValue();
                    // A first parameter that parses as a number is taken as a manual setpoint, so
                    // the mode becomes MANUAL's string; otherwise the text is kept as the mode
                    // name and the exception is only printed.
                    try {
                        Float.parseFloat(paramType.getValue());
                        mode = SomfyValveHeatingMode.MANUAL.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    CommandParameter paramDuration = command.getParameters().get(1);
                    String derogateValue = paramDuration.getValue();
                    // A numeric second parameter is stored unchanged as the end-date state and
                    // turns the type into DATE's string; a non-numeric one is used as the type
                    // string directly.
                    try {
                        Float.parseFloat(paramDuration.getValue());
                        state = new DeviceState();
                        state.setName("core:DerogationEndDateTimeState");
                        state.setType(paramDuration.getType());
                        state.setValue(derogateValue);
                        stateList.add(state);
                        derogateValue = SomfyValveDerogatedType.DATE.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    state = new DeviceState();
                    state.setName("io:DerogationTypeState");
                    state.setType(paramDuration.getType());
                    state.setValue(derogateValue);
                    stateList.add(state);

                    state = new DeviceState();
                    state.setName("core:DerogationActivationState");
                    state.setType(CommandParameter.Type.STRING);
                    state.setValue("active");
                    stateList.add(state);

                    state = new DeviceState();
                    state.setName("io:DerogationHeatingModeState");
                    state.setType(paramType.getType());
                    state.setValue(mode);
                    stateList.add(state);

                    // Only a manual derogation carries a temperature, written both as the
                    // derogated target and under the manual-mode name from
                    // getTargetTemperatureStateNameForMode.
                    if (mode.equals(SomfyValveHeatingMode.MANUAL.toString())) {
                        state = new DeviceState();
                        state.setName("core:DerogatedTargetTemperatureState");
                        state.setType(CommandParameter.Type.INTEGER);
                        state.setValue(paramType.getValue());
                        stateList.add(state);

                        String targetValue = getTargetTemperatureStateNameForMode(SomfyValveHeatingMode.MANUAL);
                        state = new DeviceState();
                        state.setName(targetValue);
                        state.setType(CommandParameter.Type.INTEGER);
                        state.setValue(paramType.getValue());
                        stateList.add(state);
                    }
                }
            }

            if (state != null) {
                stateList.add(state);
            }
        }
        return stateList;
    }

    /**
     * Removes a percent sign and truncates toward zero, so "87.6%" gives 87; an absent or empty
     * value gives -1.
     */
    public int getBatteryLevel() {
        final String value = getValueForDeviceStateName("core:BatteryLevelState");
        if (!TextUtils.isEmpty(value)) {
            return (int) Float.parseFloat(value.replace("%", ""));
        }
        return -1;
    }

    /**
     * Iterates over a copy of getAssociatedDevice() and returns the first TemperatureSensor
     * reading, or -Float.MAX_VALUE when no sensor is associated.
     */
    public float getCurrentTemperature() {
        final List<Device> childList = new ArrayList<>(getAssociatedDevice());
        for (Device device : childList) {
            if (device instanceof TemperatureSensor) {
                return ((TemperatureSensor) device).getCurrentTemperatureCelsius();
            }
        }
        return -Float.MAX_VALUE;
    }

    /**
     * When an end date exists, it alone decides: the derogation is on while the current time in
     * milliseconds is before it. Without an end date, only a FURTHER_NOTICE type counts as active.
     */
    public boolean isDerogation() {
        final Date endDate = getDerogationEndDateTimeState();
        if (endDate != null) {
            final long millis = Calendar.getInstance().getTimeInMillis();
            return millis < endDate.getTime();
        } else {
            return getDerogationTypeState() == SomfyValveDerogatedType.FURTHER_NOTICE;
        }
    }

    /**
     * Treats endDate as epoch seconds and returns the seconds left, floored at 0; for example,
     * endDate 1000600 with now at 1000000 s gives 600. The difference is cast to int.
     */
    public int getDerogationDate(long endDate) {
        final long nowSecond = System.currentTimeMillis() / 1000;
        return (nowSecond > endDate) ? 0 : (int) (endDate - nowSecond);
    }

    /**
     * The value is read as epoch milliseconds; an absent state or an empty value gives null, and a
     * non-numeric value makes Long.parseLong throw.
     */
    public Date getDerogationStartDateTimeState() {
        final DeviceState state = findStateWithName("core:DerogationStartDateTimeState");
        String stringDate = null;
        if (state != null) {
            stringDate = state.getValue();
        }
        return !TextUtils.isEmpty(stringDate) ? new Date(Long.parseLong(stringDate)) : null;
    }

    /**
     * Parses the same way as the start date; isDerogation relies on the null result to fall back
     * to the derogation type.
     */
    public Date getDerogationEndDateTimeState() {
        final DeviceState state = findStateWithName("core:DerogationEndDateTimeState");
        String stringDate = null;
        if (state != null) {
            stringDate = state.getValue();
        }
        return !TextUtils.isEmpty(stringDate) ? new Date(Long.parseLong(stringDate)) : null;
    }

    /**
     * Looks only at the first end-date state among the action's states and reads its value as
     * whole seconds added to startActionDate in milliseconds; for example, start 0 with value 3600
     * gives a date one hour later. A value Integer.parseInt rejects, such as "3600.5", ends the
     * search and returns null.
     */
    public Date getDerogationEndDateTimeStateFromAction(final Action action, final long startActionDate) {
        if (action == null) {
            return null;
        }
        final List<DeviceState> deviceStateList = getStateFromAction(action);
        for (DeviceState state : deviceStateList) {
            if (state.getName().equalsIgnoreCase("core:DerogationEndDateTimeState")) {
                String valueStr = state.getValue();
                try {
                    int value = Integer.parseInt(valueStr);
                    final Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(startActionDate);
                    calendar.add(Calendar.SECOND, value);
                    return calendar.getTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return null;
    }

    public SomfyValveDerogatedType getDerogationTypeState() {
        return getTypeStateFromState(findStateWithName("io:DerogationTypeState"));
    }

    /**
     * A null state maps to UNKNOWN; otherwise the raw value goes to fromString without
     * lower-casing, unlike getHVACModeFromState.
     */
    private SomfyValveDerogatedType getTypeStateFromState(final DeviceState state) {
        if (state == null) {
            return SomfyValveDerogatedType.UNKNOWN;
        }
        return EPOSDevicesStates.SomfyValveDerogatedType.fromString(state.getValue());
    }

    /**
     * Returns the type of the first io:DerogationTypeState, matching the name case-insensitively;
     * a null action or no match gives UNKNOWN.
     */
    public SomfyValveDerogatedType getDerogationTypeStateFromAction(final Action action) {
        if (action == null) {
            return SomfyValveDerogatedType.UNKNOWN;
        }
        final List<DeviceState> deviceStateList = getStateFromAction(action);
        for (DeviceState state : deviceStateList) {
            if (state.getName().equalsIgnoreCase("io:DerogationTypeState")) {
                return getTypeStateFromState(state);
            }
        }
        return SomfyValveDerogatedType.UNKNOWN;
    }

    public float getDerogateTargetTemperatureState() {
        return getTargetTemperatureForState(findStateWithName("core:DerogatedTargetTemperatureState"));
    }

    /**
     * Reads the name that getStateFromCommandList writes for setTargetTemperature and parses it
     * through getTargetTemperatureForState.
     */
    public float getTargetRoomTemperatureState() {
        return getTargetTemperatureForState(findStateWithName("core:TargetRoomTemperatureState"));
    }

    /**
     * Scans the states derived from the action for the first case-insensitive name match, as the
     * other FromAction readers do; a null action or no match gives -Float.MAX_VALUE.
     */
    public float getDerogateTargetTemperatureStateFromAction(final Action action) {
        if (action == null) {
            return -Float.MAX_VALUE;
        }
        final List<DeviceState> deviceStateList = getStateFromAction(action);
        for (final DeviceState state : deviceStateList) {
            if (state.getName().equalsIgnoreCase("core:DerogatedTargetTemperatureState")) {
                return getTargetTemperatureForState(state);
            }
        }
        return -Float.MAX_VALUE;
    }

    /**
     * UNKNOWN is rejected before the lookup, because getTargetTemperatureStateNameForMode has no
     * state name for it.
     */
    public float getTargetTemperatureForMode(final SomfyValveHeatingMode mode) {
        if (mode == SomfyValveHeatingMode.UNKNOWN) {
            return -Float.MAX_VALUE;
        }
        return getTargetTemperatureForState(findStateWithName(getTargetTemperatureStateNameForMode(mode)));
    }

    /**
     * Returns the first state in the action whose name matches the mode's target-temperature
     * state, ignoring case; a null action or no match gives -Float.MAX_VALUE.
     */
    public float getTargetTemperatureFromAction(final SomfyValveHeatingMode mode, final Action action) {
        if (action == null) {
            return -Float.MAX_VALUE;
        }
        final List<DeviceState> deviceStateList = getStateFromAction(action);
        final String stateName = getTargetTemperatureStateNameForMode(mode);
        for (DeviceState state : deviceStateList) {
            if (state.getName().equalsIgnoreCase(stateName)) {
                return getTargetTemperatureForState(state);
            }
        }
        return -Float.MAX_VALUE;
    }

    /**
     * Keeps only the text before the first space, so "21.5 °C" parses as 21.5. A null state, a
     * null value or text that cannot be parsed all give the -Float.MAX_VALUE sentinel.
     */
    private float getTargetTemperatureForState(final DeviceState state) {
        if (state == null) {
            return -Float.MAX_VALUE;
        }
        try {
            String value = state.getValue().split(" ")[0];
            return Float.parseFloat(value);
        } catch (final Exception e) {
            e.printStackTrace();
            return -Float.MAX_VALUE;
        }
    }

    /**
     * Maps each heating mode to the state that holds its target temperature; comfort and frost
     * protection use room-temperature names, and any mode not listed, such as UNKNOWN, gets an
     * empty name.
     */
    private String getTargetTemperatureStateNameForMode(final SomfyValveHeatingMode mode) {
        String stateName;
        switch (mode) {
            case AWAY:
                stateName = "io:AwayModeTargetTemperatureState";
                break;
            case ECO:
                stateName = "core:EcoTargetTemperatureState";
                break;
            case MANUAL:
                stateName = "io:ManualModeTargetTemperatureState";
                break;
            case COMFORT:
                stateName = "core:ComfortRoomTemperatureState";
                break;
            case GEOFENCING:
                stateName = "io:GeofencingModeTargetTemperatureState";
                break;
            case FROST_PROTECTION:
                stateName = "core:FrostProtectionRoomTemperatureState";
                break;
            default:
                stateName = "";
                break;
        }
        return stateName;
    }

    public String setExitDerogation(String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForExitDerogation(), label, false);
    }

    /**
     * Passes all four per-mode temperatures to one DeviceCommandUtils builder and applies the
     * result in a single applyWithCommand call.
     */
    public String setAllModeTemperatures(final float comfortTemperature,
                                         final float ecoTemperature,
                                         final float frostProtectionTemperature,
                                         final float awayModeTemperature,
                                         final String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForSetAllModeTemperatures(comfortTemperature, ecoTemperature,
                frostProtectionTemperature, awayModeTemperature), label, false);
    }

    /**
     * Wraps one setDerogation command in a list; the builder takes targetTemperature before
     * duration, the reverse of this method's parameter order.
     */
    public String setDerogation(final SomfyValveHeatingMode derogateMode,
                                final SomfyValveDerogatedType derogatedType,
                                final int duration,
                                final float targetTemperature,
                                final String label) {
        final List<Command> commandList = new ArrayList<>(1);
        commandList.add(DeviceCommandUtils.getCommandForSetDerogation(derogateMode, derogatedType, targetTemperature, duration));
        return applyWithCommand(commandList, label, false);
    }

    /**
     * Returns -Float.MAX_VALUE when the state is absent; a non-numeric value makes
     * Float.parseFloat throw instead of returning the sentinel.
     */
    public float getMaxSetPointState() {
        final DeviceState state = findStateWithName("core:MaxSetpointState");
        if (state != null) {
            return Float.parseFloat(state.getValue());
        }
        return -Float.MAX_VALUE;
    }

    /**
     * Uses the same absent-state sentinel and the same parsing as getMaxSetPointState.
     */
    public float getMinSetPointState() {
        final DeviceState state = findStateWithName("core:MinSetpointState");
        if (state != null) {
            return Float.parseFloat(state.getValue());
        }
        return -Float.MAX_VALUE;
    }

    /**
     * Uses the same absent-state sentinel and the same parsing as the setpoint getters.
     */
    public float getTempOffsetConfigurationState() {
        final DeviceState state = findStateWithName("core:TemperatureOffsetConfigurationState");
        if (state != null) {
            return Float.parseFloat(state.getValue());
        }
        return -Float.MAX_VALUE;
    }

    /**
     * Only the exact value "active" gives true; "inactive", any other value and an absent state
     * all give false.
     */
    public boolean getOpenWindowDetectionActivation() {
        final DeviceState state = findStateWithName("core:OpenWindowDetectionActivationState");
        if (state != null) {
            if (state.getValue().equals("active"))
                return true;
            else if (state.getValue().equals("inactive"))
                return false;
        }
        return false;
    }

    /**
     * Reads io:DerogationHeatingModeState, which getStateFromCommandList fills with the mode of a
     * setDerogation command.
     */
    public SomfyValveHeatingMode getDerogationHeatingModeState() {
        return getHeatingModeStateFromState(findStateWithName("io:DerogationHeatingModeState"));
    }

    public SomfyValveHeatingMode getDerogationHeatingModeStateFromAction(final Action action) {
        if (action == null) {
            return SomfyValveHeatingMode.UNKNOWN;
        }
        final List<DeviceState> deviceStateList = getStateFromAction(action);
        for (DeviceState state : deviceStateList) {
            if (state.getName().equalsIgnoreCase("io:DerogationHeatingModeState")) {
                return getHeatingModeStateFromState(state);
            }
        }
        return SomfyValveHeatingMode.UNKNOWN;
    }

    /**
     * Reads io:CurrentHeatingModeState, while getHeatingModeState reads core:OperatingModeState;
     * both map a missing state to UNKNOWN.
     */
    public SomfyValveHeatingMode getCurrentHeatingModeState() {
        return getHeatingModeStateFromState(findStateWithName("io:CurrentHeatingModeState"));
    }

    public SomfyValveHeatingMode getHeatingModeState() {
        return getHeatingModeStateFromState(findStateWithName("core:OperatingModeState"));
    }

    /**
     * The mode comes from whichever of core:OperatingModeState or io:DerogationHeatingModeState
     * appears first among the action's states.
     */
    public SomfyValveHeatingMode getHeatingModeStateFromAction(final Action action) {
        if (action == null) {
            return SomfyValveHeatingMode.UNKNOWN;
        }
        final List<DeviceState> deviceStateList = getStateFromAction(action);
        for (DeviceState state : deviceStateList) {
            if (state.getName().equalsIgnoreCase("core:OperatingModeState")) {
                return getHeatingModeStateFromState(state);
            }
            if (state.getName().equalsIgnoreCase("io:DerogationHeatingModeState")) {
                return getHeatingModeStateFromState(state);
            }
        }
        return SomfyValveHeatingMode.UNKNOWN;
    }

    /**
     * Passes the raw value to SomfyValveHeatingMode.fromString; here only a null state is mapped
     * to UNKNOWN.
     */
    private SomfyValveHeatingMode getHeatingModeStateFromState(final DeviceState state) {
        if (state == null) {
            return SomfyValveHeatingMode.UNKNOWN;
        }
        return SomfyValveHeatingMode.fromString(state.getValue());
    }

    /**
     * Decides by the first core:DerogationActivationState among the action's states;
     * getStateFromCommandList writes "inactive" for exitDerogation and "active" for setDerogation.
     */
    public boolean isDerogationActivationStateActive(final Action action) {
        if (action == null) {
            return false;
        }
        final List<DeviceState> deviceStateList = getStateFromAction(action);
        for (DeviceState state : deviceStateList) {
            if (state.getName().equalsIgnoreCase("core:DerogationActivationState")) {
                return isDerogationActivationStateActive(state);
            }
        }
        return false;
    }

    public boolean isDerogationActivationStateActive() {
        return isDerogationActivationStateActive(findStateWithName("core:DerogationActivationState"));
    }

    /**
     * Requires the exact value "active"; null, empty or any other value counts as inactive.
     */
    private boolean isDerogationActivationStateActive(final DeviceState state) {
        return state != null && !TextUtils.isEmpty(state.getValue()) && state.getValue().equals("active");
    }

    public float getOpenWindowDetectionTargetTemperatureState() {
        return DeviceStateExtKt.toFloat(findStateWithName("io:OpenWindowDetectedTargetTemperatureState"));
    }

    /**
     * Reads the same core:BatteryLevelState as getBatteryLevel, but converts it through the Kotlin
     * extension helpers rather than removing a percent sign here.
     */
    public int getCurrentBatteryState() {
        return DeviceStateExtKt.toInt(StringExtKt.state("core:BatteryLevelState", this));
    }

    public String getActiveTimeProgramState() {
        return StringExtKt.stateValue("core:ActiveTimeProgramState", this);
    }
}
