/*
 * Holds a device feature's name and its command and state flags.
 */
package com.drarefen.epos.device

import org.json.JSONObject

data class Feature(val name: String, val commandLess: Boolean, val stateLess: Boolean) {
    /**
     * Missing keys give an empty name and false flags.
     */
    constructor(jsonObject: JSONObject) : this(
        name = jsonObject.optString("name"),
        commandLess = jsonObject.optBoolean("commandLess"),
        stateLess = jsonObject.optBoolean("stateLess")
    )
}
