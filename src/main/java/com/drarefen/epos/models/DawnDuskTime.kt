package com.drarefen.epos.models

import org.json.JSONObject

/**
 * Model class holding a dawn or dusk time.
 */
data class DawnDuskTime(
        val hours: Int,
        val minutes: Int,
        val utc: Long
) {
    /**
     * Missing fields read as zero, so an absent time looks like midnight at utc 0.
     */
    constructor(jsonObject: JSONObject) : this(
            jsonObject.optInt("hours"),
            jsonObject.optInt("minutes"),
            jsonObject.optLong("utc")
    )
}
