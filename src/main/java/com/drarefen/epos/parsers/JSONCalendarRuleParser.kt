/*
 * Sorts calendar rules into weekly, specific-day and daily lists according to which wrapper key
 * each rule object carries. The response may be an object with a calendarRuleList array, a single
 * rule object, or a bare array. parse only appends to the three public lists.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.CalendarRuleDaily
import com.drarefen.epos.models.CalendarRuleSpecificDay
import com.drarefen.epos.models.CalendarRuleWeekly
import java.io.InputStream
import org.json.JSONArray

class JSONCalendarRuleParser : JSONDefaultParser() {

    val parsedCalendarWeeklyRule = ArrayList<CalendarRuleWeekly>()
    val parsedCalendarSpecificDayRule = ArrayList<CalendarRuleSpecificDay>()
    val parsedCalendarDailyRule = ArrayList<CalendarRuleDaily>()

    override fun parse(input: InputStream): Boolean {
        val b = super.parse(input)
        if (!b) {
            return false
        }
        if (hasError()) {
            return true
        }
        // With no object the bare array is used. A single rule object without calendarRuleList is
        // wrapped in a one-element array, so the loop handles it in the same way.
        val array: JSONArray? =
                if (mResponseObject == null) {
                    mResponseArray
                } else if (mResponseObject!!.has("calendarRuleList")) {
                    mResponseObject!!.optJSONArray("calendarRuleList")
                } else {
                    JSONArray().apply { put(mResponseObject) }
                }
        if (array == null) {
            return true
        }
        // Keys are tried in a fixed order: weekly, then specificDay, then daily. An element
        // holding several wrappers therefore lands only in the first matching list, and an element
        // with none of them is dropped.
        for (i in 0 until array.length()) {
            val weeklyRule = array.optJSONObject(i).optJSONObject("weeklyCalendarRule")
            if (weeklyRule != null) {
                val calendarRuleWeekly = CalendarRuleWeekly(weeklyRule)
                parsedCalendarWeeklyRule.add(calendarRuleWeekly)
            } else {
                val specificDayRule = array.optJSONObject(i).optJSONObject("specificDayCalendarRule")
                if (specificDayRule != null) {
                    val calendarRuleSpecificDay = CalendarRuleSpecificDay(specificDayRule)
                    parsedCalendarSpecificDayRule.add(calendarRuleSpecificDay)
                } else {
                    val dailyRule = array.optJSONObject(i).optJSONObject("dailyCalendarRule")
                    if (dailyRule != null) {
                        val calendarRuleDaily = CalendarRuleDaily(dailyRule)
                        parsedCalendarDailyRule.add(calendarRuleDaily)
                    }
                }
            }
        }
        return true
    }

    companion object {
        val TAG: String = JSONCalendarRuleParser::class.java.simpleName
    }
}
