/*
 * Sensor whose history is read from core:ConsumptionTariff0State, also exposed as the
 * HISTORY_STATE constant.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Sensor

import org.json.JSONObject

open class EwattchTICCounter(jsonObject: JSONObject) : Sensor(jsonObject) {
    override fun getHistoryState() : String {
        return HISTORY_STATE
    }

    companion object {
        const val HISTORY_STATE = "core:ConsumptionTariff0State"
    }
}
