/*
 * Holds one date and time with a summertime flag, read from and written to JSON under the same
 * keys. A toJSON result passed back to the JSON constructor yields an equal object, while missing
 * keys read as 0 or false.
 */
package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable

import org.json.JSONObject

/**
 * No range checks are made, so values such as month 13 or day 0 are kept as given.
 */
data class HolidayDay(
    var day: Int = 0,
    var month: Int = 0,
    var year: Int = 0,
    var hour: Int = 0,
    var minute: Int = 0,
    var second: Int = 0,
    var isSummertime: Boolean = false
) : Sendable {

    // region PUBLIC FIELDS & METHODS

    constructor(jsonObject: JSONObject) : this(
        day = jsonObject.optInt("day"),
        month = jsonObject.optInt("month"),
        year = jsonObject.optInt("year"),
        hour = jsonObject.optInt("hour"),
        minute = jsonObject.optInt("minute"),
        second = jsonObject.optInt("second"),
        isSummertime = jsonObject.optBoolean("summertime")
    )

    /**
     * @return JSONObject
     * @see com.drarefen.epos.sendable.Sendable.toJSON
     */
    override fun toJSON(): JSONObject {
        val result = JSONObject()
        result.put("minute", minute)
        result.put("second", second)
        result.put("month", month)
        result.put("year", year)
        result.put("hour", hour)
        result.put("day", day)
        // Written under "summertime", the same key the JSON constructor reads, so the flag
        // round-trips.
        result.put("summertime", isSummertime)
        return result
    }

    /**
     * The JSON form, as the holiday states hold it and the holiday commands send it.
     */
    override fun toString(): String = toJSON().toString()
    // endregion

}
