/*
 * Pairs an error key with its message; the secondary constructor reads both from a JSONObject's
 * "key" and "message" fields.
 */
package com.drarefen.epos.device.implementation

import org.json.JSONObject

data class ErrorState(val key: String, val message: String) {
    constructor(jsonObject: JSONObject) :
            this(jsonObject.optString("key"), jsonObject.optString("message"))
}
