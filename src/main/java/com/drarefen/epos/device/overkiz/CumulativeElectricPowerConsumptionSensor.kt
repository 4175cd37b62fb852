/*
 * Models an electricity consumption meter. It reads cumulative energy and instantaneous power from
 * two separate states, classifies what it measures from its attributes, and can queue a history
 * request for a time range. lastStateConsumptionModification starts at construction time, and
 * addState moves it to the time of the latest energy consumption update.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import java.util.Collections
import org.json.JSONObject

open class CumulativeElectricPowerConsumptionSensor(jsonObject: JSONObject) :
    Sensor(jsonObject) {
    var lastStateConsumptionModification = System.currentTimeMillis()
        private set

    val measurementCategory: EPOSDevicesStates.ElectricEnergyMeasurementCategory
        get() {
            // The attribute name is looked up in lower case first, then in camel case
            var category =
                "core:measurementcategory".attributeValue(this, EPConstant.COMMON_STRING_OPERATION) as String
            if (category.isEmpty())
                category =
                    "core:MeasurementCategory".attributeValue(this, EPConstant.COMMON_STRING_OPERATION) as String
            // Matching is exact and case-sensitive: "electric/dhw" gives DHW, while any other text
            // gives UNKNOWN.
            return when (category) {
                "electric/outlet" -> EPOSDevicesStates.ElectricEnergyMeasurementCategory.OUTLET
                "electric/dhw" -> EPOSDevicesStates.ElectricEnergyMeasurementCategory.DHW
                "electric/airConditioning" -> EPOSDevicesStates.ElectricEnergyMeasurementCategory.AIR_CONDITIONING
                "electric/heatingSystem" -> EPOSDevicesStates.ElectricEnergyMeasurementCategory.HEATING_SYSTEM
                "electric/overall" -> EPOSDevicesStates.ElectricEnergyMeasurementCategory.OVERALL
                else -> EPOSDevicesStates.ElectricEnergyMeasurementCategory.UNKNOWN
            }
        }

    /**
     * Reads the energy consumption state, the same state as HISTORY_STATE, whereas
     * instantPowerConsumptionInWatt reads the power consumption state.
     */
    val instantConsumptionInWatt: Float
        get() = "core:ElectricEnergyConsumptionState".stateValue(this,
            EPConstant.INSTANT_CONSUMPTION_WATT
        )

    val instantPowerConsumptionInWatt: Float
        get() = HISTORY_INSTANT_STATE.stateValue(this,
            EPConstant.INSTANT_CONSUMPTION_WATT
        )

    val measureType: EPOSDevicesStates.ConsumptionMeasureType
        get() = EPOSDevicesStates.ConsumptionMeasureType.fromString(getValueForAttributeName("core:MeasuredValueType"))

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return Collections.emptyList()
    }

    /**
     * The state is stored through addOrUpdateState, and the timestamp moves only when a non-null
     * state named core:ElectricEnergyConsumptionState arrives.
     */
    override fun addState(state: DeviceState?) {
        super.addOrUpdateState(state)
        if (state != null && "core:ElectricEnergyConsumptionState" == state.name) {
            lastStateConsumptionModification = System.currentTimeMillis()
        }
    }

    /**
     * fromDate, toDate and groupBy are passed unchanged to DeviceCommandUtils to build the history
     * command, which is then applied with the given label.
     */
    fun applyGetHistory(fromDate: Long, toDate: Long, groupBy: String, label: String?): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForGetHistory(fromDate, toDate, groupBy),
            label,
            false
        )
    }

    override fun getHistoryState(): String {
        return HISTORY_STATE
    }

    companion object {
        const val HISTORY_STATE = "core:ElectricEnergyConsumptionState"
        const val HISTORY_INSTANT_STATE = "core:ElectricPowerConsumptionState"
    }
}
