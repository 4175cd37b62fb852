/*
 * Reads a JSON array of program entries into TimeSwitchProgramSlot objects. Only entries whose
 * "active" flag is true and that have both an "on" and an "off" object are kept; "on" gives the
 * start time and "off" the stop time.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.TimeSlot;
import com.drarefen.epos.models.TimeSwitchProgramSlot;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse la réponse de l'API get de TimeSwitchProgram
 *
 */
public class JSONTimeSwitcherProgramParser {
    public final static Class<JSONTimeSwitcherProgramParser> TAG = JSONTimeSwitcherProgramParser.class;

    private JSONArray mResponseArray = null;
    private List<TimeSlot> parsedList = new ArrayList<TimeSlot>();

    /**
     * Returns false only when data is not a JSON array. The list is cleared first, so a failure
     * leaves it empty while mResponseArray keeps the previous array. A missing hour or minute
     * inside on or off reads as 0.
     */
    public boolean parse(String data) {
        parsedList.clear();

        try{
            mResponseArray = new JSONArray(data);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        for (int i = 0; i < mResponseArray.length(); i++) {
            JSONObject arrayElement = mResponseArray.optJSONObject(i);
            if(arrayElement != null){
                TimeSlot current = new TimeSwitchProgramSlot();
                if(arrayElement.optBoolean("active")){
                    if (arrayElement.optJSONObject("off") != null &&
                            arrayElement.optJSONObject("on") != null) {
                        current.setStopMinute(arrayElement.optJSONObject("off").optInt("minute"));
                        current.setStopHour(arrayElement.optJSONObject("off").optInt("hour"));
                        current.setStartMinute(arrayElement.optJSONObject("on").optInt("minute"));
                        current.setStartHour(arrayElement.optJSONObject("on").optInt("hour"));
                        current.setActive(arrayElement.optBoolean("active"));
                        parsedList.add(current);
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns the live list, which the next parse call clears.
     */
    public List<TimeSlot> getTimeSwitchProgramSlots() {
        return parsedList;
    }
}
