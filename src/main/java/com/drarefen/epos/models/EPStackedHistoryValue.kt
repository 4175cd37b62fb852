/*
 * Parses one stacked history sample: values, minimums, maximums and sample counts from parallel
 * JSON arrays, plus a timestamp from "when". Each list is filled in array order through its own
 * add method, which callers can also use later.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class EPStackedHistoryValue(json: JSONObject? = null) : EPBaseHistoryValue() {
    val values = mutableListOf<Double>()
    /**
     * Holds the text form of the same "values" entries, index-aligned with values because both are
     * added in one loop.
     */
    val valuesString = mutableListOf<String>()
    val min = mutableListOf<Double>()
    val max = mutableListOf<Double>()
    val samples = mutableListOf<Int>()
    var date = Long.MAX_VALUE

    init {
        if (json != null) {
            val jsonArrayValues = json.optJSONArray("values")
            val jsonArrayMin = json.optJSONArray("minValues")
            val jsonArrayMax = json.optJSONArray("maxValues")
            val jsonArraySamples = json.optJSONArray("samples")

            // Each element is added twice, so for values [1.5, "x"] the list values gets 1.5 and
            // Double.MAX_VALUE, while valuesString gets "1.5" and "x".
            jsonArrayValues?.let {
                for (i in 0 until it.length()) {
                    addValue(it.optDouble(i, Double.MAX_VALUE))
                    addValue(it.optString(i, ""))
                }
            }

            // Min, max and samples are read independently, so each length follows its own array
            // and need not match values.
            jsonArrayMin?.let {
                for (i in 0 until it.length()) {
                    addMin(it.optDouble(i, Double.MAX_VALUE))
                }
            }

            jsonArrayMax?.let {
                for (i in 0 until it.length()) {
                    addMax(it.optDouble(i, Double.MAX_VALUE))
                }
            }

            jsonArraySamples?.let {
                for (i in 0 until it.length()) {
                    addSamples(it.optInt(i, Int.MAX_VALUE))
                }
            }

            // Stays Long.MAX_VALUE when "when" is missing or not numeric.
            date = json.optLong("when", Long.MAX_VALUE)
        }
    }

    fun addValue(value: String): Boolean {
        return valuesString.add(value)
    }

    fun addValue(value: Double): Boolean {
        return values.add(value)
    }

    fun addMin(value: Double): Boolean {
        return min.add(value)
    }

    fun addMax(value: Double): Boolean {
        return max.add(value)
    }

    fun addSamples(value: Int): Boolean {
        return samples.add(value)
    }

}
