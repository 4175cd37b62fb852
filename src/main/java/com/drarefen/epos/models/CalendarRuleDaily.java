/*
 * Daily rule sent under the key dailyCalendarRule. It adds nothing to the base fields except an
 * optional local CalendarDay kept in its own field. The Calendar constructor fills the start and
 * end dates and the linked day oid; the JSON constructor relies entirely on the base parsing.
 */
package com.drarefen.epos.models;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class CalendarRuleDaily extends CalendarRule {

    /**
     * Hides the inherited field of the same name. The accessors here and
     * getJSONAdditionalParameter use this one, while the base JSON constructor, getJSONBody's
     * calendarDayOID check and toJSON's embedding use the inherited one.
     */
    private CalendarDay localCalendarDay = null;

    public CalendarRuleDaily(Calendar startDate, Calendar endDate, String calendarDayOid) {

        super();
        // Must come before the setters below, which throw IllegalStateException while mIsCopy is
        // false.
        mIsCopy = true;
        // A null start or end leaves those fields at 0, and 0 is still sent by getJSONBody.
        if (startDate != null) {
            this.setStartYear(startDate.get(Calendar.YEAR));
            this.setStartMonth(startDate.get(Calendar.MONTH) + 1); // Calendar months are zero-based
            this.setStartDay(startDate.get(Calendar.DAY_OF_MONTH));
        }
        if (endDate != null) {
            this.setEndYear(endDate.get(Calendar.YEAR));
            this.setEndMonth(endDate.get(Calendar.MONTH) + 1);
            this.setEndDay(endDate.get(Calendar.DAY_OF_MONTH));
        }
        setCalendarDayOid(calendarDayOid);
    }

    public CalendarRuleDaily(JSONObject jsonObject) {
        super(jsonObject);
    }


    @Override
    protected List<Pair<String, ?>> getJSONAdditionalParameter() {
        List<Pair<String, ?>> params = new ArrayList<>();

        if (localCalendarDay != null) {
            // Sent as an additional pair only when this subclass field is set.
            params.add(Pair.create("localCalendarDay", localCalendarDay.toJSON()));
        }

        return params;
    }

    @Override
    public CalendarDay getLocalCalendarDay() {
        return localCalendarDay;
    }

    @Override
    public void setLocalCalendarDay(CalendarDay localCalendarDay) {
        this.localCalendarDay = localCalendarDay;
    }

    @Override
    protected String getJSONName() {
        return "dailyCalendarRule";
    }
}
