/*
 * Extends the electrical heater model with towel-dryer settings. Setters build a command through
 * DeviceCommandUtils and send it with applyWithCommand, under a caller-given or fixed task label;
 * getters read named states through findStateWithName and convert them with DeviceStateExtKt or an
 * enum's fromString. Time and auto programs arrive as state strings and are decoded by a
 * JSONTimeProgramParser kept in the parser field. Each program method replaces that parser with a
 * fresh instance before parsing, and the operating mode decides which program
 * getCurrentTargetHeatingLevelInProg reads. getStateFromCommandList replaces the heater's mapping,
 * so heating-level commands produce no predicted state for this device.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.extension.device.DeviceStateExtKt;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.parsers.JSONTimeProgramParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AtlanticElectricalTowelDryer extends AtlanticElectricalHeater {

    /**
     * Holds the parser created by the most recent program call. It is overwritten on every such
     * call and read only within the call that created it.
     */
    private JSONTimeProgramParser parser;

    /**
     * This is the only constructor, and the one DefaultDeviceFactory reaches reflectively with the
     * device's JSON.
     */
    public AtlanticElectricalTowelDryer(JSONObject jsonObject) {
        super(jsonObject);
    }


    // Ambiance temperature
    public float getAmbianceTemperature() {
        // Looks up the associated temperature sensor whose URL fragment is 7. The result is
        // Float.MAX_VALUE when no sensor matches or when this device's URL has no fragment.
        return getAmbianceTemperature(7);
    }


    // Target Temperature State
    public String setTargetTemperature(float temperature, String forceTaskLabel) {
        // The setters below differ only in the command they build; each sends it under
        // forceTaskLabel.
        Command commandForTargetTemperature = DeviceCommandUtils.getCommandForTargetTemperature(temperature);
        return applyWithCommand(commandForTargetTemperature, forceTaskLabel, false);
    }


    // Comfort Room Temperature State
    public String setComfortTemperature(float temperature, String forceTaskLabel) {
        Command commandForComfortTemperature = DeviceCommandUtils.getCommandForComfortTemperature(temperature);
        return applyWithCommand(commandForComfortTemperature, forceTaskLabel, false);
    }


    // Derogated Target Temperature
    public String setDerogatedTemperature(float fTemperature, String forceTaskLabel) {
        Command commandForDerogatedTargetTemperature = DeviceCommandUtils.getCommandForDerogatedTargetTemperature(fTemperature);
        return applyWithCommand(commandForDerogatedTargetTemperature, forceTaskLabel, false);
    }


    // Boost Mode Duration
    public String setTowelDryerBoostModeDuration(int duration, String forceTaskLabel) {
        Command commandForSetTowelDryerBoostDuration = DeviceCommandUtils.getCommandForSetTowelDryerBoostDuration(duration);
        return applyWithCommand(commandForSetTowelDryerBoostDuration, forceTaskLabel, false);
    }


    // Operating Mode State
    public String setTowelDryerOperatingMode(EPOSDevicesStates.TowelDryerOperatingState mode, String forceTaskLabel) {
        Command commandForSetTowelDryerOperatingMode = DeviceCommandUtils.getCommandForSetTowelDryerOperatingMode(mode);
        return applyWithCommand(commandForSetTowelDryerOperatingMode, forceTaskLabel, false);
    }


    // Towel Dryer Temporary State
    public String setTowelDryerTemporaryState(EPOSDevicesStates.TowelDryerTemporaryState temporaryState, String forceTaskLabel) {
        Command commandForSetTowelDryerTemporaryState = DeviceCommandUtils.getCommandForSetTowelDryerTemporaryState(temporaryState);
        return applyWithCommand(commandForSetTowelDryerTemporaryState, forceTaskLabel, false);
    }

    /**
     * Always cancels with FROST_PROTECTION as the mode and a fixed task label. The inherited
     * cancelHeatingMode instead takes the mode from the caller and uses the device label.
     */
    public String cancelHeatingLevel(){
        Command commandForCancelHeatingMode = DeviceCommandUtils.getCommandForCancelHeatingMode(EPOSDevicesStates.AtlanticElectricalHeaterModeState.FROST_PROTECTION);
        return applyWithCommand(commandForCancelHeatingMode, "Towel dryer cancel heating level", false);

    }

    /**
     * Returns the decoded core:TimeProgramState, or an empty array when the state is missing or
     * the parser reports failure.
     */
    public JSONArray getTimeProgram() {


        DeviceState state = findStateWithName("core:TimeProgramState");

        // The parser is replaced before the null check, so the field changes on every call, even
        // when no state exists.
        parser = new JSONTimeProgramParser();
        if(state == null){
            return new JSONArray();
        }
        Boolean status = parser.parse(state.getValue());
        if(status){
            return parser.getTimeProgramJSON();
        }
        return new JSONArray();
    }

    /**
     * Sends the force-RCM command built with true. Unlike the other senders, it uses the
     * four-argument applyWithCommand and passes with60sReload and isActivate through.
     */
    public String openRCM(String label, boolean with60sReload,boolean isActivate){
        Command commandForcedRCM = DeviceCommandUtils.getCommandForForceRCM(true);
        return applyWithCommand(commandForcedRCM, label,with60sReload, isActivate);
    }

    /**
     * Each refresh method takes no input and sends its command under a fixed task label naming
     * what is refreshed.
     */
    public String refreshHeatingLevel(){
        Command commandForcedRCM = DeviceCommandUtils.getCommandForRefreshHeatingLevel();
        return applyWithCommand(commandForcedRCM, "Towel dryer refresh heating level", false);
    }


    public String refreshTowelDryerTemporaryState(){
        Command commandForcedRCM = DeviceCommandUtils.getCommandForRefreshTowelDryerTemporaryState();
        return applyWithCommand(commandForcedRCM, "Towel dryer refresh towel dryer temporary state",false);
    }



    public String refreshBoostDuration(){
        Command commandForcedRCM = DeviceCommandUtils.getCommandForRefreshTowelDryerBoostDuration();
        return applyWithCommand(commandForcedRCM,"Towel dryer refresh towel dryer boost duration", false);
    }


    public String refreshDryingDuration(){
        Command commandForcedRCM = DeviceCommandUtils.getCommandForRefreshTowelDryerDryingDuration();
        return applyWithCommand(commandForcedRCM, "Towel dryer refresh towel dryer drying duration",false);

    }

    // Auto Program State
    public JSONObject getAutoProgram() {
        // A missing io:AutoProgramState or a failed parseAutoProgram gives an empty JSONObject.
        DeviceState state = findStateWithName("io:AutoProgramState");
        if(state == null){
            return new JSONObject();
        }
        parser = new JSONTimeProgramParser();
        Boolean status = parser.parseAutoProgram(state.getValue());
        if(status){
            return parser.getAutoProgram();
        }
        return new JSONObject();
    }

    // Current Program Mode
    public EPOSDevicesStates.AtlanticElectricalHeaterModeState getCurrentTargetHeatingLevelInProg() {
        parser = new JSONTimeProgramParser();
        // In AUTO mode, the current level comes from io:AutoProgramState; in INTERNAL mode, it
        // comes from core:TimeProgramState. Any other operating mode, a missing state or a failed
        // parse returns UNKNOWN. The operating state is read a second time for the INTERNAL test.
        if(getTowelDryerOperatingState() == EPOSDevicesStates.TowelDryerOperatingState.AUTO){

            DeviceState state = findStateWithName("io:AutoProgramState");
            if(state == null){
                return EPOSDevicesStates.AtlanticElectricalHeaterModeState.UNKNOWN;
            }
            // The parse must succeed before getCurrentAutoProgMode is read, since the mode comes
            // from the parser's decoded program.
            Boolean status = parser.parseAutoProgram(state.getValue());
            if (status) {
                return parser.getCurrentAutoProgMode();
            }


        }else if(getTowelDryerOperatingState() == EPOSDevicesStates.TowelDryerOperatingState.INTERNAL){
            DeviceState state = findStateWithName("core:TimeProgramState");
            if(state == null){
                return EPOSDevicesStates.AtlanticElectricalHeaterModeState.UNKNOWN;
            }
            // The same rule applies here: getCurrentProgMode is read only after parse reports
            // success on the time program.
            Boolean status = parser.parse(state.getValue());
            if (status) {
                return parser.getCurrentProgMode();
            }
        }
        return EPOSDevicesStates.AtlanticElectricalHeaterModeState.UNKNOWN;


    }

    // Drying Duration
    public String setDryingDuration(int duration, String forceTaskLabel) {
        // Sends the drying-duration command under the caller's task label.
        Command commandForSetDryingDuration = DeviceCommandUtils.getCommandForSetDryingDuration(duration);
        return applyWithCommand(commandForSetDryingDuration, forceTaskLabel, false);
    }

    // Boost Mode Duration
    public int getBoostDuration() {
        // The integer and float getters below hand conversion of the named state, including a
        // missing one, to DeviceStateExtKt.
        return DeviceStateExtKt.toInt(findStateWithName("core:BoostModeDurationState"));
    }

    // Boost Duration Max
    public int getBoostDurationMax() {
        return DeviceStateExtKt.toInt(findStateWithName("io:BoostDurationMaxState"));
    }

    // Boost Duration User Parameter
    public int getBoostDurationUserParameter() {
        return DeviceStateExtKt.toInt(findStateWithName("io:BoostDurationUserParameterState"));
    }

    // Drying Duration Max
    public int getDryingDurationMax() {
        return DeviceStateExtKt.toInt(findStateWithName("io:DryingDurationMaxState"));
    }

    // Drying Duration
    public int getDryingDuration() {
        return DeviceStateExtKt.toInt(findStateWithName("io:DryingDurationState"));
    }

    // Drying Duration User Parameter
    public int getDryingDurationUserParameter() {
        return DeviceStateExtKt.toInt(findStateWithName("io:DryingDurationUserParameterState"));
    }

    // Effective Temperature Setpoint
    public float getEffectiveTemperatureSetPoint() {
        return DeviceStateExtKt.toFloat(findStateWithName("io:EffectiveTemperatureSetpointState"));
    }

    // Operating Mode State
    public EPOSDevicesStates.TowelDryerOperatingState getTowelDryerOperatingState() {
        DeviceState state = findStateWithName("core:OperatingModeState");
        // A missing state or null value gives UNKNOWN before fromString is consulted; the same
        // pattern appears in the enum getters below.
        if(state == null || state.getValue() == null) {
            return EPOSDevicesStates.TowelDryerOperatingState.UNKNOWN;
        }
        return EPOSDevicesStates.TowelDryerOperatingState.fromString(state.getValue());
    }

    // Target Heating Level State
    @Override
    public EPOSDevicesStates.AtlanticElectricalHeaterModeState getCurrentTargetHeatingLevel() {
        DeviceState state = findStateWithName("io:TargetHeatingLevelState");
        return getHeatingLevelFromState(state);
    }

    // Target Temperature
    public float getTargetTemperature() {
        return DeviceStateExtKt.toFloat(findStateWithName("core:TargetTemperatureState"));
    }

    // Derogated Target Temperature
    public float getDerogatedTargetTemperature() {
        return DeviceStateExtKt.toFloat(findStateWithName("core:DerogatedTargetTemperatureState"));
    }

    // Setpoint Lowering Temperature In Program Mode State
    public float getSetPointLoweringTempInProgMode() {
        return DeviceStateExtKt.toFloat(findStateWithName("io:SetpointLoweringTemperatureInProgModeState"));
    }

    // Controller Address State
    public String getControllerAddressState() {
        // Returns the raw value, or null when the state is absent.
        DeviceState state = findStateWithName("io:ControllerAddressState");
        if(state == null) {
            return null;
        }
        return state.getValue();
    }

    // Maximum Heating Level State
    public EPOSDevicesStates.AtlanticElectricalHeaterModeState getMaximumHeatingLevel() {
        // Unlike getHeatingLevelFromState, the value is passed to fromString without lower-casing,
        // so matching depends on the stored case.
        DeviceState state = findStateWithName("io:MaximumHeatingLevelState");
        if(state == null || state.getValue() == null) {
            return EPOSDevicesStates.AtlanticElectricalHeaterModeState.UNKNOWN;
        }
        return EPOSDevicesStates.AtlanticElectricalHeaterModeState.fromString(state.getValue());
    }

    // Maximum Target Temperature State
    public float getMaximumTargetTemperature() {
        return DeviceStateExtKt.toFloat(findStateWithName("core:MaximumTargetTemperatureState"));
    }

    // Comfort Room Temperature
    public float getComfortTemperature() {
        return DeviceStateExtKt.toFloat(findStateWithName("core:ComfortRoomTemperatureState"));
    }

    // Priority Lock Originator State
    public EPOSDevicesStates.PriorityLockOriginatorState getPriorityLockOriginator() {
        DeviceState state = findStateWithName("io:PriorityLockOriginatorState");
        if(state == null || state.getValue() == null) {
            return EPOSDevicesStates.PriorityLockOriginatorState.UNKNOWN;
        }
        return EPOSDevicesStates.PriorityLockOriginatorState.fromString(state.getValue());
    }

    // Towel dryer Temporary State
    public EPOSDevicesStates.TowelDryerTemporaryState getTowelDryerTemporaryState() {
        DeviceState state = findStateWithName("io:TowelDryerTemporaryStateState");
        if(state == null || state.getValue() == null) {
            return EPOSDevicesStates.TowelDryerTemporaryState.UNKNOWN;
        }
        return EPOSDevicesStates.TowelDryerTemporaryState.fromString(state.getValue());
    }

    // Manufacturer Name State
    public String getManufacturerName() {
        DeviceState state = findStateWithName("core:ManufacturerNameState");
        if(state == null) {
            return null;
        }
        return state.getValue();
    }
    // Cumulated Lowering State, requested as daily stacked history values
    public void requestDailyLoweringSate(long start, long end){
        // Only starts a daily stacked history request for io:CumulatedLoweringState between start
        // and end on the shared SensorHistoryValuesManager; nothing is returned here.
        SensorHistoryValuesManager.getInstance().startGetDailyStackedHistoryValues
                (getDeviceUrl(), start, end, "io:CumulatedLoweringState");
    }
    // Native Functional Level State
    public EPOSDevicesStates.AtlanticElectricalHeaterNativeFunctionalLevel getNativeFunctionalLevelState(){
        // Only a missing state maps to UNKNOWN; a present state's value goes to fromString as is,
        // even when null.
        DeviceState state = findStateWithName("io:NativeFunctionalLevelState");
        if(state == null){
            return EPOSDevicesStates.AtlanticElectricalHeaterNativeFunctionalLevel.UNKNOWN;
        }
        return EPOSDevicesStates.AtlanticElectricalHeaterNativeFunctionalLevel.fromString(state.getValue());
    }

    /**
     * Both checks compare the controllable name case-insensitively against a fixed component type.
     * A device matching neither returns false from both.
     */
    public boolean isIC3(){
        return getControllable().equalsIgnoreCase("io:AtlanticElectricalTowelDryer_IC3_IOComponent");
    }

    public boolean isIC4(){
        return getControllable().equalsIgnoreCase("io:AtlanticElectricalTowelDryerIOComponent");
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        // Each command name is matched case-insensitively, and a state is created only when the
        // command carries a first parameter, whose value becomes the state value. For example,
        // setTargetTemperature with 21.5 predicts core:TargetTemperatureState = 21.5. Unlike the
        // heater version, no state type is set.
        List<DeviceState> states = new ArrayList<>();

        DeviceState state = null;
        for(Command command : commandList) {
            if((command.getCommandName() != null) && command.getCommandName().equalsIgnoreCase("setTargetTemperature")){
                if(command.getParameters() != null && command.getParameters().size() > 0) {
                    state = new DeviceState();
                    state.setName("core:TargetTemperatureState");
                    state.setValue(command.getParameters().get(0).getValue());
                }
            } else if((command.getCommandName() != null) && command.getCommandName().equalsIgnoreCase("setTowelDryerBoostModeDuration")){
                if(command.getParameters() != null && command.getParameters().size() > 0) {
                    state = new DeviceState();
                    state.setName("core:BoostModeDurationState");
                    state.setValue(command.getParameters().get(0).getValue());
                }
            } else if((command.getCommandName() != null) && command.getCommandName().equalsIgnoreCase("setTowelDryerOperatingMode")){
                if(command.getParameters() != null && command.getParameters().size() > 0) {
                    state = new DeviceState();
                    state.setName("core:OperatingModeState");
                    state.setValue(command.getParameters().get(0).getValue());
                }
            } else if((command.getCommandName() != null) && command.getCommandName().equalsIgnoreCase("setTowelDryerTemporaryState")){
                if(command.getParameters() != null && command.getParameters().size() > 0) {
                    state = new DeviceState();
                    state.setName("io:TowelDryerTemporaryStateState");
                    state.setValue(command.getParameters().get(0).getValue());
                }
            } else if((command.getCommandName() != null) && command.getCommandName().equalsIgnoreCase("setDryingDuration")){
                if(command.getParameters() != null && command.getParameters().size() > 0) {
                    state = new DeviceState();
                    state.setName("io:DryingDurationState");
                    state.setValue(command.getParameters().get(0).getValue());
                }
            }
            if(state != null) {
                states.add(state);
            }
        }
        return states;
    }

}
