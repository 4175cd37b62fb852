/*
 * Weekly schedule time holding a minute of day and a day rank, built empty or from JSON, and
 * serialized back nested under "weeklyTime".
 */
package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable

import org.json.JSONException
import org.json.JSONObject

class CommandScheduleWeeklyTime : Sendable {
    var type: Int = TYPE_UNKNOWN
    var minuteOfDay: Int = 0
    var dayRank: Int = 0

    constructor() {
        type = TYPE_UNKNOWN
    }

    constructor(jsonObject: JSONObject) {
        type = TYPE_UNKNOWN
        // The JSON key is "minutesOfDay", plural, both when reading and when writing; a missing
        // key gives 0.
        minuteOfDay = jsonObject.optInt("minutesOfDay")
        dayRank = jsonObject.optInt("dayRank")
    }

    override fun toJSON(): JSONObject {
        val node = JSONObject()
        val weeklyTimeNode = JSONObject()
        try {
            weeklyTimeNode.put("minutesOfDay", minuteOfDay)
            weeklyTimeNode.put("dayRank", dayRank)
            node.put("weeklyTime", weeklyTimeNode)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return node
    }

    companion object {
        const val TYPE_UNKNOWN = -1
        const val TYPE_WEEKLY = 1
    }
}
