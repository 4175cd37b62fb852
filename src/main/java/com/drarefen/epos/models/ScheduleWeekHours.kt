/*
 * Carries three integers, startMinutes, stopMinutes and dayMask, to and from JSON under those same
 * keys, so toJSON output can be read back by the JSONObject constructor.
 */
package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable

import org.json.JSONException
import org.json.JSONObject

class ScheduleWeekHours : Sendable {

    var startMinutes: Int = 0
    var stopMinutes: Int = 0
    var dayMask: Int = 0

    constructor() {}

    constructor(startMinutes: Int, stopMinutes: Int, dayMask: Int) {
        this.startMinutes = startMinutes
        this.stopMinutes = stopMinutes
        this.dayMask = dayMask
    }

    constructor(jsonObject: JSONObject) {
        // optInt gives 0 for an absent or non-numeric key, which matches the defaults the
        // no-argument constructor leaves.
        startMinutes = jsonObject.optInt("startMinutes")
        stopMinutes = jsonObject.optInt("stopMinutes")
        dayMask = jsonObject.optInt("dayMask")
    }

    override fun toJSON(): JSONObject {
        val obj = JSONObject()
        try {
            obj.put("startMinutes", startMinutes)
            obj.put("stopMinutes", stopMinutes)
            obj.put("dayMask", dayMask)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return obj
    }

}
