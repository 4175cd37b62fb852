/*
 * Maps the snake_case JSON fields of an OAuth token response onto properties. Missing strings
 * become empty and missing counts become zero.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class EPOAuthToken(jsonObject: JSONObject) {
    var accessToken: String = jsonObject.optString("access_token")
    var refreshToken: String = jsonObject.optString("refresh_token")
    var tokenType: String = jsonObject.optString("token_type")
    var scope: String = jsonObject.optString("scope")
    var sessionState: String = jsonObject.optString("session_state")
    var expiresIn: Int = jsonObject.optInt("expires_in", 0)
    var refreshExpiresIn: Int = jsonObject.optInt("refresh_expires_in", 0)
    /**
     * Unlike the other keys, this one uses hyphens, so it is read by that exact name.
     */
    var notBeforePolicy: Int = jsonObject.optInt("not-before-policy", 0)
}
