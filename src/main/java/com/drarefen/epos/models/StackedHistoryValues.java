/*
 * Parses a JSON object of stacked history into one container holding a chronologically sorted list
 * of StackedHistoryValue entries, stack level names, device counts and scalar metadata. fromJSON
 * is the only shown path that fills the fields, doing so through the setters. Arrays that are
 * absent, and for levels and counts also empty, leave the matching field null. Instances compare
 * by state name, so collections of them sort alphabetically by state.
 */
package com.drarefen.epos.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StackedHistoryValues implements Comparable<StackedHistoryValues>{

    private List<StackedHistoryValue> values;

    private String[] stackLevels;

    private int[] deviceCounts;

    private int historizationMethod;

    private String stateName;

    private String deviceUnit;

    /**
     * Each section is parsed independently, so a missing part leaves only its own field unset and
     * never aborts the rest.
     */
    public static StackedHistoryValues fromJSON(JSONObject historizedValues) {
        StackedHistoryValues stackedHistoryValues = new StackedHistoryValues();

        JSONArray stackedHistoryValuesJsonArray = historizedValues.optJSONArray("stackedHistoryValues");
        if (stackedHistoryValuesJsonArray != null) {
            List<StackedHistoryValue> stackedHistoryValuesArray = new ArrayList<>();

            for (int i = 0; i < stackedHistoryValuesJsonArray.length(); i++) {
                final JSONObject stackedHistoryValueJsonObject = stackedHistoryValuesJsonArray.optJSONObject(i);
                // Non-object elements are skipped instead of being passed on as null.
                if (stackedHistoryValueJsonObject != null) {
                    stackedHistoryValuesArray.add(new StackedHistoryValue(stackedHistoryValueJsonObject));
                }
            }

            // Orders entries by their when timestamp, earliest first, through
            // StackedHistoryValue.compareTo.
            Collections.sort(stackedHistoryValuesArray);

            // An empty JSON array still sets an empty list here, whereas a missing key leaves
            // values null.
            stackedHistoryValues.setValues(stackedHistoryValuesArray);
        }

        JSONArray stackLevelsJsonArray = historizedValues.optJSONArray("stackLevels");
        // Empty arrays are treated like missing ones, leaving stackLevels null.
        if (stackLevelsJsonArray != null && stackLevelsJsonArray.length() > 0) {
            String[] stackLevels = new String[stackLevelsJsonArray.length()];
            for (int i = 0; i < stackLevelsJsonArray.length(); i++) {
                stackLevels[i] = stackLevelsJsonArray.optString(i);
            }

            stackedHistoryValues.setStackLevels(stackLevels);
        }

        JSONArray deviceCountsJsonArray = historizedValues.optJSONArray("deviceCounts");
        if (deviceCountsJsonArray != null && deviceCountsJsonArray.length() > 0) {
            int[] deviceCounts = new int[deviceCountsJsonArray.length()];
            for (int i = 0; i < deviceCountsJsonArray.length(); i++) {
                deviceCounts[i] = deviceCountsJsonArray.optInt(i);
            }

            stackedHistoryValues.setDeviceCounts(deviceCounts);
        }

        // Missing scalar keys fall back to 0 and "" through optInt and optString.
        stackedHistoryValues.setHistorizationMethod(historizedValues.optInt("historizationMethod"));
        stackedHistoryValues.setStateName(historizedValues.optString("stateName"));
        stackedHistoryValues.setDeviceUnit(historizedValues.optString("deviceUnit"));

        return stackedHistoryValues;
    }

    public List<StackedHistoryValue> getValues() {
        return values;
    }

    public void setValues(List<StackedHistoryValue> values) {
        this.values = values;
    }

    public String[] getStackLevels() {
        return stackLevels;
    }

    public void setStackLevels(String[] stackLevels) {
        this.stackLevels = stackLevels;
    }

    public int[] getDeviceCounts() {
        return deviceCounts;
    }

    public void setDeviceCounts(int[] deviceCounts) {
        this.deviceCounts = deviceCounts;
    }

    public int getHistorizationMethod() {
        return historizationMethod;
    }

    public void setHistorizationMethod(int historizationMethod) {
        this.historizationMethod = historizationMethod;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getDeviceUnit() {
        return deviceUnit;
    }

    public void setDeviceUnit(String deviceUnit) {
        this.deviceUnit = deviceUnit;
    }

    @Override
    public int compareTo(StackedHistoryValues another) {
        // Plain lexicographic String comparison; fromJSON always sets a non-null stateName via
        // optString, but instances filled only through the setters may not have one.
        return this.getStateName().compareTo(another.getStateName());
    }
}
