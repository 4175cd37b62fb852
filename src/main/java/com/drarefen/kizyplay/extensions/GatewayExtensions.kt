package com.drarefen.kizyplay.extensions

import com.drarefen.app.managers.LocalDataManager
import com.drarefen.epos.models.Gateway
import org.json.JSONArray
import org.json.JSONObject

/**
 * Save a token key-value for concerned gateway
 */
fun Gateway.saveTokenForGateway(token: String) {
    // All gateways share one stored JSON array of {gatewayId, token} entries under this key.
    val defaultJson = LocalDataManager.getInstance().getCrypte("keyLocalModeToken")
    // if nothing is stored yet, we start from an empty table
    try {
        val json: JSONArray = if (defaultJson != null)
            JSONArray(defaultJson)
        else
            JSONArray()

        // drop any previous token of this gateway so the new one is found
        for (entryIndex in json.length() - 1 downTo 0) {
            if (json.optJSONObject(entryIndex)?.optString("gatewayId") == gateWayId) {
                json.remove(entryIndex)
            }
        }

        // creating new json object
        val updateJson = JSONObject()
        updateJson.put("gatewayId", gateWayId)
        updateJson.put("token", token)
        json.put(updateJson)
        LocalDataManager.getInstance().saveCrypte("keyLocalModeToken", json.toString())
    } catch (tr: Throwable) {
        tr.printStackTrace()
    }
}

/**
 * This function gets local token for gateway
 */
fun Gateway.getTokenForGateway(): String {
    var token = ""
    val defaultJson = LocalDataManager.getInstance().getCrypte("keyLocalModeToken")
    try {
        val json = if (defaultJson != null)
            JSONArray(defaultJson)
        else
            JSONArray()
        // The first entry that matches wins, and saving leaves at most one entry per gateway.
        for (entryIndex in 0 until json.length()) {
            // An entry without a gatewayId throws here, which ends the search and returns "".
            val entry = json.getJSONObject(entryIndex)
            val foundGatewayId = entry.getString("gatewayId")
            val foundToken = entry.optString("token", "")
            if (foundGatewayId == gateWayId) {
                token = foundToken
                break
            }
        }
    } catch (tr: Throwable) {
        tr.printStackTrace()
    }
    // The result is "" when there is no stored table, no matching entry, or any failure.
    return token
}
