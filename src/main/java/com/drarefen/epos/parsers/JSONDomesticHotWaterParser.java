/*
 * Parses two separate string responses about domestic hot water: an operating mode read from
 * "relaunch" and "absence" flags, and a capabilities object. Each parse method sets only its own
 * field, and the two can be called in either order.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.DHWCapabilities;
import com.drarefen.epos.models.DHWOperatingMode;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONDomesticHotWaterParser {

    public static final Class<JSONDomesticHotWaterParser> TAG = JSONDomesticHotWaterParser.class;

    private DHWOperatingMode mOperatingMode = null;
    private DHWCapabilities mOperatingModeCapabilities = null;

    public JSONDomesticHotWaterParser() {
    }

    /**
     * A flag is true only for "on" in any letter case. For example,
     * {"relaunch":"ON","absence":"off"} gives (true, false), and a missing key gives false. Any
     * exception leaves a mode with both flags false and returns false.
     */
    public boolean parseOperatingMode(String json) {
        try {
            JSONObject domesticHotWaterJsonObject = new JSONObject(json);
            String relaunch = domesticHotWaterJsonObject.optString("relaunch");
            String absence = domesticHotWaterJsonObject.optString("absence");
            mOperatingMode = new DHWOperatingMode(relaunch.equalsIgnoreCase("on"), absence.equalsIgnoreCase("on"));
        } catch (Exception e) {
            e.printStackTrace();
            mOperatingMode = new DHWOperatingMode(false, false);
            return false;
        }
        return true;
    }

    public boolean parseOperatingModeCapabilities(String json) {
        // The capabilities are reset first, so a failed parse leaves getOperatingModeCapabilities
        // returning null. Only JSONException is caught here.
        mOperatingModeCapabilities = null;
        try {
            JSONObject domesticHotWaterJsonObject = new JSONObject(json);
            mOperatingModeCapabilities = new DHWCapabilities(domesticHotWaterJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public DHWOperatingMode getOperatingMode() {
        return mOperatingMode;
    }

    public DHWCapabilities getOperatingModeCapabilities() {
        return mOperatingModeCapabilities;
    }
}
