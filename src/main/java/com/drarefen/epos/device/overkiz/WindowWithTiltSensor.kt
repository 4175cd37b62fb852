package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Sensor
import com.drarefen.epos.device.implementation.IOpenCloseTiltImpl
import com.drarefen.epos.device.implementation.IVibrationImpl
import org.json.JSONObject

/**
 * Window sensor reporting open, closed or tilted (core:OpenClosedTiltState) and vibrations
 * (core:VibrationState).
 */
open class WindowWithTiltSensor(jsonObject: JSONObject) : Sensor(jsonObject), IOpenCloseTiltImpl,
    IVibrationImpl {

    override fun getHistoryState(): String = HISTORY_STATE

    companion object {
        const val HISTORY_STATE = "core:OpenClosedTiltState"
    }
}
