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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Class file to help deal with Somfy Thermostat device
 */
public class SomfyThermostat extends Device {

    /**
     * Default Constructor to construct a SomfyThermostat
     * @param jsonObject container of a SomfyThermostat
     */
    public SomfyThermostat(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands){
        // Only the first command is read; any further commands in the list are ignored when
        // predicting the resulting states.
        List<DeviceState> states = new ArrayList<>();
        if(commands == null || commands.size() == 0) return states;

        Command command = commands.get(0);
        if(command.getParameters() == null || command.getParameters().size() == 0){
            // A parameterless exitDerogation is predicted as the derogation turning off; other
            // parameterless commands yield an empty list.
            if(command.getCommandName().equals("exitDerogation")){
                DeviceState derogationActivatedStateState = new DeviceState();
                derogationActivatedStateState.setName("core:DerogationActivationState");
                derogationActivatedStateState.setType(CommandParameter.Type.STRING);
                derogationActivatedStateState.setValue("inactive");

                states.add(derogationActivatedStateState);
            }
        }else {

            /**
             * Positions
             * 0 - First Value : ModeState  ->  String
             * 1 - Second Value : CoreEndDateTimeState -> Date
             */
            if(command.getParameters().size() > 1 && command.getCommandName().equals("setDerogation")) {
                // setDerogation needs at least two parameters: index 0 is either a heating mode
                // name or a numeric temperature, index 1 is either a numeric end value or a
                // derogation type name.
                CommandParameter modeCommandState = command.getParameters().get(0);

                String derogationHeatingModeValue = modeCommandState.getValue();

                //Check if value mode is a number. If so, then mode is Manual
                try {
                    // A value that parses as a number is treated as a manual temperature, so
                    // "19.5" becomes MANUAL_MODE, while a mode name like a mode string throws and
                    // is kept unchanged.
                    Float.parseFloat(modeCommandState.getValue());
                    derogationHeatingModeValue = EPOSDevicesStates.SomfyThermostatMode.MANUAL_MODE.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                CommandParameter endDateParameterState = command.getParameters().get(1);
                String derogationTypeValue = endDateParameterState.getValue();

                try {
                    // A numeric second parameter is a timed end value, so an end-date state is
                    // added and the type is forced to DATE; a non-numeric value is kept as the
                    // type name.
                    Float.parseFloat(endDateParameterState.getValue());
                    //ENd DATE TIME
                    DeviceState coreEndDateTimeState = new DeviceState();
                    coreEndDateTimeState.setName("core:DerogationEndDateTimeState");
                    coreEndDateTimeState.setType(endDateParameterState.getType());
                    coreEndDateTimeState.setValue(derogationTypeValue);

                    states.add(coreEndDateTimeState);

                    //Set Derogation Type
                    derogationTypeValue = EPOSDevicesStates.SomfyThermostatDerogatedType.DATE.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                DeviceState derogationTypeState = new DeviceState();
                derogationTypeState.setName("somfythermostat:DerogationTypeState");
                // The type state reuses the second parameter's type, even when its value was
                // replaced by the DATE type name.
                derogationTypeState.setType(endDateParameterState.getType());
                derogationTypeState.setValue(derogationTypeValue);

                states.add(derogationTypeState);

                //DERO Activation
                DeviceState derogationActivatedState = new DeviceState();
                derogationActivatedState.setName("core:DerogationActivationState");
                derogationActivatedState.setType(CommandParameter.Type.STRING);
                derogationActivatedState.setValue("active");

                states.add(derogationActivatedState);

                //DERO Heating Mode
                DeviceState derogationHeatingModeState = new DeviceState();
                derogationHeatingModeState.setName("somfythermostat:DerogationHeatingModeState");
                derogationHeatingModeState.setType(modeCommandState.getType());
                derogationHeatingModeState.setValue(derogationHeatingModeValue);

                states.add(derogationHeatingModeState);

                //If manual mode
                if(derogationHeatingModeValue.equals(EPOSDevicesStates.SomfyThermostatMode.MANUAL_MODE.toString())){
                    //Target Temperature
                    DeviceState targetTemperatureState = new DeviceState();
                    targetTemperatureState.setName("core:DerogatedTargetTemperatureState");
                    targetTemperatureState.setType(CommandParameter.Type.INTEGER);
                    targetTemperatureState.setValue(modeCommandState.getValue());

                    states.add(targetTemperatureState);

                    //Set Manual target temperature
                    String derogationFurtherNoticeTemperatureFieldName = getTargetTemperatureStateNameForMode(EPOSDevicesStates.SomfyThermostatMode.MANUAL_MODE);
                    DeviceState derogationManualTemperatureState = new DeviceState();
                    derogationManualTemperatureState.setName(derogationFurtherNoticeTemperatureFieldName);
                    derogationManualTemperatureState.setType(CommandParameter.Type.INTEGER);
                    derogationManualTemperatureState.setValue(modeCommandState.getValue());

                    states.add(derogationManualTemperatureState);
                }
            }

        }

        return states;
    }

    /**
     * Specific method to retrieve the current temperature
     * @return the current temperature
     */
    public float getCurrentTemperature() {
        // -Float.MAX_VALUE is the "no reading" sentinel used throughout this class for
        // temperatures.
        if(getAssociatedDevices() == null || getAssociatedDevices().size() == 0) return -Float.MAX_VALUE;

        // Only the first associated TemperatureSensor is consulted; later ones are ignored.
        for(Device associatedDevice : getAssociatedDevices()) {
            if(associatedDevice instanceof TemperatureSensor) {
                return ((TemperatureSensor) associatedDevice).getCurrentTemperatureCelsius();
            }
        }

        return - Float.MAX_VALUE;
    }

    /**
     * Specific method to retrieve the current battery level
     * @return the current battery level - -1 if not available
     */
    public int getBatteryLevel() {
        String batteryLevel = getValueForDeviceStateName("core:BatteryLevelState");

        if(!TextUtils.isEmpty(batteryLevel)) {
            batteryLevel = batteryLevel.replace("%", "");//strip the percent sign

            // Fractional levels are truncated, e.g. "87.9%" gives 87; a non-numeric value throws
            // NumberFormatException to the caller.
            return (int) Float.parseFloat(batteryLevel);
        }

        return -1;
    }

    /**
     * Specific method to know from an action if the device derogation state is active or not
     * @param action action's container of this device
     * @return true if the derogation is active
     */
    public boolean isDerogationActivationStateActive(Action action) {
        if(action == null) return false;

        // Returns the state predicted for the action's commands, and only the first matching state
        // name decides the result.
        List<DeviceState> states = getStateFromAction(action);

        for(DeviceState state : states){
            if(state.getName().equalsIgnoreCase("core:DerogationActivationState")) {
                return isDerogationActivationStateActive(state);
            }
        }

        return false;

    }

    /**
     * A stored end date wins: derogation holds only while now is before it. Without an end date,
     * only a FURTHER_NOTICE type counts as a derogation.
     */
    public boolean isDerogation() {
        Date endDeroDate = getDerogationEndDateTimeState();
        if(endDeroDate != null) {
            //Check if still in date
            return Calendar.getInstance().getTimeInMillis() < endDeroDate.getTime();
        }

        return getDerogationTypeState() == EPOSDevicesStates.SomfyThermostatDerogatedType.FURTHER_NOTICE;
    }

    public boolean isDerogationActivationStateActive() {
        DeviceState state = findStateWithName("core:DerogationActivationState");

        return isDerogationActivationStateActive(state);
    }

    private boolean isDerogationActivationStateActive(DeviceState state) {
        // Matching is exact and case-sensitive, so only the value "active" counts.
        return (state != null && !TextUtils.isEmpty(state.getValue()) && state.getValue().equals("active"));
    }

    /**
     * Returns the seconds left until endSeconds, clamped to 0 once past; e.g. end 1000 at now 940
     * gives 60. Differences beyond int range are truncated by the cast.
     */
    public int getDerogationDate(long endSeconds) {
        long currentSeconds = (System.currentTimeMillis() / 1000);
        if(currentSeconds > endSeconds) return 0;

        return (int)(endSeconds - currentSeconds);
    }


    /**
     * Specific method to know derogation started date
     * @return the derogation started date, null if not defined
     */
    public Date getDerogationStartDateTimeState(){
        DeviceState state = findStateWithName("core:DerogationStartDateTimeState");

        String date = null;
        if(state != null) date = state.getValue();

        // The stored value is read as epoch milliseconds; a non-numeric value throws
        // NumberFormatException.
        return !TextUtils.isEmpty(date) ? new Date(Long.parseLong(date)) : null;
    }

    /**
     * Specific method to know derogation end date
     * @return the derogation end date, null if not defined
     */
    public Date getDerogationEndDateTimeState(){
        DeviceState state = findStateWithName("core:DerogationEndDateTimeState");

        String date = null;
        if(state != null) date = state.getValue();

        return !TextUtils.isEmpty(date) ? new Date(Long.parseLong(date)) : null;
    }

    /**
     * Specific method to know derogation end date
     * @return the derogation end date, null if not defined
     */
    public Date getDerogationEndDateTimeStateFromAction(Action action, long now){
        if(action == null) return null;

        List<DeviceState> states = getStateFromAction(action);
        for(DeviceState state : states){
            if(state.getName().equalsIgnoreCase("core:DerogationEndDateTimeState")) {
                String derogationEndValue = state.getValue();

                //Check if value end derogation is an integer
                try {
                    int seconds = Integer.parseInt(derogationEndValue);

                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(now);
                    c.add(Calendar.SECOND, seconds);

                    return c.getTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only the first matching state is examined; a bad value there gives null without
                // checking later states.
                return null;
            }
        }

        return  null;
    }

    /**
     * Specific method to know derogation heating mode
     * @return the derogation heating mode, UNKNOWN if not defined
     */
    public EPOSDevicesStates.SomfyThermostatMode getDerogationHeatingModeState(){
        DeviceState state = findStateWithName("somfythermostat:DerogationHeatingModeState");

        return getHeatingModeStateFromState(state);
    }

    /**
     * Specific method to know derogation heating mode
     * @return the derogation heating mode, UNKNOWN if not defined
     */
    public EPOSDevicesStates.SomfyThermostatMode getDerogationHeatingModeStateFromAction(Action action){
        if(action == null) return EPOSDevicesStates.SomfyThermostatMode.UNKNOWN;

        List<DeviceState> states = getStateFromAction(action);
        for(DeviceState state : states){
            if(state.getName().equalsIgnoreCase("somfythermostat:DerogationHeatingModeState")) {
                return getHeatingModeStateFromState(state);
            }
        }

        return EPOSDevicesStates.SomfyThermostatMode.UNKNOWN;
    }

    /**
     * Specific method to know heating mode
     * @return the heating mode, UNKNOWN if not defined
     */
    public EPOSDevicesStates.SomfyThermostatMode getHeatingModeState() {
        // The current heating mode comes from the ValveHeatingMode state, not from the derogation
        // heating mode.
        DeviceState state = findStateWithName("somfythermostat:ValveHeatingMode");

        return getHeatingModeStateFromState(state);
    }

    /**
     * Specific method to know heating mode
     * @return the heating mode, UNKNOWN if not defined
     */
    public EPOSDevicesStates.SomfyThermostatMode getHeatingModeStateFromAction(Action action){
        if(action == null) return EPOSDevicesStates.SomfyThermostatMode.UNKNOWN;

        List<DeviceState> states = getStateFromAction(action);
        for(DeviceState state : states){
            if(state.getName().equalsIgnoreCase("somfythermostat:ValveHeatingMode")) {
                return getHeatingModeStateFromState(state);
            }
        }

        return EPOSDevicesStates.SomfyThermostatMode.UNKNOWN;
    }

    private EPOSDevicesStates.SomfyThermostatMode getHeatingModeStateFromState(DeviceState state){
        if(state == null) return EPOSDevicesStates.SomfyThermostatMode.UNKNOWN;

        return EPOSDevicesStates.SomfyThermostatMode.fromString(state.getValue());
    }

    /**
     * Specific method to know derogation state type
     * @return the derogation state type, UNKNOWN if not defined
     */
    public EPOSDevicesStates.SomfyThermostatDerogatedType getDerogationTypeState(){
        DeviceState state = findStateWithName("somfythermostat:DerogationTypeState");

        return getTypeStateFromState(state);

    }

    private EPOSDevicesStates.SomfyThermostatDerogatedType getTypeStateFromState(DeviceState state){
        if(state == null) return EPOSDevicesStates.SomfyThermostatDerogatedType.UNKNOWN;

        return EPOSDevicesStates.SomfyThermostatDerogatedType.fromString(state.getValue());
    }

    /**
     * Specific method to know derogation type state from action
     * @return the derogation state type, UNKNOWN if not defined
     */
    public EPOSDevicesStates.SomfyThermostatDerogatedType getDerogationTypeStateFromAction(Action action){
        if(action == null) return EPOSDevicesStates.SomfyThermostatDerogatedType.UNKNOWN;

        List<DeviceState> states = getStateFromAction(action);
        for(DeviceState state : states){
            if(state.getName().equalsIgnoreCase("somfythermostat:DerogationTypeState")) {
                return getTypeStateFromState(state);
            }
        }

        return EPOSDevicesStates.SomfyThermostatDerogatedType.UNKNOWN;

    }

    /**
     * Specific method to know derogation target temperature
     * @return the derogation target temperature, -Float.MAX_VALUE if not defined
     */
    public float getDerogateTargetTemperatureState(){
        return getTargetTemperatureForState(findStateWithName("core:DerogatedTargetTemperatureState"));
    }

    /**
     * Specific method to know core target temperature
     * @return the core target temperature, -Float.MAX_VALUE if not defined
     */
    public float getCoreTargetTemperatureState(){
        return getTargetTemperatureForState(findStateWithName("core:TargetTemperatureState"));
    }

    /**
     * Specific method to know derogation target temperature
     * @return the derogation target temperature, -Float.MAX_VALUE if not defined
     */
    public float getDerogateTargetTemperatureStateFromAction(Action action){
        if(action == null) return -Float.MAX_VALUE;

        List<DeviceState> states = getStateFromAction(action);
        for(DeviceState state : states){
            if(state.getName().equalsIgnoreCase("core:DerogatedTargetTemperatureState")) {
                return getTargetTemperatureForState(state);
            }
        }

        return -Float.MAX_VALUE;
    }

    /**
     * Specific method to know target temperature state for given mode
     * @param mode the requested mode
     * @return the target temperature, -Float.MAX_VALUE if cannot be resolved
     */
    public float getTargetTemperatureForMode(EPOSDevicesStates.SomfyThermostatMode mode){
        // UNKNOWN maps to the empty state name, so it is rejected early instead of being looked
        // up.
        if(mode == EPOSDevicesStates.SomfyThermostatMode.UNKNOWN) return -Float.MAX_VALUE;

        DeviceState state = findStateWithName(getTargetTemperatureStateNameForMode(mode));

        return getTargetTemperatureForState(state);
    }

    /**
     * Specific method to know target temperature from action for given mode
     * @param action action's container of this device
     * @return the target temperature, -Float.MAX_VALUE if cannot be resolved
     */
    public float getTargetTemperatureFromAction(EPOSDevicesStates.SomfyThermostatMode mode, Action action){
        if(action == null) return -Float.MAX_VALUE;

        List<DeviceState> states = getStateFromAction(action);
        // An unmapped mode gives an empty key, which matches no named state, so the sentinel is
        // returned.
        String mainStateKey = getTargetTemperatureStateNameForMode(mode);
        for(DeviceState state : states){
            if(state.getName().equalsIgnoreCase(mainStateKey)){
                return getTargetTemperatureForState(state);
            }
        }

        return -Float.MAX_VALUE;
    }

    private float getTargetTemperatureForState(DeviceState state) {
        if(state == null) return -Float.MAX_VALUE;

        try {
            // Only the text before the first space is parsed, so a value with a unit such as "20.5
            // °C" gives 20.5.
            return Float.parseFloat(state.getValue().split(" ")[0]);
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure, including a null value, falls back to the no-temperature
            // sentinel.
            return -Float.MAX_VALUE;
        }
    }

    private String getTargetTemperatureStateNameForMode(EPOSDevicesStates.SomfyThermostatMode mode){
        switch (mode){
            case AWAY_MODE:
                return "somfythermostat:AwayModeTargetTemperatureState";
            case SLEEPING_MODE:
                return "somfythermostat:SleepingModeTargetTemperatureState";
            case AT_HOME_MODE:
                return "somfythermostat:AtHomeTargetTemperatureState";
            case SUDDEN_DROP_MODE:
                return "somfythermostat:SuddenDropModeTargetTemperatureState";
            case FREEZE_MODE:
                return "somfythermostat:FreezeModeTargetTemperatureState";
            case GEOFENCING_MODE:
                return "somfythermostat:GeofencingModeTargetTemperatureState";
            case MANUAL_MODE:
                return "somfythermostat:ManualModeTargetTemperatureState";
            default:
                // Modes without a dedicated target temperature state map to the empty name.
                return "";
        }
    }

    /**
     * Specific method to ask the thermostat to refresh states
     * @param label The label of the execution
     * @return the corresponding action container
     */
    public String refreshState(String label) {
        Command commands = DeviceCommandUtils.getCommandForRefreshState();

        // The extra true flag sets this refresh apart from the other commands, which all pass only
        // false.
        return applyWithCommand(commands, label, false, true);
    }

    /**
     * Specific method to exit from derogation and set in auto programming
     * @param label The label of the execution
     * @return the corresponding action container
     */
    public String setAutoProgramming(String label) {
        Command commands = DeviceCommandUtils.getCommandForExitDerogation();

        return applyWithCommand(commands, label, false);
    }

    /**
     * Specific method to set the target temperature of the given mode
     * @param mode the mode to configure
     * @param temperature the target temperature
     * @param label The label of the execution
     * @return the corresponding action container
     */
    public String setModeTemperature(EPOSDevicesStates.SomfyThermostatMode mode, float temperature, String label) {
        Command commands = DeviceCommandUtils.getCommandForSetModeTemperature(mode, temperature);

        return applyWithCommand(commands, label, false);
    }

    /**
     * Specific method to set a derogation
     * @param label The label of the execution
     * @return the corresponding action container
     */
    public String setDerogation(EPOSDevicesStates.SomfyThermostatMode mode, EPOSDevicesStates.SomfyThermostatDerogatedType type, int endDate, float targetTemperature, String label) {
        // getCommandForSetDerogation chooses the command variant from the mode, type, temperature
        // and end date.
        List<Command> commands = new ArrayList<>(1);
        //Method to call different type of Derogation depending on input values
        Command setDerogationCommand = DeviceCommandUtils.getCommandForSetDerogation(mode, type, targetTemperature, endDate);
        commands.add(setDerogationCommand);

        return applyWithCommand(commands, label, false);
    }


}
