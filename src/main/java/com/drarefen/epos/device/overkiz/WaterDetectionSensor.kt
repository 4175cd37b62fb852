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
     * UNKNOWN when the device has no water detection state.
     */
    fun getCurrentWaterDetectionState(): EPOSDevicesStates.WaterDetectionState =
        EPOSDevicesStates.WaterDetectionState.fromString(getValueForDeviceStateName(HISTORY_STATE))

    fun hasDetectedWater(): Boolean =
        getCurrentWaterDetectionState() == EPOSDevicesStates.WaterDetectionState.DETECTED

    companion object {
        const val HISTORY_STATE = "core:WaterDetectionState"
    }
}
