@file:JvmName("INSwimmingPoolRollerShutterViewKt")

package com.drarefen.app.devices.view

import com.drarefen.epos.models.SetupTrigger
import org.json.JSONException
import org.json.JSONObject

/**
 * Metadata that is not valid JSON counts as not a trigger. Only the key's presence matters, not its
 * value.
 */
fun SetupTrigger.isSwimmingPoolTrigger(): Boolean {
    return try {
        val json = JSONObject(metaData)
        json.has("is_swimming_pool_trigger")
    } catch (e: JSONException) {
        false
    }
}
