/*
 * Models an electricity production meter that reads its measured value type from the
 * core:MeasuredValueType attribute and can queue a history request for a time range. addState
 * stores every state, and it updates lastStateConsumptionModification, which is set at
 * construction, only when a state named core:ElectricEnergyConsumptionState arrives. Commands
 * produce no predicted states.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import java.util.Collections
import org.json.JSONObject

open class CumulativeElectricPowerProductionSensor(jsonObject: JSONObject) :
    Sensor(jsonObject) {
    var lastStateConsumptionModification = System.currentTimeMillis()
        private set

    val measureType: EPOSDevicesStates.ConsumptionMeasureType
        get() = EPOSDevicesStates.ConsumptionMeasureType.fromString(getValueForAttributeName("core:MeasuredValueType"))

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return Collections.emptyList()
    }

    override fun addState(state: DeviceState?) {
        super.addOrUpdateState(state)
        if (state != null && "core:ElectricEnergyConsumptionState" == state.name) {
            lastStateConsumptionModification = System.currentTimeMillis()
        }
    }

    /**
     * The time range and groupBy go unchanged into the history command, which is applied with the
     * given label.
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
        const val HISTORY_STATE = ""
    }
}
