/*
 * Holds a device attribute's name, type and value strings; optString gives an empty string for any
 * absent key.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class DeviceAttribute(var name: String, var type: String, var value: String) {

    constructor(jsonObject: JSONObject) : this(
        jsonObject.optString("name"), jsonObject.optString("type"),
        jsonObject.optString("value")
    )
}
