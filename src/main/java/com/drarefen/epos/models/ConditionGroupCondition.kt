/*
 * Single state condition made of a state name, a value, an operator and optional controllable
 * names. It is read from a flat JSON object and written wrapped under "controllable", with the
 * state name under the key "name".
 */
package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable

import org.json.JSONArray
import org.json.JSONObject

// Non-data class — two equal objects compare by identity.
class ConditionGroupCondition(
    val stateName: String,
    val stateValue: String,
    val operatorName: String,
    val controllableNames: List<String>
) : Sendable {

    /**
     * A missing controllableNames array yields an empty list, and non-string elements become
     * strings through optString.
     */
    constructor(jsonObject: JSONObject) : this(
        stateName = jsonObject.optString("stateName"),
        stateValue = jsonObject.optString("value"),
        operatorName = jsonObject.optString("operator"),
        controllableNames = jsonObject.optJSONArray("controllableNames")
            ?.let { array -> List(array.length()) { array.optString(it) } }
            .orEmpty()
    )

    override fun toJSON(): JSONObject {
        val node = JSONObject()
        val condition = JSONObject()
        condition.put("name", stateName)
        // Sentinel value: if stateValue parses as an Int, for example "42", it is written as the
        // number 42; otherwise, for example "on", it is written as a string.
        var intValue = -Int.MAX_VALUE
        try {
            intValue = stateValue.toInt()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
        if (intValue == -Int.MAX_VALUE) {
            condition.put("value", stateValue)
        } else {
            condition.put("value", intValue)
        }
        condition.put("operator", operatorName)
        // An empty list leaves out the key, which parsing reads back as an empty list.
        if (controllableNames.isNotEmpty()) {
            val controllables = JSONArray()
            for (s in controllableNames) {
                controllables.put(s)
            }
            condition.put("controllableNames", controllables)
        }
        node.put("controllable", condition)
        return node
    }
}
