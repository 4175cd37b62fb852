/*
 * Parses one history sample from JSON. A null json, or a missing key, leaves value, samples, date
 * and duration at their type's MAX_VALUE.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class EPHistoryValue(json: JSONObject? = null) : EPBaseHistoryValue() {
    var value: Double
    var valueString: String
    var samples: Int
    var date: Long
    var duration: Double
    var min: Double
    var max: Double
    var isVirtual: Boolean

    init {
        value = json?.optDouble("value", Double.MAX_VALUE) ?: Double.MAX_VALUE
        valueString = json?.optString("value", "") ?: ""
        samples = json?.optInt("samples", Int.MAX_VALUE) ?: Int.MAX_VALUE
        date = json?.optLong("when", Long.MAX_VALUE) ?: Long.MAX_VALUE
        duration = json?.optDouble("duration", Double.MAX_VALUE) ?: Double.MAX_VALUE
        // min and max fall back to the value parsed above, so value must be set first; {"value":
        // 4.5} gives min and max of 4.5.
        min = json?.optDouble("min", value) ?: value
        max = json?.optDouble("max", value) ?: value
        isVirtual = json?.optBoolean("virtual", false) ?: false
    }
}
