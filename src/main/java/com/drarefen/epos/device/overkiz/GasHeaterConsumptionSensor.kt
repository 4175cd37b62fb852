/*
 * Gas heater consumption sensor. Each of its usage flags and its people count reads a state first
 * and falls back to the attribute of the same name when the state is empty. addState stores
 * incoming states and stamps the time whenever core:GasConsumptionState arrives. That same state
 * feeds getInstantConsumption and the history.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import java.util.Collections

import org.json.JSONObject

open class GasHeaterConsumptionSensor(jsonObject: JSONObject): Sensor(jsonObject) {
    companion object {
        const val HISTORY_STATE = "core:GasConsumptionState"
    }

    // technical attributes
    fun getMeasurementCategory(): EPOSDevicesStates.GasHeaterMeasurementCategory {
        // Tries the lowercase attribute key first, then the capitalised one; only
        // "gas/heatingSystem" in any case gives HEATING_SYSTEM, and anything else, including
        // empty, gives UNKNOWN.
        val categoryString = "core:measurementcategory".attributeValue(this, EPConstant.COMMON_STRING_OPERATION).let {
            if (it.isEmpty()) "core:MeasurementCategory".attributeValue(this, EPConstant.COMMON_STRING_OPERATION) else it
        }
        return if (categoryString.equals("gas/heatingSystem", ignoreCase = true)) EPOSDevicesStates.GasHeaterMeasurementCategory.HEATING_SYSTEM
        else EPOSDevicesStates.GasHeaterMeasurementCategory.UNKNOWN
    }

    /**
     * Holds the construction time until the first consumption state updates it.
     */
    private var lastConsumptionStateModification: Long = System.currentTimeMillis()

    // states
    fun isUsedForDHW(): Boolean {
        // Only "true" in any case counts, so an empty state and attribute give false.
        val value = "core:UsedForDHW".stateValue(this).let {
            if (it.isEmpty()) "core:UsedForDHW".attributeValue(this) else it
        }
        return value.equals("true", ignoreCase = true)
    }

    fun isUsedForCooking(): Boolean {
        val value  = "core:UsedForCooking".stateValue(this).let {
            if (it.isEmpty()) "core:UsedForCooking".attributeValue(this) else it
        }
        return value.equals("true", ignoreCase = true)
    }

    /**
     * Empty in both sources gives 0; "3" gives 3, while non-numeric text makes toInt throw
     * NumberFormatException.
     */
    fun getPeopleCount(): Int {
        return "core:PeopleCount".stateValue(this).let {
            if (it.isEmpty()) "core:PeopleCount".attributeValue(this) else it
        }.let {
            if(it.isNullOrEmpty()) 0
            else it.toInt()
        }
    }

    fun getInstantConsumption(): Float =
        "core:GasConsumptionState".stateValue(this, EPConstant.INSTANT_CONSUMPTION_WATT).toFloat()

    fun getLastStateConsumptionModification() = lastConsumptionStateModification

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = Collections.emptyList()

    override fun getHistoryState(): String {
        return HISTORY_STATE
    }

    override fun addState(state: DeviceState?) {
        // A null state still reaches addOrUpdateState but leaves the timestamp unchanged.
        super.addOrUpdateState(state)
        state?.let { newState ->
            if("core:GasConsumptionState" == newState.name){
                lastConsumptionStateModification = System.currentTimeMillis()
            }
        }
    }
}
