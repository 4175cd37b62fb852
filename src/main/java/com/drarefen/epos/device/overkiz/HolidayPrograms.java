/*
 * Reads and writes the start and end of one holiday period, stored as two string states on the
 * device. Reading parses a state value with the JSONHolidayProgramsParser held in a field, then
 * either returns its HolidayDay as is or turns it into a Date. Writing splits a Date into a
 * HolidayDay, serialises it with toString and sends it through applyWithCommand.
 * getStateFromCommandList predicts which of the two states a pending command will change.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.HolidayDay;
import com.drarefen.epos.parsers.JSONHolidayProgramsParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class HolidayPrograms extends Device {
    /**
     * Every read reuses this one parser; parse must run before getHolidayDay, which returns the
     * result of the latest parse on this instance.
     */
    private JSONHolidayProgramsParser parser = new JSONHolidayProgramsParser();

    public HolidayPrograms(JSONObject obj) {
        super(obj);
    }

    /**
     * Only the first command is examined, and any others are ignored. A matching command with no
     * parameters still yields a state, just with no value set.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        List<DeviceState> deviceStates = new ArrayList<>();
        if(commandList == null || commandList.size() < 1) return deviceStates;

        Command command = commandList.get(0);
        if("setHolidaysPeriod1FirstDay".equals(command.getCommandName())) {
            DeviceState deviceState = new DeviceState();
            deviceState.setName("lpb:HolidaysPeriod1FirstDayState");
            deviceState.setType(CommandParameter.Type.STRING);
            if(command.getParameters() != null && command.getParameters().size() > 0) {
                deviceState.setValue(command.getParameters().get(0).getValue());
            }
            deviceStates.add(deviceState);
        } else if("setHolidaysPeriod1LastDay".equals(command.getCommandName())) {
            DeviceState deviceState = new DeviceState();
            deviceState.setName("lpb:HolidaysPeriod1LastDayState");
            deviceState.setType(CommandParameter.Type.STRING);
            if(command.getParameters() != null && command.getParameters().size() > 0) {
                deviceState.setValue(command.getParameters().get(0).getValue());
            }
            deviceStates.add(deviceState);
        }
        return deviceStates;
    }

    public Date getHolidaysPeriod1FirstDay() {
        DeviceState deviceState = findStateWithName("lpb:HolidaysPeriod1FirstDayState");
        return getHolidayDateFromState(deviceState);
    }

    public Date getHolidaysPeriod1LastDayState() {
        DeviceState deviceState = findStateWithName("lpb:HolidaysPeriod1LastDayState");
        return getHolidayDateFromState(deviceState);
    }

    /**
     * Returns null when the state is missing, when parsing fails, or when the parser yields no
     * HolidayDay.
     */
    private Date getHolidayDateFromState(DeviceState state) {
        if(state == null) return null;

        boolean success = parser.parse(state.getValue());
        if(success) {
            HolidayDay holidayDay = parser.getHolidayDay();
            if(holidayDay == null) return null;
            Calendar c = Calendar.getInstance();
            // Zeroing the calendar first clears the millisecond field, which the six-field
            // Calendar.set leaves alone; without this step the Date would carry the milliseconds
            // of the current time.
            c.setTimeInMillis(0);
            // The month goes straight into Calendar.set, which counts from 0. The setters below
            // store Calendar.MONTH, which is also zero-based, so the two agree as long as the
            // string form carries the month through unchanged.
            c.set(holidayDay.getYear(), holidayDay.getMonth(), holidayDay.getDay(), holidayDay.getHour(), holidayDay.getMinute(), holidayDay.getSecond());
            return c.getTime();
        } else return null;
    }

    /**
     * Returns the parsed first-day HolidayDay without converting it to a Date; getHolidayLastDay
     * does the same for the last day.
     */
    public HolidayDay getHolidayFirstDay() {
        DeviceState state = findStateWithName("lpb:HolidaysPeriod1FirstDayState");
        if(state == null) return null;
        boolean success = parser.parse(state.getValue());
        if(success) return parser.getHolidayDay();
        else return null;
    }

    public HolidayDay getHolidayLastDay() {
        DeviceState state = findStateWithName("lpb:HolidaysPeriod1LastDayState");
        if(state == null) return null;
        boolean success = parser.parse(state.getValue());
        if(success) return parser.getHolidayDay();
        else return null;
    }

    /**
     * Splits the given instant into fields in the default time zone and flags whether that zone is
     * in daylight time at that instant; the HolidayDay's string form becomes the command
     * parameter. setHolidaysPeriod1LastDayState repeats these steps for the last-day state.
     */
    public String setHolidaysPeriod1FirstDay(Date now, String actionName) {
        Calendar cal = new GregorianCalendar();
        cal.setTime(now);
        HolidayDay holidayDay = new HolidayDay();
        holidayDay.setYear(cal.get(Calendar.YEAR));
        holidayDay.setDay(cal.get(Calendar.DAY_OF_MONTH));
        holidayDay.setMonth(cal.get(Calendar.MONTH));
        holidayDay.setHour(cal.get(Calendar.HOUR_OF_DAY));
        holidayDay.setMinute(cal.get(Calendar.MINUTE));
        holidayDay.setSecond(cal.get(Calendar.SECOND));
        holidayDay.setSummertime(TimeZone.getDefault().inDaylightTime(now));

        Command command = DeviceCommandUtils.getCommandForHolidayProgramFirstDayState(holidayDay.toString());
        return applyWithCommand(command, actionName, false);
    }

    public String setHolidaysPeriod1LastDayState(Date now, String actionName) {
        Calendar cal = new GregorianCalendar();
        cal.setTime(now);
        HolidayDay holidayDay = new HolidayDay();
        holidayDay.setYear(cal.get(Calendar.YEAR));
        holidayDay.setDay(cal.get(Calendar.DAY_OF_MONTH));
        holidayDay.setMonth(cal.get(Calendar.MONTH));
        holidayDay.setHour(cal.get(Calendar.HOUR_OF_DAY));
        holidayDay.setMinute(cal.get(Calendar.MINUTE));
        holidayDay.setSecond(cal.get(Calendar.SECOND));
        holidayDay.setSummertime(TimeZone.getDefault().inDaylightTime(now));

        Command command = DeviceCommandUtils.getCommandForHolidayProgramLastDayState(holidayDay.toString());
        return applyWithCommand(command, actionName, false);
    }
}
