/*
 * Holds four capability flags that travel in JSON as integers. The JSON constructor reads only 1
 * as true, and toJSON writes 1 or 0 under the same keys, so parsing and then serialising keeps
 * every flag.
 */
package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable
import org.json.JSONException
import org.json.JSONObject

data class DHWCapabilities(
        val energyDemandStatus: Boolean,
        val absence: Boolean,
        val relauch: Boolean,
        val rateManagement: Boolean
) : Sendable {
    /**
     * Any other value, including a missing key (optInt gives 0), becomes false; for example, 2
     * reads as false.
     */
    constructor(json: JSONObject) : this(
            json.optInt("energyDemandStatus") == 1,
            json.optInt("absence") == 1,
            json.optInt("relauch") == 1,
            json.optInt("rateManagement") == 1
    )

    override fun toJSON(): JSONObject {
        val json = JSONObject()

        try {
            json.put("energyDemandStatus", if (energyDemandStatus) 1 else 0)
            json.put("absence", if (absence) 1 else 0)
            json.put("relauch", if (relauch) 1 else 0)
            json.put("rateManagement", if (rateManagement) 1 else 0)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return json
    }
}
