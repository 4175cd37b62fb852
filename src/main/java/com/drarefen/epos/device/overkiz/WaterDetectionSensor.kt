package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.Sensor
import org.json.JSONObject

/**
 * Water leak detector; its state and history are read from core:WaterDetectionState.
 */
open class WaterDetectionSensor(jsonObject: JSONObject) : Sensor(jsonObject) {

    override fun getHistoryState(): String = HISTORY_STATE

    /**
     * Only the value "detected" counts; any other value, or a missing state, gives false.
     */
    fun hasDetectedWater(): Boolean =
        getValueForDeviceStateName(HISTORY_STATE) == EPOSDevicesStates.WaterDetectionState.DETECTED.toString()

    companion object {
        const val HISTORY_STATE = "core:WaterDetectionState"
    }
}
