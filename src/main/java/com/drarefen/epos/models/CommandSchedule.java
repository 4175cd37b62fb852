/*
 * A labelled, enableable schedule holding string parameters and a list of weekly times, built from
 * and written back to JSON. weeklyTimeScheduleForDate picks the most recent weekly time that has
 * already passed at a given date. It looks only at the date's own weekday and the day before.
 * toJSON writes the times, the label, the enabled flag and the parameter values.
 */
package com.drarefen.epos.models;

import com.drarefen.epos.extension.list.ListExtensionKt;
import com.drarefen.epos.sendable.Sendable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandSchedule implements Sendable {
    private boolean enabled = false;
    private String label = "";
    private List<CommandParameter> parameters = new ArrayList<>();
    private List<CommandScheduleWeeklyTime> scheduleTimes = new ArrayList<>();

    public CommandSchedule(JSONObject jsonObject) {
        // Null input keeps the field defaults: disabled, empty label and empty lists.
        if (jsonObject == null)
            return;

        this.enabled = jsonObject.optBoolean("enabled");
        this.label = jsonObject.optString("label");
        this.parameters = getParameters(jsonObject);
        this.scheduleTimes = getScheduleTimes(jsonObject);
    }

    /**
     * Returns null when the key is absent, replacing the default empty list; toJSON checks for
     * that null.
     */
    private List<CommandScheduleWeeklyTime> getScheduleTimes(JSONObject jsonObject) {
        JSONArray weeklyTimes = jsonObject.optJSONArray("scheduleTimes");

        if (weeklyTimes == null)
            return null;

        List<CommandScheduleWeeklyTime> jsonCommandScheduleWeeklyTimes = new ArrayList<>();
        for (int i = 0; i < weeklyTimes.length(); i++) {
            // Only entries wrapped in a "weeklyTime" object are kept; others are skipped.
            JSONObject weeklyTime = weeklyTimes.optJSONObject(i).optJSONObject("weeklyTime");
            if (weeklyTime != null)
                jsonCommandScheduleWeeklyTimes.add(new CommandScheduleWeeklyTime(weeklyTime));
        }

        return jsonCommandScheduleWeeklyTimes;
    }

    private List<CommandParameter> getParameters(JSONObject jsonObject) {
        List<CommandParameter> jsonCommandParameters = new ArrayList<>();

        JSONArray parameters = jsonObject.optJSONArray("parameters");

        if (parameters != null) {
            for (int i = 0; i < parameters.length(); i++) {
                // Every element is read as text and tagged STRING, whatever its JSON type.
                jsonCommandParameters.add(new CommandParameter(parameters.optString(i), CommandParameter.Type.STRING));
            }
        }

        return jsonCommandParameters;
    }

    /**
     * Returns the latest schedule time before the date, or null. For example, on Wednesday at
     * 08:30 (minute 510, day 4), Wednesday 07:00 gives delta 90 and Tuesday 22:00 gives 1950 -
     * 1320 = 630. A Wednesday 09:00 entry gives -30 and is ignored, so Wednesday 07:00 is
     * returned. getDayRank is compared directly with DAY_OF_WEEK, so it must use the same 1 =
     * Sunday numbering.
     */
    public CommandScheduleWeeklyTime weeklyTimeScheduleForDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int minuteInDay = hours * 60 + minutes;
        int day = calendar.get(Calendar.DAY_OF_WEEK); //1 starts from sunday (1 = sunday) to saturday (7)
        // Shifts the current minute by one day so that yesterday's times give a positive distance.
        int minuteTomorrow = minuteInDay + 24 * 60;

        int minutesTooMuch = -1; //-1 means no match yet
        int yesterdayStillFine = 1;
        boolean useTomorrow = false;
        CommandScheduleWeeklyTime scheduleSelected = null;

        if (scheduleTimes != null)
            for (CommandScheduleWeeklyTime scheduleTime : scheduleTimes) {
                int yesterday = day - 1;
                if (yesterday == 0)
                    yesterday = 7;

                if (scheduleTime.getDayRank() == day) {//today
                    int delta = minuteInDay - scheduleTime.getMinuteOfDay();
                    // A time exactly at the given minute gives delta 0 and is not selected.
                    if (delta > 0) {
                        // useTomorrow lets any passed time from today replace a yesterday pick
                        // even if its delta were larger, so today always wins over yesterday.
                        if (minutesTooMuch == -1 || delta < minutesTooMuch || useTomorrow)//first positive or smaller
                        {
                            minutesTooMuch = delta;
                            // After a today match, later entries from yesterday are no longer
                            // considered.
                            yesterdayStillFine = 0;
                            useTomorrow = false;
                            scheduleSelected = scheduleTime;
                        }
                    }
                    continue;
                }
                if (scheduleTime.getDayRank() == yesterday && yesterdayStillFine != 0) {//yesterday
                    int delta = minuteTomorrow - scheduleTime.getMinuteOfDay();
                    if (delta > 0) {
                        if (minutesTooMuch == -1 || delta < minutesTooMuch) //first positive or smaller
                        {
                            minutesTooMuch = delta;
                            // yesterdayStillFine stays at 1: a later match for today may still win
                            useTomorrow = true;
                            scheduleSelected = scheduleTime;
                        }
                    }
                }
            }

        return scheduleSelected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<CommandParameter> getParameters() {
        return parameters;
    }

    public void setParameters(List<CommandParameter> parameters) {
        this.parameters = parameters;
    }

    public List<CommandScheduleWeeklyTime> getScheduleTimes() {
        return scheduleTimes;
    }

    public void setScheduleTimes(List<CommandScheduleWeeklyTime> scheduleTimes) {
        this.scheduleTimes = scheduleTimes;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null list from parsing is left out, not written as null.
            if (scheduleTimes != null)
                jsonObject.put("scheduleTimes", ListExtensionKt.toJSONArray(scheduleTimes));

            jsonObject.put("label", label);

            jsonObject.put("enabled", isEnabled());

            JSONArray parameters = new JSONArray();
            // Only the stored strings are written, so parameter types are not sent.
            for (CommandParameter parameter : this.parameters) {
                parameters.put(parameter.getValue());
            }
            jsonObject.put("parameters", parameters);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
