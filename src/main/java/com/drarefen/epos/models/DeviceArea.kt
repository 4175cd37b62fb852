/*
 * Holds an area's oid, label and type; the JSON constructor sets only oid and label, so areaType
 * stays place.
 */
package com.drarefen.epos.models

import org.json.JSONObject

open class DeviceArea() {
    var oid: String? = ""
    var label: String = ""
    var areaType: DeviceAreaType = DeviceAreaType.place

    enum class DeviceAreaType {
        place,
        zone
    }

    constructor(jsonObject: JSONObject) : this() {
        oid = jsonObject.optString("oid")
        label = jsonObject.optString("label")
    }
}
