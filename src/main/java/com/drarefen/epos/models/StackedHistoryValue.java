/*
 * One time-stamped entry of stacked readings parsed from JSON, ordered by its "when" timestamp so
 * lists of entries sort chronologically.
 */
package com.drarefen.epos.models;

import org.json.JSONArray;
import org.json.JSONObject;

public class StackedHistoryValue implements Comparable<StackedHistoryValue> {

    @Override
    public int compareTo(StackedHistoryValue another) {
        // Ascending by when: this at 100 against another at 200 gives -1, so earlier entries sort
        // first.
        if(another.when > this.when) {
            return -1;
        } else if(another.when == this.when) {
            return 0;
        }
        return 1;
    }

    public double[] values;

    public int[] samples;

    public long when;

    public StackedHistoryValue() {}

    public StackedHistoryValue(JSONObject stackedHistoryValueJsonObject) {
        JSONArray valuesJsonArray = stackedHistoryValueJsonObject.optJSONArray("values");
        values = new double[valuesJsonArray.length()];
        for (int i = 0; i < valuesJsonArray.length(); i++) {
            values[i] = valuesJsonArray.optDouble(i);
        }

        JSONArray samplesJsonArray = stackedHistoryValueJsonObject.optJSONArray("samples");
        // samples stays null when the key is missing or the array is empty.
        if(samplesJsonArray != null && samplesJsonArray.length() > 0) {
            samples = new int[samplesJsonArray.length()];
            for (int i = 0; i < samplesJsonArray.length(); i++) {
                samples[i] = samplesJsonArray.optInt(i);
            }
        }

        // A missing "when" key reads as 0.
        when = stackedHistoryValueJsonObject.optLong("when");
    }
}
