package com.drarefen.epos.models

import org.json.JSONObject

/**
 * Model class to hold data from dashboard notification event
 */
class DashboardNotificationEvent(jsonObject: JSONObject) : DashBoardEntry() {

    var level: String = ""

    /**
     * The label comes from the "text" field; absent fields leave empty strings and a zero time.
     */
    init {
        id = jsonObject.optString("id")
        level = jsonObject.optString("level")

        label = jsonObject.optString("text")
        time = jsonObject.optLong("eventTime")
    }
}
