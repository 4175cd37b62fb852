/*
 * Opening sensor that names core:OpenClosedTiltState as its history state through
 * HistoryValuesDevice, alongside the open, close and tilt behaviour from IOpenCloseTiltImpl.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.HistoryValuesDevice
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.device.implementation.IOpenCloseTiltImpl
import org.json.JSONObject

class OpeningSensor(jsonObject: JSONObject) : Sensor(jsonObject), IOpenCloseTiltImpl,
    HistoryValuesDevice {

    companion object {
        const val HISTORY_STATE = "core:OpenClosedTiltState"
    }

    override fun getHistoryState(): String = HISTORY_STATE
}
