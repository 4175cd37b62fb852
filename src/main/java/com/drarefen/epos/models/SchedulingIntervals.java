/*
 * Parses a scheduling interval from JSON into four optional parts: week hours, a day type, week
 * days, and an absolute period read from "absoluteSchedule". Each part is null when its key is
 * missing or is not an object. The day type becomes a SchedulingInterval constant, and UNKNOWN is
 * used when it is unrecognised. toJSON writes back only weekHours and weekDays, so dayType and
 * period do not survive a round trip.
 */
package com.drarefen.epos.models;

import android.util.Log;

import com.drarefen.epos.sendable.Sendable;

import org.json.JSONException;
import org.json.JSONObject;

public class SchedulingIntervals implements Sendable {

    /**
     * These strings serve both as enum values and as the accepted day-type codes in
     * getDayTypeFromJson.
     */
    private static final String HOLIDAY = "HOLIDAY";
    private static final String DAY_OFF_AT_HOME = "DAY_OFF_AT_HOME";
    private static final String WORK_DAY = "WORK_DAY";

    /**
     * Names the JSON keys of an interval and the three day-type codes. fromString maps text back
     * to a constant.
     */
    public enum SchedulingInterval {
        WEEK_HOURS("weekHours"),
        WEEK_DAYS("weekDays"),
        DAY_TYPE("dayType"),
        PERIOD("period"),
        WORK_DAY(SchedulingIntervals.WORK_DAY),
        DAY_OFF_AT_HOME(SchedulingIntervals.DAY_OFF_AT_HOME),
        HOLIDAY(SchedulingIntervals.HOLIDAY),
        UNKNOWN("");

        private String value;

        SchedulingInterval(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public static SchedulingInterval fromString(String value) {
            for (SchedulingInterval interval : SchedulingInterval.values()) {
                // The match is exact and case-sensitive: "weekDays" gives WEEK_DAYS, while
                // "holiday" and null give UNKNOWN.
                if (interval.value.equals(value))
                    return interval;
            }
            return UNKNOWN;
        }
    }

    private ScheduleWeekHours weekHours;
    private SchedulingInterval dayType;
    private SchedulePeriod period;
    private SchedulingWeekDays weekDays;

    public SchedulingIntervals(JSONObject interval) {
        // A null JSON leaves all four fields null. In that case dayType is null rather than
        // UNKNOWN.
        if (interval == null) {
            return;
        }

        this.weekHours = getWeekHoursFromJson(interval);
        // getDayTypeFromJson returns WORK_DAY, DAY_OFF_AT_HOME, HOLIDAY or null; null gives UNKNOWN.
        this.dayType = SchedulingInterval.fromString(getDayTypeFromJson(interval));
        this.weekDays = getWeekDaysFromJson(interval);
        this.period = getPeriodFromJson(interval);
    }

    public SchedulingIntervals(ScheduleWeekHours weekHours) {
        // The other three fields stay null, so toJSON writes only "weekHours".
        this.weekHours = weekHours;
    }

    /**
     * Reads a nested object. For example, {"dayType":{"dayType":"HOLIDAY"}} gives "HOLIDAY".
     */
    private String getDayTypeFromJson(JSONObject interval) {
        if (interval == null) {
            return null;
        }

        JSONObject dayType = null;

        try {
            // getJSONObject throws when the key is missing or is not an object. The error is
            // logged and the method returns null.
            dayType = interval.getJSONObject("dayType");
        } catch (org.json.JSONException e) {
            Log.e("exception", e.getMessage());
        }

        if (dayType == null) {
            return null;
        }

        // optString gives "" for a missing key, so the switch receives a string and the default
        // branch handles the unknown case.
        String type = dayType.optString("dayType");

        String code;

        switch (type) {
            case WORK_DAY:
                code = WORK_DAY;
                break;
            case DAY_OFF_AT_HOME:
                code = DAY_OFF_AT_HOME;
                break;
            case HOLIDAY:
                code = HOLIDAY;
                break;
            default:
                code = null;
                break;
        }
        return code;
    }

    private ScheduleWeekHours getWeekHoursFromJson(JSONObject interval) {
        if (interval == null) {
            return null;
        }

        // optJSONObject returns null for a missing key or a non-object value, and that null is
        // passed on. The period and week-day helpers below follow the same rule.
        JSONObject dayType = interval.optJSONObject("weekHours");

        if (dayType == null) {
            return null;
        }

        return new ScheduleWeekHours(dayType);
    }

    private SchedulePeriod getPeriodFromJson(JSONObject interval) {
        if (interval == null) {
            return null;
        }

        JSONObject dayType = interval.optJSONObject("absoluteSchedule");

        if (dayType == null) {
            return null;
        }

        return new SchedulePeriod(dayType);
    }

    private SchedulingWeekDays getWeekDaysFromJson(JSONObject interval) {
        if (interval == null) {
            return null;
        }

        JSONObject dayType = interval.optJSONObject("weekDays");

        if (dayType == null) {
            return null;
        }

        return new SchedulingWeekDays(dayType);
    }

    public ScheduleWeekHours getWeekHours() {
        return weekHours;
    }

    public void setWeekHours(ScheduleWeekHours weekHours) {
        this.weekHours = weekHours;
    }

    public SchedulingWeekDays getWeekDays() {
        return weekDays;
    }

    public void setWeekDays(SchedulingWeekDays weekDays) {
        this.weekDays = weekDays;
    }

    public SchedulingInterval getDayType() {
        return dayType;
    }

    public void setDayType(SchedulingInterval dayType) {
        this.dayType = dayType;
    }

    public SchedulePeriod getPeriod() {
        return period;
    }

    public void setPeriod(SchedulePeriod period) {
        this.period = period;
    }

    @Override
    public JSONObject toJSON() {
    	JSONObject jsonObject = new JSONObject();
        try {
            if (weekHours != null) {
                jsonObject.put("weekHours", weekHours.toJSON());
            }
            if (weekDays != null) {
                jsonObject.put("weekDays", weekDays.toJSON());
            }
        } catch (org.json.JSONException e2) {
            e2.printStackTrace();
        }
        return jsonObject;
    }
}
