/*
 * Holds a local token tied to a gateway. The JSON constructor reads the name from "label",
 * defaults missing strings to empty and defaults the expiry to zero.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class EPLocalToken(
    val name : String,
    val uuid : String,
    val token : String,
    val gatewayId : String,
    val expirationTime : Long = 0) {

    constructor(jsonObject: JSONObject) : this(
        jsonObject.optString("label"),
        jsonObject.optString("uuid"),
        jsonObject.optString("token"),
        jsonObject.optString("gatewayId"),
        jsonObject.optLong("expirationTime")
    )
}
