/*
 * Reads a sensor's electric current as a Float from core:ElectricCurrentState and reports that
 * same state as the one its history comes from.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.stateValue
import org.json.JSONObject

open class InstantElectricCurrentConsumptionSensor(json: JSONObject) : Sensor(json) {

    val electricCurrentState: Float
        get() {
            return "core:ElectricCurrentState".stateValue(
                this,
                EPConstant.INSTANT_CONSUMPTION_WATT
            )
        }

    /**
     * This matches the state read by electricCurrentState, so the live value and the history come
     * from one state.
     */
    override fun getHistoryState(): String {
        return "core:ElectricCurrentState"
    }
}
