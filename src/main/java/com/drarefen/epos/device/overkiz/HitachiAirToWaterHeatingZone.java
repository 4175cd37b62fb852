/*
 * Models one heating zone of an air-to-water heat pump. It reads the zone's modbus states and
 * turns user choices into device commands. The constructor parses the device URL to pick zone 1 or
 * zone 2 state names, and every later lookup and command mapping reads those instance fields.
 * Heating direction comes from the associated main component, while mode and temperature come from
 * the zone's own states or from the states derived for an action. setState builds command lists
 * through DeviceCommandUtils and applies them, and getStateFromCommandList maps such commands back
 * to the states they should produce.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.CommandScheduleByDay;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** HitachiAirToWaterHeatingZone class
 *
 * Used by the Hitachi Air to Water Heat pump. Represents the Heating zone of this Heat pump
 *
 */
public class HitachiAirToWaterHeatingZone extends Device {

    /**
     * Set by init from the device URL; it stays false unless the suffix is "2".
     */
    private boolean isZone1 = false;

    /**
     * These names start as the zone 1 states and are replaced in init for zone 2, which is why
     * they are not final; every lookup and command mapping below uses their current values.
     */
    private String HOLIDAY_COMMAND = "modbus:HolidayModeZone1State";
    private String AUTO_MANU_COMMAND = "modbus:AutoManuModeZone1State";
    private String OFF_COMMAND = "modbus:StatusCircuit1State";
    private String ROOM_TEMPERATURE = "modbus:RoomAmbientTemperatureStatusZone1State";
    private String THEMOSTAT_TEMPERATURE = "modbus:ThermostatSettingStatusZone1State";

    public HitachiAirToWaterHeatingZone(JSONObject json) {
        super(json);

        // init reads getDeviceUrl(), so it has to run after super(json).
        init();
    }

    /**
     * initialisation of this widget
     */
    private void init() {

        // Check if zone 1 or 2
        String urlWithZone = getDeviceUrl().substring(getDeviceUrl().indexOf("#")+1);

        // The text after the first "#" decides the zone. For example, "...#2" keeps the zone 1
        // names and "...#3" swaps all five names to zone 2. Without a "#", indexOf gives -1,
        // substring(0) returns the whole URL, it matches neither branch, and the zone 1 names
        // stay.
        if(urlWithZone.equals("2")){
            isZone1 = true;
        } else if(urlWithZone.equals("3")){
            isZone1 = false;

            HOLIDAY_COMMAND = "modbus:HolidayModeZone2State";
            AUTO_MANU_COMMAND = "modbus:AutoManuModeZone2State";
            OFF_COMMAND = "modbus:StatusCircuit2State";
            ROOM_TEMPERATURE = "modbus:RoomAmbientTemperatureStatusZone2State";
            THEMOSTAT_TEMPERATURE = "modbus:ThermostatSettingStatusZone2State";
        }
    }

    public boolean isZone1(){
        return isZone1;
    }

    /**
     * The heating flag comes from the main component, not from a zone state; it is false when no
     * main component is associated.
     */
    public boolean isHeating(){

        HitachiAirToWaterMainComponent compressor = getMainComponent();

        if(compressor!= null){
            return compressor.isHeating();
        }

        return false;

    }

    /**
     * Uses the first state the action would produce whose name is modbus:StatusUnitModeState
     * (compared case-insensitively). It gives false for a null action or when no such state
     * exists.
     */
    public boolean isHeating(Action action){
        if(action==null){
            return false;
        }

        for (DeviceState state : getStateFromAction(action)) {
            if(state.getName().equalsIgnoreCase("modbus:StatusUnitModeState")){
                return isHeating(state);
            }
        }

        return  false;

    }

    public boolean isTargetHeating(){
        HitachiAirToWaterMainComponent compressor = getMainComponent();

        if(compressor!= null){
            return compressor.isTargetHeating();
        }

        return false;
    }

