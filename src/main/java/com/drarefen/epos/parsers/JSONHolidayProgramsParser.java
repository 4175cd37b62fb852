package com.drarefen.epos.parsers;

import com.drarefen.epos.models.HolidayDay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a holiday or clock state value, a JSON object with day, month, year, hour, minute,
 * second and summertime, into a HolidayDay.
 */
public class JSONHolidayProgramsParser {

    private HolidayDay mHolidayDay = null;

    /**
     * Each call replaces the day held; a null or malformed value leaves none and returns false.
     */
    public boolean parse(String value) {
        mHolidayDay = null;
        if (value == null) {
            return false;
        }
        try {
            mHolidayDay = new HolidayDay(new JSONObject(value));
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public HolidayDay getHolidayDay() {
        return mHolidayDay;
    }
}
