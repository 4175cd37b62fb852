/*
 * Builds a dashboard event from JSON: device URL, type and subtype go to the primary constructor,
 * then id and eventTime fill the inherited fields.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class DeviceEvent(val deviceUrl: String?, val type: String?, val subType: String?) :
    DashBoardEntry() {
    constructor(jsonObject: JSONObject) : this(
        jsonObject.optString("deviceURL"), jsonObject.optString("type"),
        jsonObject.optString("subType")
    ) {
        id = jsonObject.optString("id")
        time = jsonObject.optLong("eventTime")
    }
}