    /**
     * "cool" is rejected first; otherwise any value containing the lowercase text "heat" counts,
     * so "heat" gives true and "auto" gives false.
     */
    private boolean isHeating(DeviceState state) {
        if(state == null || state.getValue().equalsIgnoreCase("cool")){
            return false;
        }

        return state.getValue().contains("heat");
    }

    /**
     * Returns the first associated device of the main component type, or null, so callers such as
     * isHeating must check for null.
     */
    public HitachiAirToWaterMainComponent getMainComponent(){
        for (Device device: getAssociatedDevice()) {
            if(device instanceof HitachiAirToWaterMainComponent){
                return (HitachiAirToWaterMainComponent) device;
            }
        }

        return null;
    }

    public float getCurrentRoomTemperature(){
        return getTemperatureFromDeviceState(findStateWithName(ROOM_TEMPERATURE));
    }

    public float getCurrentTemperature(){
        return getTemperatureFromDeviceState(findStateWithName(THEMOSTAT_TEMPERATURE));
    }

    /**
     * -Float.MAX_VALUE is the result both for a null action and for an action with no thermostat
     * state; callers must treat it as "no temperature".
     */
    public float getTemperatureFromAction(Action action) {
        if(action==null){
            return -Float.MAX_VALUE;
        }
        for (DeviceState state : getStateFromAction(action)) {
            if(state.getName().equalsIgnoreCase(THEMOSTAT_TEMPERATURE)){
                return getTemperatureFromDeviceState(state);
            }
        }

        return -Float.MAX_VALUE;
    }

    /**
     * Parses the raw string, so "21.5" gives 21.5f; a non-numeric value makes parseFloat throw
     * NumberFormatException.
     */
    private float getTemperatureFromDeviceState(DeviceState state) {
        if(state==null || state.getValue()==null){
            return -Float.MAX_VALUE;
        }

        return Float.parseFloat(state.getValue());
    }

    /**
     * Holiday wins over auto, and auto wins over off; anything else counts as manual. For example,
     * holiday "off", auto-manu "auto" and circuit "stop" give AUTO even though the circuit is
     * stopped.
     */
    public EPOSDevicesStates.HitachiAirToWaterState getCurrentState(){
        DeviceState holidayState = findStateWithName(HOLIDAY_COMMAND);
        DeviceState autoManuState = findStateWithName(AUTO_MANU_COMMAND);
        DeviceState offState = findStateWithName(OFF_COMMAND);

        if(holidayState!=null &&  getStateFromDeviceState(holidayState)== EPOSDevicesStates.HitachiAirToWaterState.HOLIDAYS){
            return EPOSDevicesStates.HitachiAirToWaterState.HOLIDAYS;
        }

        if(autoManuState!=null && getStateFromDeviceState(autoManuState)== EPOSDevicesStates.HitachiAirToWaterState.AUTO){
            return EPOSDevicesStates.HitachiAirToWaterState.AUTO;
        }

        if(offState!=null && getStateFromDeviceState(offState)== EPOSDevicesStates.HitachiAirToWaterState.OFF){
            return EPOSDevicesStates.HitachiAirToWaterState.OFF;
        }

        return EPOSDevicesStates.HitachiAirToWaterState.MANU;
    }

    /**
     * Only exact, case-sensitive "stop" or "run" are recognised; any other value or a missing
     * state gives UNKNOWN.
     */
    public EPOSDevicesStates.OnOffState getStatusCircuitState(){

        DeviceState statusCircuitSate = findStateWithName(OFF_COMMAND);

        if(statusCircuitSate!=null){
            if(statusCircuitSate.getValue().equals("stop")){
                return EPOSDevicesStates.OnOffState.OFF;
            }else if(statusCircuitSate.getValue().equals("run")){
                return EPOSDevicesStates.OnOffState.ON;
            }
        }

        return EPOSDevicesStates.OnOffState.UNKNOWN;
    }

