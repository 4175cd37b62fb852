/*
 * Immutable quota record read from JSON, pairing a current value with a value for one descriptor
 * and setup. Missing keys become 0 or empty strings through optInt and optString.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class Quota(
        val currentValue: Int,
        val descriptorId: String,
        val id: String,
        val oid: String,
        val setupOID: String,
        val value: Int) {


    constructor(jsonObject: JSONObject): this(jsonObject.optInt("currentValue"),
            jsonObject.optString("descriptorId"),
            jsonObject.optString("id"),
            jsonObject.optString("oid"),
            jsonObject.optString("setupOID"),
            jsonObject.optInt("value"))
}
