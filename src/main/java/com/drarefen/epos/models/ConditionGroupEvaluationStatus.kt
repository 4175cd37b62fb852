/*
 * Holds an evaluation status string and two lists of device IDs read from a JSON object. The
 * secondary constructor uses opt getters, so a missing key gives an empty status and empty lists
 * rather than an exception.
 */
package com.drarefen.epos.models

import org.json.JSONObject
import java.util.Collections

data class ConditionGroupEvaluationStatus(
        val evaluationStatus: String,
        val failedDevices: List<String> = Collections.emptyList(),
        val invalidatingDevices: List<String> = Collections.emptyList()
) {
    companion object {

        /**
         * Copies each array entry as a string with optString. A missing or non-array tag yields an
         * empty list, and the result is a read-only copy.
         */
        private fun getStringListFromJsonArrayTag(jsonObject: JSONObject, tag: String): List<String> {
            val jsonArray = jsonObject.optJSONArray(tag)
            if (null != jsonArray) {
                val list = ArrayList<String>()
                if (jsonArray.length() > 0) {
                    for (i in 0 until jsonArray.length()) {
                        list.add(jsonArray.optString(i))
                    }
                }
                return list.toList()
            }

            return Collections.emptyList<String>()
        }
    }

    constructor(jsonObject: JSONObject) : this(
            jsonObject.optString("evaluationStatus"),
            getStringListFromJsonArrayTag(jsonObject, "failedDevices"),
            getStringListFromJsonArrayTag(jsonObject, "invalidatingDevices")
    )
}
