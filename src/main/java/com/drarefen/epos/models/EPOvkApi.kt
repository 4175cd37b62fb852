/*
 * Pairs an application id with an API key and turns them into request headers.
 */
package com.drarefen.epos.models

data class EPOvkApi(
    val appId: String,
    val apiKey: String
) {
    /**
     * Empty values are left out, so if both are blank the map is empty.
     */
    fun toHeaders(): Map<String, String> {
        val headers = mutableMapOf<String, String>()
        if (appId.isNotEmpty()) {
            headers["X-OVK-Application-Id"] = appId
        }
        if (apiKey.isNotEmpty()) {
            headers["X-OVK-API-Key"] = apiKey
        }
        return headers
    }
}
