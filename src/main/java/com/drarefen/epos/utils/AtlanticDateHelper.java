/*
 * Turns a device state whose value is a JSON object of date fields into a Date in the default time
 * zone. It gives null when the state or value is null, the year is 0, or a field is missing or
 * unparsable.
 */
package com.drarefen.epos.utils;

import com.drarefen.epos.models.DeviceState;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AtlanticDateHelper {

    public static final String DAY = "day";
    public static final String HOUR = "hour";
    public static final String MINUTE = "minute";
    public static final String MONTH = "month";
    public static final String SECOND = "second";
    public static final String WEEKDAY = "weekday";
    public static final String YEAR = "year";

    public static Date getDateFromState(DeviceState state) {
        if(state == null || state.getValue() == null) {
            return null;
        }

        // IF THERE'S ?? ALSO ALLOWED AS A DIGIT, REPLACE ANY WITH 0 AND PARSE IT TO THE JSONOBJECT

        String dateString = state.getValue();
        // Each "??" becomes 0 so an unknown field still parses; for example "minute":?? gives
        // minute 0.
        dateString = dateString.replaceAll("\\?\\?", "0");

        try {
            Calendar calendar = Calendar.getInstance();

            JSONObject jsonObject = new JSONObject(dateString);

            calendar.set(Calendar.YEAR, jsonObject.getInt(YEAR));

            // A year of 0, including one that was "??", gives null.
            if(jsonObject.getInt(YEAR) == 0) {
                return null;
            }

            // JSON months start at 1 while Calendar months start at 0, so month 3 sets MARCH.
            calendar.set(Calendar.MONTH, jsonObject.getInt(MONTH) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, jsonObject.getInt(DAY));
            calendar.set(Calendar.HOUR_OF_DAY, jsonObject.getInt(HOUR));
            calendar.set(Calendar.MINUTE, jsonObject.getInt(MINUTE));
            calendar.set(Calendar.SECOND, jsonObject.getInt(SECOND));

            return calendar.getTime();
        } catch (JSONException e) {
            // A missing key or bad JSON ends here and the method returns null.
            e.printStackTrace();
        }

        return null;
    }
}
