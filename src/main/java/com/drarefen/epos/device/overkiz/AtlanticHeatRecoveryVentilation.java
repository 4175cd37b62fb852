/*
 * Wraps a ventilation device whose states are looked up by name on the base Device and decoded
 * into typed values, and whose setters build commands through DeviceCommandUtils and send them
 * with applyWithCommand or ExecutionManager. Associated devices are scanned to reach the CO2
 * sensor and the temperature sensors, which are picked by class or by the URL suffix after the
 * last '#'. The weekly time program is held as JSON in core:TimeProgramState: each program method
 * parses that state into a fresh parser, edits the parsed JSON in place and sends the whole object
 * back as a new time-program command. getStateFromCommandList maps four command names onto the
 * state names the getters read, so pending actions decode through the same helpers as current
 * states.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.manager.ExecutionManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.VentilTimeSlot;
import com.drarefen.epos.models.VentilationMode;
import com.drarefen.epos.parsers.JSONTimeProgramForVentilationParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtlanticHeatRecoveryVentilation extends Device {
    
    /**
     * Every time-program method replaces this with a new parser before using it, so it carries
     * nothing between calls and holds only the latest parse.
     */
    private JSONTimeProgramForVentilationParser mParser;
    
    /**
     * Matched exactly against the URL suffix that starts at the last '#', so the '#' is part of
     * the tag: a URL ending in '#5' matches, one ending in '#50' does not.
     */
    private final String OUTSIDE_SENSOR_TAG = "#5";
    
    protected final String INSIDE_SENSOR_COOLING_TAG = "#7";
    protected final String INSIDE_SENSOR_TEMPERATURE_TAG = "#4";
    
    /**
     * Compared with the whole core:VersionState value by exact string equality in
     * canActivateProgrammation.
     */
    private final String VERSION_STATE_PROG_ENABLED = "36383230303842202020";

    public AtlanticHeatRecoveryVentilation(JSONObject JSONObject) {
        super(JSONObject);
    }

    /**
     * Returns the first associated device that is a CO2Sensor, or null if there is none;
     * getCO2Concentration repeats the same scan.
     */
    public CO2Sensor getCO2Sensor() {
        List<Device> devices = getAssociatedDevice();

        for (Device device : devices) {
            if (device instanceof CO2Sensor)
                return (CO2Sensor) device;
        }

        return null;
    }

    /**
     * Turns queued commands into the states the getters understand. Each of the four known command
     * names yields one state named after the matching device state, valued with the command's
     * first parameter, and any other command is dropped. A known command with no parameters still
     * yields a state, but with no value set.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> deviceStates = new ArrayList<>();
        // Null or empty input gives an empty list, never null.
        if (commands == null || commands.size() < 1)
            return deviceStates;

        DeviceState state;
        for (Command command : commands) {
            // Reset for each command so that an unrecognised name adds nothing instead of adding
            // the previous state again.
            state = null;
            if ("setVentilationConfigurationMode".equals(command.getCommandName())) {
                state = new DeviceState();
                state.setName("io:VentilationConfigurationModeState");
                state.setType(CommandParameter.Type.STRING);
                if (command.getParameters() != null && command.getParameters().size() > 0) {
                    state.setValue(command.getParameters().get(0).getValue());
                }
            } else if ("setVentilationMode".equals(command.getCommandName())) {
                state = new DeviceState();
                state.setName("io:VentilationModeState");
                // Typed BLOB because this value is a JSON object string, which
                // getVentilationModeFromState parses.
                state.setType(CommandParameter.Type.BLOB);
                if (command.getParameters() != null && command.getParameters().size() > 0) {
                    state.setValue(command.getParameters().get(0).getValue());
                }
            } else if ("setAirDemandMode".equals(command.getCommandName())) {
                state = new DeviceState();
                state.setName("io:AirDemandModeState");
                state.setType(CommandParameter.Type.STRING);
                if (command.getParameters() != null && command.getParameters().size() > 0) {
                    state.setValue(command.getParameters().get(0).getValue());
                }
            } else if ("setTimeProgram".equals(command.getCommandName())) {
                state = new DeviceState();
                state.setName("core:TimeProgramState");
                state.setType(CommandParameter.Type.STRING);
                if (command.getParameters() != null && command.getParameters().size() > 0) {
                    state.setValue(command.getParameters().get(0).getValue());
                }

            }
            if (state != null)
                deviceStates.add(state);
        }
        return deviceStates;
    }
    
    /**
     * The result is whatever applyWithCommand returns for the configuration-mode command, with
     * false as its third argument.
     */
    public String setVentilationConfigurationMode(EPOSDevicesStates.AtlanticVentilationConfigurationModeState state, String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForHeatVentilationConfigurationMode(state), label, false);
    }
    
    /**
     * The raw value is lower-cased before fromString, so values that differ only in case decode
     * alike; a missing state or value gives UNKNOWN.
     */
    public static EPOSDevicesStates.AtlanticVentilationConfigurationModeState getVentilationConfigModeFromState(DeviceState state) {
        if ((state == null) || (state.getValue() == null))
            return EPOSDevicesStates.AtlanticVentilationConfigurationModeState.UNKNOWN;

        return EPOSDevicesStates.AtlanticVentilationConfigurationModeState.fromString(state.getValue().toLowerCase());
    }
    
    public EPOSDevicesStates.AtlanticVentilationConfigurationModeState getCurrentVentilationConfigState() {
        // This is the same state name that getStateFromCommandList emits for
        // setVentilationConfigurationMode, so current and pending values decode the same way.
        DeviceState state = findStateWithName("io:VentilationConfigurationModeState");

        return getVentilationConfigModeFromState(state);
    }
    
    /**
     * Returns the first entry of the action's derived states named either like the device state or
     * like the command, ignoring case; no match gives UNKNOWN.
     */
    public EPOSDevicesStates.AtlanticVentilationConfigurationModeState getVentilationConfigModeFromAction(Action action) {
        List<DeviceState> deviceStates = getStateFromAction(action);
        
        for (DeviceState deviceState: deviceStates) {
            if (deviceState.getName().equalsIgnoreCase("io:VentilationConfigurationModeState"))
                return getVentilationConfigModeFromState(deviceState);
            
            else if (deviceState.getName().equalsIgnoreCase("setVentilationConfigurationMode"))
                return getVentilationConfigModeFromState(deviceState);
        }
        
        return EPOSDevicesStates.AtlanticVentilationConfigurationModeState.UNKNOWN;
    }
    
    public String setVentilationMode(VentilationMode mode, String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForVentilationMode(mode), label, false);
    }
    
    public VentilationMode getVentilationMode() {
        DeviceState state = findStateWithName("io:VentilationModeState");

        return getVentilationModeFromState(state);
    }
    
    public static VentilationMode getVentilationModeFromState(DeviceState state) {
        // A fresh VentilationMode is returned for a null state or a failed parse, so this never
        // returns null.
        VentilationMode mode = new VentilationMode();
        if(state == null)
            return mode;
        
        try {
            // The value is read key by key. getString throws on a missing key and the exception is
            // caught below, so the mode keeps only the fields set before that key.
            JSONObject modeStateObject = new JSONObject(state.getValue());
            // Each flag is true only for the text 'on' (ignoring case); any other text gives
            // false.
            mode.setProg(modeStateObject.getString("prog").equalsIgnoreCase("on"));
            mode.setEndOfLineTest(modeStateObject.getString("endOfLineTest").equalsIgnoreCase("on"));
            mode.setTest(modeStateObject.getString("test").equalsIgnoreCase("on"));
            mode.setCooling(modeStateObject.getString("cooling").equalsIgnoreCase("on"));
            mode.setLeapYear(modeStateObject.getString("leapYear").equalsIgnoreCase("on"));
            // day and month are held as strings in the JSON and parsed to ints; a non-numeric
            // value throws, is caught, and leaves the later fields unset.
            mode.setDay(Integer.parseInt(modeStateObject.getString("day")));
            mode.setMonth(Integer.parseInt(modeStateObject.getString("month")));
            // Any dayNight value other than 'day' (ignoring case) is read as night.
            mode.setIsDay(modeStateObject.getString("dayNight").equalsIgnoreCase("day"));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        return mode;
    }

    /**
     * Unlike the configuration and air-demand variants, this returns null when no matching state
     * exists.
     */
    public VentilationMode getVentilationModeFromAction(Action action) {
        List<DeviceState> deviceStates = getStateFromAction(action);

        for (DeviceState deviceState: deviceStates) {
            if (deviceState.getName().equalsIgnoreCase("io:VentilationModeState"))
                return getVentilationModeFromState(deviceState);

            else if (deviceState.getName().equalsIgnoreCase("setVentilationMode"))
                return getVentilationModeFromState(deviceState);
        }

        return null;
    }
    
    /**
     * Uses the device's own label as the execution label.
     */
    public String setAirDemandMode(EPOSDevicesStates.AtlanticAirDemandModeState state) {
        return applyWithCommand(DeviceCommandUtils.getCommandForHeatAirDemandMode(state), getLabel(), false);
    }
    
    public String setAirDemandMode(EPOSDevicesStates.AtlanticAirDemandModeState state, String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForHeatAirDemandMode(state), label, false);
    }
    
    public static EPOSDevicesStates.AtlanticAirDemandModeState getAirDemandModeFromState(DeviceState state) {
        if ((state == null) || (state.getValue() == null))
            return EPOSDevicesStates.AtlanticAirDemandModeState.UNKNOWN;

        return EPOSDevicesStates.AtlanticAirDemandModeState.fromString(state.getValue().toLowerCase());
    }

    public EPOSDevicesStates.AtlanticAirDemandModeState getCurrentAirDemandState() {
        DeviceState state = findStateWithName("io:AirDemandModeState");

        return getAirDemandModeFromState(state);
    }
    
    public EPOSDevicesStates.AtlanticAirDemandModeState getAirDemandModeFromAction(Action action) {
        List<DeviceState> deviceStates = getStateFromAction(action);
        for (DeviceState deviceState: deviceStates) {
            if (deviceState.getName().equalsIgnoreCase("io:AirDemandModeState"))
                return getAirDemandModeFromState(deviceState);
            
            else if (deviceState.getName().equalsIgnoreCase("setAirDemandMode"))
                return getAirDemandModeFromState(deviceState);
        }
        
        return EPOSDevicesStates.AtlanticAirDemandModeState.UNKNOWN;
    }
    
    /**
     * -1 marks a missing state or value. A non-numeric value makes Long.parseLong throw
     * NumberFormatException, which is not caught here.
     */
    public static long getTimeBeforeFilterChangeFromState(DeviceState state) {
        if ((state == null) || (state.getValue() == null))
            return -1L;
        
        return Long.parseLong(state.getValue().toLowerCase());
    }
    
    public long getTimeBeforeFilterChangeState() {
        DeviceState state = findStateWithName("io:RemainingTimeBeforeFilterChangeState");

        return getTimeBeforeFilterChangeFromState(state);
    }
    
    /**
     * Returns 0 both for a null state and for any parse failure, so a reading of 0 cannot be told
     * apart from a missing one.
     */
    public float getEngineValueFromState(DeviceState state) {
        if (state == null)
            return 0f;
        
        try {
            return Float.parseFloat(state.getValue());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        return 0f;
    }
    
    public float getInletEngineState() {
        DeviceState state = findStateWithName("io:InletEngineState");

        return getEngineValueFromState(state);
    }
    
    public float getOutletEngineState() {
        DeviceState state = findStateWithName("io:OutletEngineState");

        return getEngineValueFromState(state);
    }
    
    /**
     * Returns the temperature of the associated device whose URL ends in OUTSIDE_SENSOR_TAG. That
     * device is cast to TemperatureSensor without a check, so it must be one.
     */
    public float getOutsideTemperature() {
        List<Device> devices = getAssociatedDevice();

        for (Device device : devices) {
            int index = device.getDeviceUrl().lastIndexOf("#");

            if (index != -1)  {
                // substring(index) keeps the '#': for a URL ending in '/1#5' the tag is '#5'.
                String tag = device.getDeviceUrl().substring(index);
                if (tag.equals(OUTSIDE_SENSOR_TAG)) {
                    TemperatureSensor temperatureSensor = (TemperatureSensor) device;
                    return temperatureSensor.getCurrentTemperatureCelsius();
                }
            }
        }

        // Float.MAX_VALUE is the not-found marker, so callers must check for it before showing a
        // temperature.
        return Float.MAX_VALUE;
    }
    
    /**
     * Same lookup as getOutsideTemperature with the tag passed in, such as
     * INSIDE_SENSOR_TEMPERATURE_TAG; the tag must include the '#'.
     */
    public float getInsideTemperature(String tag) {
        List<Device> devices = getAssociatedDevice();

        for (Device device : devices) {
            int index = device.getDeviceUrl().lastIndexOf("#");

            if (index != -1)  {
                String deviceTag = device.getDeviceUrl().substring(index);
                if (deviceTag.equals(tag)) {
                    TemperatureSensor temperatureSensor = (TemperatureSensor) device;
                    return temperatureSensor.getCurrentTemperatureCelsius();
                }
            }
        }

        return Float.MAX_VALUE;
    }
    
    /**
     * Returns Float.MAX_VALUE when no associated CO2Sensor exists.
     */
    public float getCO2Concentration() {
        List<Device> devices = getAssociatedDevice();

        for (Device device : devices) {
            if (device instanceof CO2Sensor) {
                CO2Sensor sensor = (CO2Sensor) device;
                return sensor.getCurrentCO2Concentration();
            }
        }

        return Float.MAX_VALUE;
    }
    
    /**
     * day takes Calendar constants, from SUNDAY (1) to SATURDAY (7). Any other value, a missing
     * state or a failed parse yields an empty list rather than null.
     */
    public List<VentilTimeSlot> getTimeProgramForDay(int day) {
        DeviceState timeProgramState = findStateWithName("core:TimeProgramState");
        if (timeProgramState == null)
            return new ArrayList<>();

        mParser = new JSONTimeProgramForVentilationParser();
        if (mParser.parse(timeProgramState.getValue())) {
            switch (day) {
                case Calendar.SUNDAY:
                    return mParser.getSundayTimeProgramSlots();
                case Calendar.MONDAY:
                    return mParser.getMondayTimeProgramSlots();
                case Calendar.TUESDAY:
                    return mParser.getTuesdayTimeProgramSlots();
                case Calendar.WEDNESDAY:
                    return mParser.getWednesdayTimeProgramSlots();
                case Calendar.THURSDAY:
                    return mParser.getThursdayTimeProgramSlots();
                case Calendar.FRIDAY:
                    return mParser.getFridayTimeProgramSlots();
                case Calendar.SATURDAY:
                    return mParser.getSaturdayTimeProgramSlots();
                default:
                    return new ArrayList<>();
            }
        }

        return new ArrayList<>();
    }
    
    /**
     * Returns the parser's whole parsed object, or null when the state is missing or fails to
     * parse.
     */
    public JSONObject getTimeProgram() {
        DeviceState timeProgramState = findStateWithName("core:TimeProgramState");
        if (timeProgramState == null)
            return null;

        mParser = new JSONTimeProgramForVentilationParser();
        if (mParser.parse(timeProgramState.getValue())) {
            return mParser.getResponseObject();
        }
        return null;
    }
    
    /**
     * Rewrites one of the two programs in the parsed time-program JSON and sends the whole object
     * back. PROG_1 replaces index 0 of 'programs' and PROG_2 replaces index 1; any other program
     * leaves the array unchanged but is still marked and sent. Returns null if the state is
     * missing or fails to parse, and otherwise the result of ExecutionManager.apply with hardReset
     * passed on.
     */
    public String saveProgram(JSONTimeProgramForVentilationParser.VentilProgram program, List<VentilTimeSlot> slots, boolean hardReset) {
        DeviceState timeProgramState = findStateWithName("core:TimeProgramState");
        if (timeProgramState == null)
            return null;

        mParser = new JSONTimeProgramForVentilationParser();
        if (mParser.parse(timeProgramState.getValue())) {
            JSONObject programsObject = mParser.getResponseObject();
            if (programsObject != null) {
                try {
                    JSONArray programsArray = programsObject.getJSONArray("programs");
                    if (programsArray != null) {
                        if (program == JSONTimeProgramForVentilationParser.VentilProgram.PROG_1)
                            programsArray.put(0, convertProgramToJSONObject(slots));
                        else if (program == JSONTimeProgramForVentilationParser.VentilProgram.PROG_2)
                            programsArray.put(1, convertProgramToJSONObject(slots));
                    }
                    // Marks where the request came from before sending; this step is skipped only
                    // if reading 'programs' threw.
                    programsObject.put("lastRequest", "box");
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            
            List<Action> actions = new ArrayList<>();
            Action action = new Action(getDeviceUrl());
            
            List<Command> commands = new ArrayList<>();
            // The edited object is serialised whole, so untouched programs and day modes are sent
            // back unchanged.
            commands.add(DeviceCommandUtils.getCommandForTimeProgramState(programsObject.toString()));
            // The refresh command comes after the write in the same action, so the program refresh
            // is requested only once the new program has been sent.
            commands.add(DeviceCommandUtils.getCommandForRefreshProgram());
            
            action.setCommands(commands);
            actions.add(action);
            
            return ExecutionManager.getInstance().apply(actions, "save program", false, hardReset);
        }
        return null;
    }
    
    /**
     * Builds {slots:{count, definitions}}. count is slots.size() even when a slot fails to
     * serialise and is skipped, so 3 slots with one failure give count 3 and 2 definitions.
     * Returns null only if one of the outer puts throws.
     */
    private JSONObject convertProgramToJSONObject(List<VentilTimeSlot> slots) {
        JSONObject programObject = new JSONObject();
        JSONObject slotsObject = new JSONObject();
        
        JSONArray definitionsArray = new JSONArray();
        for (VentilTimeSlot slot: slots) {
            try {
                definitionsArray.put(slot.toVentilJsonObject());
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        try {
            slotsObject.put("count", slots.size());
            slotsObject.put("definitions", definitionsArray);
            programObject.put("slots", slotsObject);
        }
        catch (JSONException e) {
            return null;
        }
        
        return programObject;
    }
    
    /**
     * The day-to-program lookup is left to the parser; a missing or unparsable state gives
     * UNKNOWN.
     */
    public JSONTimeProgramForVentilationParser.VentilProgram getModeForDay(int day) {
        DeviceState timeProgramState = findStateWithName("core:TimeProgramState");
        if (timeProgramState == null)
            return JSONTimeProgramForVentilationParser.VentilProgram.UNKNOWN;

        mParser = new JSONTimeProgramForVentilationParser();
        if (mParser.parse(timeProgramState.getValue())) {
            return mParser.getModeForDay(day);
        }

        return JSONTimeProgramForVentilationParser.VentilProgram.UNKNOWN;
    }
    
    /**
     * Maps Calendar day constants to the lowercase keys of the 'daymode' object; any other value
     * gives an empty key.
     */
    private String getDayString(int day) {
        switch (day) {
            case Calendar.SUNDAY:
                return "sunday";
            case Calendar.MONDAY:
                return "monday";
            case Calendar.TUESDAY:
                return "tuesday";
            case Calendar.WEDNESDAY:
                return "wednesday";
            case Calendar.THURSDAY:
                return "thursday";
            case Calendar.FRIDAY:
                return "friday";
            case Calendar.SATURDAY:
                return "saturday";
            default:
                return "";
        }
    }
    
    /**
     * Sets the program for one day in 'daymode' and sends the whole time program back through
     * applyWithCommand. Unlike saveProgram, no refresh command is added. UNKNOWN, a missing state
     * or a failed parse returns null.
     */
    public String setModeForDay(JSONTimeProgramForVentilationParser.VentilProgram program, int day) {
        DeviceState timeProgramState = findStateWithName("core:TimeProgramState");
        if ((timeProgramState == null) || (program == JSONTimeProgramForVentilationParser.VentilProgram.UNKNOWN))
            return null;

        mParser = new JSONTimeProgramForVentilationParser();
        if (mParser.parse(timeProgramState.getValue())) {
            
            String daystring = getDayString(day);
            
            JSONObject programsObject = mParser.getResponseObject();
            if (programsObject != null) {
                try {
                    JSONObject daysMode = programsObject.optJSONObject("daymode");
                    // The day's key gets program.getValue(); for Calendar.MONDAY that key is
                    // 'monday'.
                    daysMode.put(daystring, program.getValue());
                    programsObject.put("lastRequest", "box");

                    Command command = DeviceCommandUtils.getCommandForTimeProgramState(programsObject.toString());
                    return applyWithCommand(command, "Set new program", false);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            
            
        }
        return null;
    }
    
    /**
     * Returns null when the state is missing but an empty list when the state fails to parse, so
     * callers must handle both cases.
     */
    public List<VentilTimeSlot> getProg1TimeSlots() {
        DeviceState timeProgramState = findStateWithName("core:TimeProgramState");
        if (timeProgramState == null)
            return null;

        mParser = new JSONTimeProgramForVentilationParser();
        if (mParser.parse(timeProgramState.getValue())) {
            return mParser.getProgram1Slots();
        }
        return new ArrayList<>();
    }
    
    /**
     * Same contract as getProg1TimeSlots, for the second program.
     */
    public List<VentilTimeSlot> getProg2TimeSlots() {
        DeviceState timeProgramState = findStateWithName("core:TimeProgramState");
        if (timeProgramState == null)
            return null;

        mParser = new JSONTimeProgramForVentilationParser();
        if (mParser.parse(timeProgramState.getValue())) {
            return mParser.getProgram2Slots();
        }
        return new ArrayList<>();
    }

    public String refreshTimeProgram() {
        // Only requests a fresh program; getTimeProgram and the slot readers see new data only
        // once core:TimeProgramState itself has changed.
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshProgram(),
                "Refresh time program", false);
    }
    
    /**
     * True while any action currently executing for this device holds a command named
     * setTimeProgram (ignoring case); actions without commands are skipped.
     */
    public boolean getIsUpdatingTimeProgram() {
        List<Action> actions = getCurrentExecutedActions();
        if(actions == null)
            return false;
        
        for (Action action: actions) {
            if(action.getCommands() == null)
                continue;
            
            for (Command command: action.getCommands()) {
                if((command.getCommandName() != null) && command.getCommandName().equalsIgnoreCase("setTimeProgram"))
                    return true;
            }
        }
        return false;
    }
    
    /**
     * Returns 0 for a missing or non-numeric state.
     */
    public float getEnergySavingState() {
        DeviceState energySavingState = findStateWithName("io:EnergySavingState");
        if (energySavingState != null) {
            try {
                return Float.parseFloat(energySavingState.getValue());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0f;
    }
    
    /**
     * Returns null when the state is missing. When the value is not a JSON array it returns an
     * empty array, because the preset empty array is kept on failure.
     */
    public JSONArray getCO2HistoryState() {
        DeviceState co2History = findStateWithName("io:CO2HistoryState");
        if (co2History == null)
            return null;

        JSONArray responseArray = new JSONArray();
        
        try {
            responseArray = new JSONArray(co2History.getValue());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return responseArray;
    }
    
    /**
     * Returns -1 for a missing state or a non-integer value; canActivateProgrammation treats a
     * value of 1 as enabled.
     */
    public int getProgCommandState() {
        DeviceState state = findStateWithName("io:ProgCommandState");
        if(state == null)
            return -1;
        
        try {
            return Integer.parseInt(state.getValue());
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }
    
    public String refreshVentilationState() {
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshVentilationState(),
                "Refresh ventilation state", false);
    }
    
    /**
     * Returns -1 for a missing state or a non-integer value.
     */
    public int getOperatingStateState() {
        DeviceState state = findStateWithName("core:OperatingStateState");
        if(state == null)
            return -1;
        
        try {
            return Integer.parseInt(state.getValue());
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Programming is allowed when the current ventilation mode has prog on or ProgCommandState
     * equals 1. Otherwise it is allowed only when core:VersionState equals
     * VERSION_STATE_PROG_ENABLED exactly, and a missing version state gives false.
     */
    public boolean canActivateProgrammation() {
        final DeviceState versionState = findStateWithName("core:VersionState");

        final VentilationMode mode = getVentilationMode();
        final int progCommandState = getProgCommandState();
        if(mode.isProg() || progCommandState == 1) return true;
        
        if(versionState == null) return false;

        return versionState.getValue().equals(VERSION_STATE_PROG_ENABLED);
    }

}
