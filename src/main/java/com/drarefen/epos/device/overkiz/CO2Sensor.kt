/*
 * Exposes a sensor's CO2 concentration, read from core:CO2ConcentrationState, which is also its
 * history state; commands never produce predicted states for it.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import java.util.Collections
import org.json.JSONObject

open class CO2Sensor(jsonObject: JSONObject) :
    Sensor(jsonObject) {
    val currentCO2Concentration: Float
        get() = "core:CO2ConcentrationState".stateValue(this,
            EPConstant.CO2_CONCENTRATION
        )

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return Collections.emptyList()
    }

    override fun getHistoryState(): String {
        return "core:CO2ConcentrationState"
    }
}
