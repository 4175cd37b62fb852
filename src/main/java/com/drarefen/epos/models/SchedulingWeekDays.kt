/*
 * Wraps a single day mask integer, which is read from and written to JSON under the key dayMask.
 */
package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable

import org.json.JSONException
import org.json.JSONObject

class SchedulingWeekDays : Sendable {

    var daymask: Int = 0

    constructor(jsonObject: JSONObject?) {
        if (jsonObject != null) {
            try {
                // getInt throws on a missing or non-numeric key, and the catch only prints, so
                // daymask stays 0, as it does for null input.
                this.daymask = jsonObject.getInt("dayMask")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

    }

    constructor(daymask: Int) {
        this.daymask = daymask
    }

    override fun toJSON(): JSONObject {
        val obj = JSONObject()
        try {
            obj.put("dayMask", daymask)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return obj
    }

}
