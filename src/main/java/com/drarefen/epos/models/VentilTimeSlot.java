/*
 * A TimeSlot that also carries a ventilation program mode and can write itself as a JSON object
 * holding its start time and mode.
 */
package com.drarefen.epos.models;

import com.drarefen.epos.parsers.JSONTimeProgramForVentilationParser;

import org.json.JSONException;
import org.json.JSONObject;

public class VentilTimeSlot extends TimeSlot {

    /**
     * Stays null after the first two constructors until setVentilProgramMode is called.
     */
    private JSONTimeProgramForVentilationParser.VentilProgramMode mVentilProgMode = null;

    public VentilTimeSlot() {
        super();
    }

    public VentilTimeSlot(int startHour, int startMinute, int endHour, int endMinute) {
        super(startHour, startMinute, endHour, endMinute);
    }

    public VentilTimeSlot(int startHour, int startMinute, int endHour, int endMinute, JSONTimeProgramForVentilationParser.VentilProgramMode ventilProgramMode) {
        // The mode's getValue() goes up to TimeSlot, so ventilProgramMode must not be null here.
        super(startHour, startMinute, endHour, endMinute, ventilProgramMode.getValue(), "");
        this.mVentilProgMode = ventilProgramMode;
    }

    public JSONTimeProgramForVentilationParser.VentilProgramMode getVentilProgramMode() {
        return mVentilProgMode;
    }

    public void setVentilProgramMode(JSONTimeProgramForVentilationParser.VentilProgramMode ventilProgramMode) {
        this.mVentilProgMode = ventilProgramMode;
    }


    /**
     * Writes only the start hour and minute joined by a colon, plus the mode value; the end time
     * is left out, and a null mode throws from getValue().
     */
    public JSONObject toVentilJsonObject() throws JSONException {
        JSONObject json = new JSONObject();

        json.put("start", valueToString(mStartHour) + ":" + valueToString(mStartMinute));
        json.put("mode", mVentilProgMode.getValue());

        return json;
    }


} // end of class VentilTimeSlot
