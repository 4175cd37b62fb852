/*
 * Parses one history series from JSON into a list of entries plus the method, state name and unit.
 * With null JSON, every field keeps its default and addValue appends entries afterwards.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class EPHistoryValues(json: JSONObject? = null) : EPBaseHistoryValue() {
    val values = mutableListOf<EPHistoryValue>()
    var historizationMethod = Int.MAX_VALUE
    var stateName = ""
    var deviceUnit = ""

    init {
        if (json != null) {
            val jsonArray = json.optJSONArray("historyValues")
            // A missing or non-array "historyValues" leaves the list empty.
            jsonArray?.let {
                for (i in 0 until it.length()) {
                    values.add(EPHistoryValue(it.optJSONObject(i)))
                }
            }
            // Stays Int.MAX_VALUE when the key is absent or not numeric.
            historizationMethod = json.optInt("historizationMethod", Int.MAX_VALUE)
            stateName = json.optString("stateName")
            deviceUnit = json.optString("deviceUnit")
        }
    }

    fun addValue(value: EPHistoryValue) = values.add(value)
}
