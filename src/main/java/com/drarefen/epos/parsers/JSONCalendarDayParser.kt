/*
 * Builds CalendarDay models from a response that may take one of three shapes: an object holding a
 * calendarDayList array, a single day object, or a bare array. The results are appended to
 * parsedList, which is exposed as calendarDays.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.CalendarDay
import java.io.InputStream
import org.json.JSONArray

/**
 * <p>
 * JSONCalendarDayParser class.
 * </p>
 */
class JSONCalendarDayParser : JSONDefaultParser() {

    private val parsedList = ArrayList<CalendarDay>()

    /**
     * Returns all [com.drarefen.epos.models.CalendarDay].
     *
     * @return a [java.util.List] object.
     */
    val calendarDays: List<CalendarDay>
        get() = parsedList

    /** {@inheritDoc}  */
    override fun parse(input: InputStream): Boolean {
        var b = super.parse(input)
        if (!b) {
            return false
        }

        if (hasError()) {
            return true
        }

        // An object without calendarDayList is treated as one day by wrapping it in a one-element
        // array, so all three shapes share the loop below.
        var array: JSONArray? = null
        if (mResponseObject != null && mResponseObject!!.has("calendarDayList")) {
            array = mResponseObject!!.optJSONArray("calendarDayList")
        } else if (mResponseObject != null) {
            array = JSONArray()
            array.put(mResponseObject)
        } else {
            array = mResponseArray
        }
        if (array == null) {
            return true
        }
        for (i in 0 until array.length()) {
            // Elements that are not JSON objects are skipped.
            val o = array.optJSONObject(i) ?: continue
            val specificDay = CalendarDay(o)
            parsedList.add(specificDay)
        }
        return true
    }
}
