/*
 * Sensor whose history comes from the core:ElectricEnergyConsumptionState state.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Sensor

import org.json.JSONObject

open class EnOceanGenericElectricCounter(json: JSONObject) : Sensor(json) {
    override fun getHistoryState(): String = "core:ElectricEnergyConsumptionState"
}
