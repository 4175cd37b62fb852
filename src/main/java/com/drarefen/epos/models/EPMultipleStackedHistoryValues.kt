/*
 * Collects several stacked history series, one EPStackedHistoryValues per array element, through
 * addValue. Null JSON gives an empty list that addValue fills later.
 */
package com.drarefen.epos.models

import org.json.JSONArray

class EPMultipleStackedHistoryValues(json: JSONArray? = null) : EPBaseHistoryValue() {
    val values = mutableListOf<EPStackedHistoryValues>()

    init {
        if (json != null) {
            for (i in 0 until json.length()) {
                addValue(EPStackedHistoryValues(json.optJSONObject(i)))
            }
        }
    }

    fun addValue(value: EPStackedHistoryValues) = values.add(value)
}
