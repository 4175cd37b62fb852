/*
 * Reads a partner's activation flag, name, id and status from JSON.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class EPPartner(json: JSONObject) {
    val isActivated = json.optBoolean("activated")
    val name = json.optString("name")
    val partnerId = json.optString("id")
    val status = json.optString("status")
}
