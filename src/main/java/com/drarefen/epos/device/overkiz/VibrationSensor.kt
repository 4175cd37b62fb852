package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Sensor
import com.drarefen.epos.device.implementation.IVibrationImpl
import org.json.JSONObject

/**
 * Vibration detector; its state and history are read from core:VibrationState.
 */
open class VibrationSensor(jsonObject: JSONObject) : Sensor(jsonObject), IVibrationImpl {

    override fun getHistoryState(): String = HISTORY_STATE

    companion object {
        const val HISTORY_STATE = "core:VibrationState"
    }
}
