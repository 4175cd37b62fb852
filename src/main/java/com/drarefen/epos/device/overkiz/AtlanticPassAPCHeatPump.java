/*
 * Wraps a heat pump device. Its getters read named device states and turn them into enum values,
 * numbers, dates or time-program arrays. Its setters build a command through DeviceCommandUtils,
 * pass it with the caller's label to applyWithCommand, and return that call's string result. Child
 * devices from getAssociatedDevice matter in three places: zone children receive the same
 * executing flag, heating zones are checked for an absence profile, and a fossil energy sensor
 * child is one condition of the hybrid test. getStateFromCommandList maps four command names back
 * to the state each one changes, so a command list can be turned into state name and value pairs.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.extension.device.DeviceStateExtKt;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.HolidayDay;
import com.drarefen.epos.parsers.JSONHolidayProgramsParser;
import com.drarefen.epos.parsers.JSONTimeProgramParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AtlanticPassAPCHeatPump extends Device {

    /**
     * Replaced by a new parser on every getTimeProgramForState call, so it only ever holds the
     * parser from the most recent lookup.
     */
    private JSONTimeProgramParser parser;
    private LinkedHashMap<Device, Command> mDerogationCommands = new LinkedHashMap<>();

    public AtlanticPassAPCHeatPump() {

    }

    public AtlanticPassAPCHeatPump(JSONObject json) {
        super(json);
    }

    /**
     * Returns -1 when the state is missing, its value is null, or the value does not parse as an
     * integer. A parse failure is printed, not thrown. For example, "3" gives 3 and "three" gives
     * -1.
     */
    public int getZonesNumberState() {
        DeviceState state = findStateWithName("core:ZonesNumberState");
        int returnValue = -1;
        if (state != null && state.getValue() != null) {
            try {
                returnValue = Integer.parseInt(state.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return returnValue;
    }

    @Override
    public void setExecutingAtTime(boolean isExecuting, long time, String command, Action action) {
        super.setExecutingAtTime(isExecuting, time, command, action);
        for (Device childrenDevice : getAssociatedDevice()) {
            if (childrenDevice instanceof AtlanticPassAPCHeatingAndCoolingZone) {
                childrenDevice.setExecutingAtTime(isExecuting, time, command, action);
            }
        }
    }

    public int getErrorCode() {
        // Conversion is left to DeviceStateExtKt.toInt, which also receives the null when the
        // state is missing.
        return DeviceStateExtKt.toInt(findStateWithName("core:ErrorCodeState"));
    }

    /**
     * Each absence setter hands its value to the matching DeviceCommandUtils builder. Like every
     * setter in this class, it passes false as applyWithCommand's third argument.
     */
    public String setAbsenceHeatingTargetTemperature(float targetTemperatureRediant, String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForSetAbsenceHeatingTargetTemperature(targetTemperatureRediant), label, false);
    }

    public String setAbsenceCoolingTargetTemperature(float targetTemperatureRediant, String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForSetAbsenceCoolingTargetTemperature(targetTemperatureRediant), label, false);
    }

    public String setAbsenceStartDateTime(long startDateTime, String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForSetAbsenceStartDateTimeState(startDateTime), label, false);
    }

    public String setAbsenceEndDateTime(long endDateTime, String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForSetAbsenceEndDateTimeState(endDateTime), label, false);
    }

    /**
     * Sends start and end in one command, instead of two calls that each send one.
     */
    public String setAbsenceStartAndEndTime(long startDateTime, long endDateTime, String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForSetAbsenceStartAndEndDateTimeState(startDateTime, endDateTime), label, false);
    }

    public String cancelAbsence(String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForCancelPassAPCAbsence(), label, false);
    }

    /**
     * True only while the current time is strictly before the parsed end date. A missing or
     * unparsable end state gives false. The start date is not checked, so an absence whose end
     * lies ahead counts even if it has not begun. For example, with an end at 14:00 today and the
     * time now 12:00, this returns true.
     */
    public boolean isInAwayMode() {
        Date endDate = getAbsenceEndDate();
        if (endDate == null) {
            return false;
        }
        Date currentDate = Calendar.getInstance().getTime();
        return currentDate.before(endDate);
    }

    /**
     * Only children that are heating zones are inspected. The cooling-profile check sits inside
     * that branch, so it runs only for children that are instances of both zone types and whose
     * heating profile is not absence. Returns true at the first zone found in absence, and false
     * if there are no children.
     */
    public boolean isAnyZoneInAbsence() {
        for (Device childrenDevice : getAssociatedDevice()) {
            if (childrenDevice instanceof AtlanticPassAPCHeatingZone) {
                if (((AtlanticPassAPCHeatingZone) childrenDevice).getPassAPCHeatingProfile() == EPOSDevicesStates.PassAPCProfileState.ABSENCE) {
                    return true;
                }

                if (childrenDevice instanceof AtlanticPassAPCHeatingAndCoolingZone) {
                    if (((AtlanticPassAPCHeatingAndCoolingZone) childrenDevice).getPassAPCCoolingProfile() == EPOSDevicesStates.PassAPCProfileState.ABSENCE) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public Date getAbsenceEndDate() {
        return getParsedAbsenceDate(findStateWithName("core:AbsenceEndDateTimeState"));
    }

    public Date getAbsenceStartDate() {
        return getParsedAbsenceDate(findStateWithName("core:AbsenceStartDateTimeState"));
    }

    /**
     * Parses the state's value with a fresh holiday parser. Returns null when the state is
     * missing, parsing fails, no day is produced, or the day or month is 0.
     */
    private Date getParsedAbsenceDate(DeviceState absenceDateState) {
        if (absenceDateState == null) {
            return null;
        }
        JSONHolidayProgramsParser holidayProgramsParser = new JSONHolidayProgramsParser();
        if (holidayProgramsParser.parse(absenceDateState.getValue())) {
            HolidayDay day = holidayProgramsParser.getHolidayDay();
            if (day != null && day.getDay() != 0 && day.getMonth() != 0) {
                // A year of 0 is replaced by the current year, written back into the parsed
                // HolidayDay.
                if (day.getYear() == 0) {
                    day.setYear(Calendar.getInstance().get(Calendar.YEAR));
                }
                Calendar calendar = Calendar.getInstance();
                // clear() resets every field, milliseconds included, so the result carries none of
                // the current time. The month in the state is 1-based and Calendar's is 0-based,
                // hence the minus one. For example, day 15, month 8, year 0 and 10:30:00 give 15
                // August of this year at 10:30:00 in the default time zone.
                calendar.clear();
                calendar.set(day.getYear(), day.getMonth() - 1, day.getDay(), day.getHour(), day.getMinute(), day.getSecond());
                return calendar.getTime();
            }
        }
        return null;
    }

    public float getAbsenceCoolingTargetTemperature() {
        // Conversion, including the missing-state case, is left to DeviceStateExtKt.toFloat; the
        // heating getter below works the same way.
        return DeviceStateExtKt.toFloat(findStateWithName("core:AbsenceCoolingTargetTemperatureState"));
    }

    public float getAbsenceHeatingTargetTemperature() {
        return DeviceStateExtKt.toFloat(findStateWithName("core:AbsenceHeatingTargetTemperatureState"));
    }

    /**
     * This getter and the enum getters after it share one pattern. A missing state or a null value
     * gives the enum's UNKNOWN. Otherwise the enum's fromString decides the result.
     */
    public EPOSDevicesStates.AvailabilityState getHeatingDerogationAvailabilityState() {
        DeviceState state = findStateWithName("core:HeatingDerogationAvailabilityState");
        if (state != null && state.getValue() != null) {
            return EPOSDevicesStates.AvailabilityState.fromString(state.getValue());
        }
        return EPOSDevicesStates.AvailabilityState.UNKNOWN;
    }

    public EPOSDevicesStates.AvailabilityState getAbsenceSchedulingAvailabilityState() {
        DeviceState state = findStateWithName("io:AbsenceSchedulingAvailabilityState");
        if (state != null && state.getValue() != null) {
            return EPOSDevicesStates.AvailabilityState.fromString(state.getValue());
        }
        return EPOSDevicesStates.AvailabilityState.UNKNOWN;
    }

    public EPOSDevicesStates.AbsenceSchedulingModeState getAbsenceSchedulingModeState() {
        DeviceState state = findStateWithName("io:AbsenceSchedulingModeState");
        if (state != null && state.getValue() != null) {
            return EPOSDevicesStates.AbsenceSchedulingModeState.fromString(state.getValue());
        }
        return EPOSDevicesStates.AbsenceSchedulingModeState.UNKNOWN;
    }

    public EPOSDevicesStates.AvailabilityState getThermalSchedulingAvailabilityState() {
        DeviceState state = findStateWithName("io:ThermalSchedulingAvailabilityState");
        if (state != null && state.getValue() != null) {
            return EPOSDevicesStates.AvailabilityState.fromString(state.getValue());
        }
        return EPOSDevicesStates.AvailabilityState.UNKNOWN;
    }

    public EPOSDevicesStates.ThermalSchedulingModeState getThermalSchedulingModeState() {
        DeviceState state = findStateWithName("io:ThermalSchedulingModeState");
        if (state != null && state.getValue() != null) {
            return EPOSDevicesStates.ThermalSchedulingModeState.fromString(state.getValue());
        }
        return EPOSDevicesStates.ThermalSchedulingModeState.UNKNOWN;
    }

    public EPOSDevicesStates.AvailabilityState getDHWAvailabilityState() {
        DeviceState state = findStateWithName("io:DHWAvailabilityState");
        if (state != null && state.getValue() != null) {
            return EPOSDevicesStates.AvailabilityState.fromString(state.getValue());
        }
        return EPOSDevicesStates.AvailabilityState.UNKNOWN;
    }

    public EPOSDevicesStates.OnOffState getDerogationOnOffState() {
        DeviceState state = findStateWithName("core:DerogationOnOffState");
        if (state != null && state.getValue() != null) {
            return EPOSDevicesStates.OnOffState.fromString(state.getValue());
        }
        return EPOSDevicesStates.OnOffState.UNKNOWN;
    }

    /**
     * Reads the same enum type as getPassAPCOperatingModeState, but from the separate "last" mode
     * state.
     */
    public EPOSDevicesStates.PassAPCOperatingModeState getLastPassAPCOperatingModeState() {
        DeviceState state = findStateWithName("io:LastPassAPCOperatingModeState");
        if (state != null && state.getValue() != null) {
            return EPOSDevicesStates.PassAPCOperatingModeState.fromString(state.getValue());
        }
        return EPOSDevicesStates.PassAPCOperatingModeState.UNKNOWN;
    }

    public EPOSDevicesStates.PassAPCOperatingModeState getPassAPCOperatingModeState() {
        DeviceState state = findStateWithName("io:PassAPCOperatingModeState");
        if (state != null && state.getValue() != null) {
            return EPOSDevicesStates.PassAPCOperatingModeState.fromString(state.getValue());
        }
        return EPOSDevicesStates.PassAPCOperatingModeState.UNKNOWN;
    }

    public EPOSDevicesStates.OnOffState getHeatingCoolingAutoSwitchState() {
        DeviceState state = findStateWithName("core:HeatingCoolingAutoSwitchState");
        if (state != null && state.getValue() != null) {
            return EPOSDevicesStates.OnOffState.fromString(state.getValue());
        }
        return EPOSDevicesStates.OnOffState.UNKNOWN;
    }

    public EPOSDevicesStates.PassAPCProductTypeState getPassAPCProductTypeState() {
        DeviceState state = findStateWithName("io:PassAPCProductTypeState");
        if (state != null && state.getValue() != null) {
            return EPOSDevicesStates.PassAPCProductTypeState.fromString(state.getValue());
        }
        return EPOSDevicesStates.PassAPCProductTypeState.UNKNOWN;
    }

    /**
     * The mode enum is passed to the command builder as is; any conversion to a parameter happens
     * there.
     */
    public String setPassAPCOperatingMode(EPOSDevicesStates.PassAPCOperatingModeState operatingModeState, String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForSetPassAPCOperatingMode(operatingModeState), label, false);
    }

    public String setHeatingCoolingAutoSwitch(EPOSDevicesStates.OnOffState onOffState, String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForSetHeatingCoolingAutoSwitch(onOffState), label, false);
    }

    public String setDerogationOnOffState(EPOSDevicesStates.OnOffState onOffState, String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForSetDerogationOnOffState(onOffState), label, false);
    }

    /**
     * withMemorization is forwarded unchanged to the command builder.
     */
    public String refreshZonesPassAPCProfile(boolean withMemorization, String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshZonesPassAPCProfile(withMemorization), label, false);
    }

    public String refreshZonesTargetTemperature(String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshZonesTargetTemperatures(), label, false);
    }

    /**
     * Keys 1 to 4 hold the arrays for the four TimeProgramNState states. Each entry is always
     * present, and a missing or unparsable program gives an empty array, not null.
     */
    public HashMap<Integer, JSONArray> getTimePrograms() {
        HashMap<Integer, JSONArray> timePrograms = new HashMap<>();
        timePrograms.put(1, getTimeProgram1());
        timePrograms.put(2, getTimeProgram2());
        timePrograms.put(3, getTimeProgram3());
        timePrograms.put(4, getTimeProgram4());
        return timePrograms;
    }

    public JSONArray getTimeProgram1() {
        return getTimeProgramForState("core:TimeProgram1State");
    }

    public JSONArray getTimeProgram2() {
        return getTimeProgramForState("core:TimeProgram2State");
    }

    public JSONArray getTimeProgram3() {
        return getTimeProgramForState("core:TimeProgram3State");
    }

    public JSONArray getTimeProgram4() {
        return getTimeProgramForState("core:TimeProgram4State");
    }

    /**
     * Returns an empty array when the state is missing or the parser rejects its value. Otherwise
     * it returns the parser's time-program array. The parser field is replaced before the null
     * check, so it is reset even when nothing is parsed.
     */
    public JSONArray getTimeProgramForState(String timeProgram) {
        DeviceState state = findStateWithName(timeProgram);
        parser = new JSONTimeProgramParser();
        if (state == null) {
            return new JSONArray();
        }
        if (parser.parse(state.getValue())) {
            return parser.getTimeProgramJSON();
        } else {
            return new JSONArray();
        }
    }

    /**
     * Substring test on the controllable name, so any name containing this text matches. isBoiler
     * below tests the same way.
     */
    public boolean isZoneControl() {
        return getControllable().contains("AtlanticPassAPCZoneControl");
    }

    public boolean isBoiler() {
        return getControllable().contains("AtlanticPassAPCBoilerMainComponent");
    }

    /**
     * True only when all three checks pass. First, some child is a fossil energy consumption
     * sensor. Second, the controllable name equals the heat pump main component name exactly,
     * prefix included. Third, the product type state reads HYBRID; a missing product type gives
     * UNKNOWN and therefore false.
     */
    public boolean isHybrid() {
        boolean hasFossileEnergyMeter = false;
        boolean isHeatPump = false;
        boolean isProductHybrid = false;
        for (Device childrenDevice : getAssociatedDevice()) {
            if (childrenDevice instanceof CumulativeFossilEnergyConsumptionSensor) {
                hasFossileEnergyMeter = true;
            }
        }

        if (getControllable() != null && getControllable().equals("io:AtlanticPassAPCHeatPumpMainComponent")) {
            isHeatPump = true;
        }

        if (getPassAPCProductTypeState() == EPOSDevicesStates.PassAPCProductTypeState.HYBRID) {
            isProductHybrid = true;
        }

        if (hasFossileEnergyMeter && isHeatPump && isProductHybrid) {
            return true;
        }
        return false;
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> states = new ArrayList<>();

        for (Command command : commands) {
            if (command.getCommandName() == null) {
                continue;
            }
            DeviceState state = null;
            switch (command.getCommandName()) {
                case "setPassAPCOperatingMode":
                    state = new DeviceState();
                    state.setName("io:PassAPCOperatingModeState");
                    if (command.getParameters() != null && !command.getParameters().isEmpty()) {
                        state.setValue(command.getParameters().get(0).getValue());
                    }
                    break;
                case "setAbsenceHeatingTargetTemperature":
                    state = new DeviceState();
                    state.setName("core:AbsenceHeatingTargetTemperatureState");
                    if (command.getParameters() != null && !command.getParameters().isEmpty()) {
                        state.setValue(command.getParameters().get(0).getValue());
                    }
                    break;
                case "setAbsenceCoolingTargetTemperature":
                    state = new DeviceState();
                    state.setName("core:AbsenceCoolingTargetTemperatureState");
                    if (command.getParameters() != null && !command.getParameters().isEmpty()) {
                        state.setValue(command.getParameters().get(0).getValue());
                    }
                    break;
                case "setHeatingCoolingAutoSwitch":
                    state = new DeviceState();
                    state.setName("core:HeatingCoolingAutoSwitchState");
                    if (command.getParameters() != null && !command.getParameters().isEmpty()) {
                        state.setValue(command.getParameters().get(0).getValue());
                    }
                    break;
                default:
                    break;
            }
            if (state != null) {
                states.add(state);
            }
        }
        return states;
    }
}