    /**
     * Unlike getCurrentState, a missing state or a value other than "manu" or "auto" gives UNKNOWN
     * rather than MANU.
     */
    public EPOSDevicesStates.HitachiAirToWaterState getAutoManuModeState(){

        DeviceState autoMnuModeState = findStateWithName(AUTO_MANU_COMMAND);

        if(autoMnuModeState!=null && autoMnuModeState.getValue().equals("manu")){
            return EPOSDevicesStates.HitachiAirToWaterState.MANU;
        } else if(autoMnuModeState!=null && autoMnuModeState.getValue().equals("auto")){
            return EPOSDevicesStates.HitachiAirToWaterState.AUTO;
        }

        return  EPOSDevicesStates.HitachiAirToWaterState.UNKNOWN;
    }


    /**
     * Walks the action's states in list order and returns on the first match, so when several
     * states match, the order of the list decides the result. The circuit check accepts "off" as
     * well as "stop". A null action gives UNKNOWN and no match gives MANU.
     */
    public EPOSDevicesStates.HitachiAirToWaterState getControlStateFromAction(Action action){

        if (action == null) {
            return EPOSDevicesStates.HitachiAirToWaterState.UNKNOWN;
        }

        List<DeviceState> states = getStateFromAction(action);

        for (DeviceState state : states) {

            if(state.getName().equals(HOLIDAY_COMMAND)){

                if("on".equalsIgnoreCase(state.getValue())){
                    return EPOSDevicesStates.HitachiAirToWaterState.HOLIDAYS;
                }
            }else if(state.getName().equals(AUTO_MANU_COMMAND)){

                if("auto".equalsIgnoreCase(state.getValue())){
                    return EPOSDevicesStates.HitachiAirToWaterState.AUTO;
                }

            }else if(state.getName().equals(OFF_COMMAND)){

                if("stop".equalsIgnoreCase(state.getValue())||"off".equalsIgnoreCase(state.getValue())){
                    return EPOSDevicesStates.HitachiAirToWaterState.OFF;
                }

            }

        }

        return EPOSDevicesStates.HitachiAirToWaterState.MANU;
    }

    /**
     * Reads one state by its name. A known name with a non-matching value gives MANU, and so does
     * an unrelated name, so getCurrentState compares the result against the one mode each state
     * can signal.
     */
    private EPOSDevicesStates.HitachiAirToWaterState getStateFromDeviceState(DeviceState state) {

        if (state == null) {
            return EPOSDevicesStates.HitachiAirToWaterState.UNKNOWN;
        }

        if (state.getName().equals(HOLIDAY_COMMAND)) {
            if ("on".equalsIgnoreCase(state.getValue())) {
                return EPOSDevicesStates.HitachiAirToWaterState.HOLIDAYS;
            }
        } else if (state.getName().equals(AUTO_MANU_COMMAND)) {

            if ("auto".equalsIgnoreCase(state.getValue())) {
                return EPOSDevicesStates.HitachiAirToWaterState.AUTO;
            }

        } else if (state.getName().equals(OFF_COMMAND)) {

            if ("stop".equalsIgnoreCase(state.getValue())) {
                return EPOSDevicesStates.HitachiAirToWaterState.OFF;
            }

        }

        return EPOSDevicesStates.HitachiAirToWaterState.MANU;
    }

    /**
     * Passes three fixed true flags and this zone's URL to the builder; the result of
     * applyWithCommand, called with false, is returned unchanged.
     */
    public String setState(EPOSDevicesStates.HitachiAirToWaterState controlMode, EPOSDevicesStates.HitachiAirToWaterState autoManuMode, int circuitMode, boolean isHeating, String label) {

        // Create command for Hitachi Zone
        List<Command> command = DeviceCommandUtils.getCommandForHitachiAirToWaterZone(controlMode, autoManuMode, isHeating, true, true , true, circuitMode, getDeviceUrl());

        return applyWithCommand(command, label, false);
    }

