/*
 * Represents a time range within a day as start and stop hour and minute, plus an active flag, a
 * label, a description and an auto-program mode. It computes durations, steps the stop time
 * forward in half-hour increments, compares its start against a clock time, and serializes itself
 * in two JSON shapes. One shape is an on/off object with zero-padded hour and minute strings. The
 * other is a pair of "HH:MM" start and end strings. The Calendar helpers place the hours and
 * minutes on the current day.
 */
package com.drarefen.epos.models;

import com.drarefen.epos.parsers.JSONTimeProgramParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeSlot {
    protected int mStartMinute = 0;
    protected int mStartHour = 0;
    protected int mStopMinute = 0;
    protected int mStopHour = 0;
    protected boolean mIsActive;
    protected String label = "";
    protected JSONTimeProgramParser.AutoProgramMode mAutoProgramMode;
    protected String desc = "";


    public TimeSlot() {
    }

    public TimeSlot(int startHour, int startMinute, int stopHour, int stopMinute) {
        mStartMinute = startMinute;
        mStartHour = startHour;

        mStopMinute = stopMinute;
        mStopHour = stopHour;
    }

    public TimeSlot(int startHour, int startMinute, int stopHour, int stopMinute, String label, String description) {
        mStartMinute = startMinute;
        mStartHour = startHour;
        mStopMinute = stopMinute;
        mStopHour = stopHour;
        this.label = label;
        this.desc = description;
    }

    /**
     * Counts as empty when shorter than 30 minutes: 08:00–08:20 gives 20 and returns true,
     * 08:00–08:30 gives 30 and returns false; a stop before the start gives a negative span and
     * also returns true.
     */
    public boolean isEmpty() {
        int start = (mStartHour * 60) + mStartMinute;
        int stop = (mStopHour * 60) + mStopMinute;

        return (stop - start) < 30;
    }

    public int getStartMinute() {
        return mStartMinute;
    }

    public void setStartMinute(int minutes) {
        mStartMinute = minutes;
    }

    public int getStartHour() {
        return mStartHour;
    }

    public void setStartHour(int hours) {
        mStartHour = hours;
    }

    public int getStopMinute() {
        return mStopMinute;
    }

    public void setStopMinute(int minute) {
        mStopMinute = minute;
    }

    public int getStopHour() {
        return mStopHour;
    }

    public void setStopHour(int hour) {
        mStopHour = hour;
    }

    public boolean isActive() {
        return mIsActive;
    }

    public void setActive(boolean isActive) {
        mIsActive = isActive;
    }

    public String getLabel() {
        return label;
    }

    public void setAutoProgramMode(JSONTimeProgramParser.AutoProgramMode mode) {
        mAutoProgramMode = mode;
    }

    public JSONTimeProgramParser.AutoProgramMode getAutoProgramMode() {
        return mAutoProgramMode;
    }

    /**
     * Capitalizes the first character with the default locale, e.g. "morning" becomes "Morning";
     * an empty string is ignored and the previous label is kept.
     */
    public void setLabel(String label) {
        if (!label.isEmpty()) {
            this.label = label.substring(0, 1).toUpperCase(Locale.getDefault())
                    + label.substring(1);
        }
    }

    public String getDescription() {
        return desc;
    }

    /**
     * Same capitalization and empty-string handling as setLabel.
     */
    public void setDescription(String description) {
        if (!description.isEmpty()) {
            this.desc = description.substring(0, 1).toUpperCase(Locale.getDefault())
                    + description.substring(1);
        }
    }


    /**
     * Zero-pads single digits to two characters: 5 gives "05", 12 gives "12".
     */
    public String valueToString(int value) {
        String result = "";

        if (value < 10) result += "0";

        return result + value;
    }


    /**
     * Starts from the current moment, so the date, seconds and milliseconds come from now; only
     * the hour and minute are replaced.
     */
    public Calendar getStartCalendar() {
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.HOUR_OF_DAY, mStartHour);
        cal.set(Calendar.MINUTE, mStartMinute);


        return cal;
    }


    public Calendar getStopCalendar() {
        Calendar cal = Calendar.getInstance();

        cal.set(Calendar.HOUR_OF_DAY, mStopHour);
        cal.set(Calendar.MINUTE, mStopMinute);

        return cal;
    }


    /**
     * Stop minus start in minutes: 01:20–04:40 gives 3*60 + 20 = 200; if the stop lies before the
     * start the result is negative.
     */
    public int getTotalMinutes() {
        int minutes = (mStopHour - mStartHour) * 60;

        minutes += (mStopMinute - mStartMinute);

        return minutes;
    }

    public JSONObject toTimeSwitchJsonObject() throws JSONException {
        JSONObject timeSwitch = new JSONObject();

        JSONObject timeSwitchStartTime = new JSONObject();
        // Values are written as padded strings, not numbers, e.g. hour 7 is stored as "07".
        timeSwitchStartTime.put("minute", valueToString(mStartMinute));
        timeSwitchStartTime.put("hour", valueToString(mStartHour));

        JSONObject timeSwitchEndTime = new JSONObject();
        timeSwitchEndTime.put("minute", valueToString(mStopMinute));
        timeSwitchEndTime.put("hour", valueToString(mStopHour));

        // The stop time goes under "off" and the start time under "on".
        timeSwitch.put("off", timeSwitchEndTime);
        timeSwitch.put("on", timeSwitchStartTime);
        timeSwitch.put("active", mIsActive);

        return timeSwitch;
    }

    // This is I2G only
    public JSONObject toI2GJsonObject() throws JSONException {

        // Produces "HH:MM" strings, e.g. start 7:05 gives "07:05".
        JSONObject schedulingPeriod = new JSONObject();
        schedulingPeriod.put("start", valueToString(mStartHour) + ":" + valueToString(mStartMinute));
        schedulingPeriod.put("end", valueToString(mStopHour) + ":" + valueToString(mStopMinute));

        return schedulingPeriod;
    }

    /**
     * Uses the same given hour and minute for both start and end, unpadded and exactly as passed
     * in.
     */
    public JSONObject toCustomJsonObject(String hour, String minute) throws JSONException {

        JSONObject schedulingPeriod = new JSONObject();
        schedulingPeriod.put("start", hour + ":" + minute);
        schedulingPeriod.put("end", hour + ":" + minute);

        return schedulingPeriod;
    }


    /**
     * Returns two fixed active slots, 01:20–04:40 and 17:50–21:10.
     */
    public static List<TimeSlot> generateTimeSlots() {
        List<TimeSlot> listTimeSlot = new ArrayList<>();
        TimeSlot timeSlot1 = new TimeSlot();
        timeSlot1.setStartHour(1);
        timeSlot1.setStartMinute(20);
        timeSlot1.setStopHour(4);
        timeSlot1.setStopMinute(40);
        timeSlot1.setActive(true);
        TimeSlot timeSlot2 = new TimeSlot();
        timeSlot2.setStartHour(17);
        timeSlot2.setStartMinute(50);
        timeSlot2.setStopHour(21);
        timeSlot2.setStopMinute(10);
        timeSlot2.setActive(true);
        listTimeSlot.add(timeSlot1);
        listTimeSlot.add(timeSlot2);
        return listTimeSlot;
    }


    /**
     * Moves the stop time forward 30 minutes while stopHour is below 24: 10:30 becomes 11:00 and
     * 23:30 becomes 24:00, after which no further change happens; other minutes such as :15 are
     * left unchanged.
     */
    public void incremente() {
        if (mStopHour < 24) {
            if (mStopMinute == 0) {
                mStopMinute = 30;
            } else if (mStopMinute == 30) {
                mStopMinute = 0;
                mStopHour++;
            }
        }

    }

    /**
     * True only when the start is strictly later: a start of 09:15 against (9, 10) is true,
     * against (9, 15) false.
     */
    public boolean isAfter(int hour, int minute) {

        if (mStartHour > hour) {
            return true;
        } else if (mStartHour == hour) {
            return mStartMinute > minute;
        }

        else return false;
    }
}
