/*
 * Models a cumulative gas consumption sensor: instant watts come from its history state, commands
 * produce no predicted states, and addState records when that state last arrived.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class CumulativeGasConsumptionSensor(jsonObject: JSONObject) : Sensor(jsonObject) {

    /**
     * Set to the wall-clock time at construction and on each addState carrying the history state;
     * only this class can write it.
     */
    var lastStateConsumptionModification: Long = System.currentTimeMillis()
        private set

    override fun getHistoryState(): String =
        HISTORY_STATE

    val instantConsumptionInWatt: Float
        get() = (HISTORY_STATE.stateValue(this, EPConstant.INSTANT_CONSUMPTION_WATT) as Number).toFloat()

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()

    override fun addState(state: DeviceState?) {
        super.addOrUpdateState(state)
        if (state != null && HISTORY_STATE == state.name) {
            lastStateConsumptionModification = System.currentTimeMillis()
        }
    }

    companion object {
        
        const val HISTORY_STATE = "core:GasConsumptionState"
    }
}
