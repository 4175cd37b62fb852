/*
 * Collects several history series, one EPHistoryValues per array element. Null JSON gives an empty
 * list, and add appends more later.
 */
package com.drarefen.epos.models

import org.json.JSONArray

class EPMultipleHistoryValues(json: JSONArray? = null) : EPBaseHistoryValue() {
    val values = mutableListOf<EPHistoryValues>()

    init {
        if (json != null) {
            for (i in 0 until json.length()) {
                values.add(EPHistoryValues(json.optJSONObject(i)))
            }
        }
    }
    fun add(value: EPHistoryValues) = values.add(value)
}
