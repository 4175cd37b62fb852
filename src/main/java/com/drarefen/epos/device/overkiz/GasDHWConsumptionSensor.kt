/*
 * Gas consumption sensor that records when its consumption state was last received. addState
 * stores each state with addOrUpdateState. For core:GasConsumptionState it also refreshes the
 * timestamp returned by getLastStateConsumptionModification. getInstantConsumption reads that same
 * state as a Float, and history uses it too; commands produce no states.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import java.util.Collections

import org.json.JSONObject

open class GasDHWConsumptionSensor(jsonObject: JSONObject): Sensor(jsonObject) {

    companion object {
        const val HISTORY_STATE = "core:GasConsumptionState"
    }

    /**
     * Set at construction, so until a consumption state arrives it holds the object's creation
     * time.
     */
    private var lastConsumptionStateModification: Long = System.currentTimeMillis()

    // API
    fun getInstantConsumption(): Float =
        "core:GasConsumptionState".stateValue(this, EPConstant.INSTANT_CONSUMPTION_WATT).toFloat()

    fun getLastStateConsumptionModification() = lastConsumptionStateModification

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = Collections.emptyList()

    override fun getHistoryState(): String {
        return HISTORY_STATE
    }

    override fun addState(state: DeviceState?) {
        // A null state is passed on to addOrUpdateState but skips the timestamp update.
        super.addOrUpdateState(state)
        state?.let { newState ->
            if("core:GasConsumptionState" == newState.name){
                lastConsumptionStateModification = System.currentTimeMillis()
            }
        }
    }
}
