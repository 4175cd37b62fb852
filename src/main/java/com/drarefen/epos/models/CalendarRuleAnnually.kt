/*
 * Annual calendar rule that reads day and month from JSON (0 when absent) and hands them to the
 * CalendarRule base as extra parameters under its JSON name.
 */
package com.drarefen.epos.models

import android.util.Pair
import org.json.JSONObject

data class CalendarRuleAnnually(
    private val jsonObject: JSONObject
) : CalendarRule(jsonObject) {

    private val day: Int = jsonObject.optInt("day")
    private val month: Int = jsonObject.optInt("month")

    override fun getJSONName(): String = "annuallyCalendarRule"

    override fun getJSONAdditionalParameter(): List<Pair<String, *>> =
        listOf(
            Pair("day", day),
            Pair("month", month)
        )
}
