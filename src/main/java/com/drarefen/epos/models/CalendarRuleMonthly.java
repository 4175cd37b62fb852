/*
 * Monthly rule sent under the key monthlyCalendarRule. It adds a single day value, read from and
 * written to the key day. It has only the JSON constructor, so an instance stays read-only through
 * the guarded setters until it is cloned.
 */
package com.drarefen.epos.models;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CalendarRuleMonthly extends CalendarRule {

    private int day;

    public CalendarRuleMonthly(JSONObject jsonObject) {
        super(jsonObject);

        if (jsonObject == null) {
            return;
        }

        // A missing key gives 0.
        day = jsonObject.optInt("day");
    }


    @Override
    protected List<Pair<String, ?>> getJSONAdditionalParameter() {
        List<Pair<String, ?>> additionnalparams = new ArrayList<>();

        // Always sent, including 0 when no day was parsed.
        additionnalparams.add(Pair.create("day", day));

        return additionnalparams;
    }

    @Override
    protected String getJSONName() {
        return "monthlyCalendarRule";
    }
}
