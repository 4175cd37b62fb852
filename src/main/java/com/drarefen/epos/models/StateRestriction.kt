/*
 * Pairs a state name with a value, but reads the keys stateName and stateValue while writing name
 * and value.
 */
package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable

import org.json.JSONObject

/**
 * State restriction adds a specific restriction on the value of a state
 */
data class StateRestriction(var stateName: String, var stateValue: String) : Sendable {

    constructor(jsonObject: JSONObject) : this(jsonObject.optString("stateName"), jsonObject.optString("stateValue"))

    override fun toJSON(): JSONObject {
        val obj = JSONObject()
        obj.put("name", stateName)
        try {
            // Numeric text is stored as a Float ("21" gives 21.0f), and other text such as "on" is
            // stored as the string.
            obj.put("value", java.lang.Float.parseFloat(stateValue))
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            obj.put("value", stateValue)
        }

        return obj
    }
}
