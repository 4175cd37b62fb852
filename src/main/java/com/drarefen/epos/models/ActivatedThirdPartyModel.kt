/*
 * Holds a model id and label, read from JSON with optInt/optString defaults.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class ActivatedThirdPartyModel(
    val modelId: Int,
    val modelLabel: String
) {
    constructor(json: JSONObject) : this(
        modelId = json.optInt("modelId"),
        modelLabel = json.optString("modelLabel")
    )
}
