/*
 * Reads an error's minor, family, code and type from JSON; missing keys default to 0 or an empty
 * family.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class DHWErrorState(
        val minor: Int,
        val family: String,
        val code: Int,
        val type: Int
) {
    constructor(jsonObject: JSONObject) : this(
            jsonObject.optInt("minor"),
            jsonObject.optString("family"),
            jsonObject.optInt("code"),
            jsonObject.optInt("type")
    )
}
