/*
 * Models a cumulative thermal energy sensor that reads instant watts from its history state and
 * classifies itself as DHW or heating from an attribute. addState keeps the time of the last
 * history-state update, and commands produce no predicted states.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class CumulativeThermalEnergyConsumptionSensor(jsonObject: JSONObject) : Sensor(jsonObject) {

    var lastStateConsumptionModification: Long = System.currentTimeMillis()
        private set

    override fun getHistoryState(): String =
        HISTORY_STATE

    /**
     * Reads the lowercase attribute name first and tries the capitalised one only when that is
     * empty; "thermalEnergy/dhw" gives DHW, "thermalEnergy/heatingSystem" gives HEATING_SYSTEM,
     * and anything else, including two empty reads, gives UNKNOWN. A null attribute makes the
     * String cast throw.
     */
    val measurementCategory: EPOSDevicesStates.ThermalEnergyMeasurementCategory
        get() {
            var category = "core:measurementcategory".attributeValue(this, EPConstant.COMMON_STRING_OPERATION) as String
            // fall back to the capitalised attribute name
            if (category.isEmpty()) {
                category = "core:MeasurementCategory".attributeValue(this, EPConstant.COMMON_STRING_OPERATION) as String
            }

            when (category) {
                "thermalEnergy/dhw" -> return EPOSDevicesStates.ThermalEnergyMeasurementCategory.DHW
                "thermalEnergy/heatingSystem" -> return EPOSDevicesStates.ThermalEnergyMeasurementCategory.HEATING_SYSTEM
            }
            return EPOSDevicesStates.ThermalEnergyMeasurementCategory.UNKNOWN
        }

    val instantConsumptionInWatt: Float
        get() = (HISTORY_STATE.stateValue(this, EPConstant.INSTANT_CONSUMPTION_WATT) as Number).toFloat()

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()

    override fun addState(state: DeviceState?) {
        // The state goes to the parent first; the timestamp only moves for states named
        // HISTORY_STATE.
        super.addOrUpdateState(state)
        if (state != null && HISTORY_STATE == state.name) {
            lastStateConsumptionModification = System.currentTimeMillis()
        }
    }

    companion object {
        
        const val HISTORY_STATE = "core:ThermalEnergyConsumptionState"
    }
}
