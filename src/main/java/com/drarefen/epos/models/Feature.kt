package com.drarefen.epos.models

import org.json.JSONObject

/**
 * A feature read from a JSON object; missing values default to "".
 */
class Feature(jsonObject: JSONObject?) {

    /**
     * Name of the feature
     */
    val name: String = jsonObject?.optString("name") ?: ""

    /**
     * Source of the feature
     */
    val source: String = jsonObject?.optString("source") ?: ""
}
