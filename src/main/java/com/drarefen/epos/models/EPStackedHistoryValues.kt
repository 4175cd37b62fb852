/*
 * Builds a stacked history record from an optional JSON object. It fills three lists from the
 * arrays "stackedHistoryValues", "stackLevels" and "deviceCounts", and three scalar fields from
 * their own keys. With no JSON, or a missing array, the matching list stays empty and
 * historizationMethod keeps Int.MAX_VALUE.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class EPStackedHistoryValues(json: JSONObject? = null) : EPBaseHistoryValue() {

    val values: MutableList<EPStackedHistoryValue> = mutableListOf()
    val stackLevel: MutableList<String> = mutableListOf()
    val deviceCount: MutableList<Int> = mutableListOf()
    var historizationMethod: Int = Int.MAX_VALUE
    var stateName: String = ""
    var deviceUnit: String = ""

    init {
        json.takeIf { it != null }?.let {
            val valuesArray = it.optJSONArray("stackedHistoryValues")
            val stackedLevels = it.optJSONArray("stackLevels")
            val deviceCounts = it.optJSONArray("deviceCounts")
            if (valuesArray != null) {
                for (i in 0 until valuesArray.length()) {
                    // optJSONObject yields null for an entry that is not an object, and that null
                    // is passed on as is.
                    addValue(EPStackedHistoryValue(valuesArray.optJSONObject(i)))
                }
            }

            if (stackedLevels != null) {
                for (i in 0 until stackedLevels.length()) {
                    addStackLevel(stackedLevels.optString(i))
                }
            }

            if (deviceCounts != null) {
                for (i in 0 until deviceCounts.length()) {
                    // A non-numeric entry is stored as Int.MAX_VALUE, so the list keeps the
                    // array's length and index positions.
                    addDeviceCount(deviceCounts.optInt(i, Int.MAX_VALUE))
                }
            }

            historizationMethod = it.optInt("historizationMethod", Int.MAX_VALUE)
            stateName = it.optString("stateName")
            deviceUnit = it.optString("deviceUnit")
        }
    }

    fun addValue(value: EPStackedHistoryValue): Boolean = values.add(value)

    fun addStackLevel(stack: String): Boolean = stackLevel.add(stack)

    fun addDeviceCount(count: Int): Boolean = deviceCount.add(count)
}
