/*
 * Reads a notification's fields from a JSON object in its init block, so the lateinit strings are
 * set by the end of construction. Missing keys yield empty strings and zero values.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class InteractiveNotification(jsonObject: JSONObject) {

    /**
     * @return InteractiveNotification actionMask
     */
    var actionMask = 0
    lateinit var text: String
    lateinit var subject: String
    lateinit var oid: String

    var date = 0L

    /**
     * @return InteractiveNotification expirationDate
     */
    var expirationDate = 0L

    init {
        actionMask = jsonObject.optInt("actionMask")
        text = jsonObject.optString("text")
        subject = jsonObject.optString("subject")
        oid = jsonObject.optString("oid")
        // Both times are stored as the raw long values from the JSON, without conversion.
        date = jsonObject.optLong("date")
        expirationDate = jsonObject.optLong("expirationDate")
    }
}