    /**
     * This on/off variant passes no device URL to the command builder.
     */
    public String setState(EPOSDevicesStates.OnOffState onOff, boolean isHeating, int circuitMode, String label) {

        // Create command for Hitachi Zone
        List<Command> command = DeviceCommandUtils.getCommandForHitachiAirToWaterZone(onOff, isHeating, circuitMode);

        return applyWithCommand(command, label, false);
    }



    /**
     * Turns commands back into the states they are expected to produce, so an action can be read
     * like live state. A null or empty list gives an empty list, commands without parameters are
     * skipped, and unknown command names add nothing.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {

        List<DeviceState> deviceState = new ArrayList<>();

        if (commands == null || commands.size() == 0) {
            return deviceState;
        }

        for(int i = 0; i < commands.size(); i++){
            Command objectCommand = commands.get(i);

            if(objectCommand.getParameters()==null || objectCommand.getParameters().size()==0){
                continue;
            }

            List<CommandParameter> parameters = objectCommand.getParameters();



            if("globalControl".equals(objectCommand.getCommandName())){

                // A globalControl whose first parameter equals "off" (case-sensitive) maps to the
                // circuit state. Otherwise parameters 1 and 2 are read as the unit mode and the
                // thermostat setpoint, so such a command needs at least three parameters, in the
                // order rangeWithTemperature writes them.
                if(parameters.get(0).getValue().equals("off")){

                    DeviceState state = new DeviceState();
                    state.setName(OFF_COMMAND);
                    state.setType(parameters.get(0).getType());
                    state.setValue(parameters.get(0).getValue());

                    deviceState.add(state);

                } else {

                    DeviceState state = new DeviceState();
                    // The unit mode name is the same for both zones, which is the name
                    // isHeating(Action) searches for.
                    state.setName("modbus:StatusUnitModeState");
                    state.setType(parameters.get(1).getType());
                    state.setValue(parameters.get(1).getValue());

                    deviceState.add(state);

                    state = new DeviceState();
                    state.setName(THEMOSTAT_TEMPERATURE);
                    state.setType(parameters.get(2).getType());
                    state.setValue(parameters.get(2).getValue());

                    deviceState.add(state);

                }


            } else if("setAutoManuMode".equals(objectCommand.getCommandName())){

                // setAutoManuMode and setHolidayMode each map their first parameter onto this
                // zone's state name.
                DeviceState state = new DeviceState();
                state.setName(AUTO_MANU_COMMAND);
                state.setType(parameters.get(0).getType());
                state.setValue(parameters.get(0).getValue());

                deviceState.add(state);

            } else if("setHolidayMode".equals(objectCommand.getCommandName())){

                DeviceState state = new DeviceState();
                state.setName(HOLIDAY_COMMAND);
                state.setType(parameters.get(0).getType());
                state.setValue(parameters.get(0).getValue());

                deviceState.add(state);

            }
        }

        return deviceState;
    }

    /**
     * Builds parameters in the order the globalControl decoding above expects: control, direction,
     * temperature. For example, 45.0f with manual control and heating gives "manu", "heat",
     * "45.0", where the float-to-string join gives "45.0".
     */
    public CommandScheduleByDay rangeWithTemperature(float temperature, boolean manualControl, int day, int hour, boolean isHeating, boolean isEnabled) {

        List<CommandParameter> commandParameters = new ArrayList<>();
        commandParameters.add(new CommandParameter(manualControl ? "manu" : "off", CommandParameter.Type.STRING));
        commandParameters.add(new CommandParameter(isHeating ? "heat" : "cool", CommandParameter.Type.STRING));
        commandParameters.add(new CommandParameter(temperature+"", CommandParameter.Type.FLOAT));

        // The constructor takes the hour before the day, the reverse of this method's parameter
        // order.
        return new CommandScheduleByDay(hour, commandParameters, day, isEnabled);
    }

}
