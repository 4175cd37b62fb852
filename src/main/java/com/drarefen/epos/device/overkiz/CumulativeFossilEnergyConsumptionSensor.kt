/*
 * Models a sensor for cumulative fossil energy use whose history comes from one fixed state name.
 * Instant watts are read from that state and the controllable string is mapped onto
 * ControllableType. addState stamps the wall-clock time whenever a state with that name arrives,
 * and commands yield no predicted states.
 */
package com.drarefen.epos.device.overkiz

import android.text.TextUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.HistoryValuesDevice
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class CumulativeFossilEnergyConsumptionSensor(jsonObject: JSONObject) : Sensor(jsonObject), HistoryValuesDevice {

    /**
     * Starts at construction time, so until a matching state arrives it holds when the object was
     * built.
     */
    private var mLastStateConsumptionModification: Long = System.currentTimeMillis()

    override fun getHistoryState(): String =
        FOSSIL_STATE

    /**
     * A missing or non-numeric value makes the cast throw instead of giving zero.
     */
    val instantConsumptionInWatt: Float
        get() = (FOSSIL_STATE.stateValue(this, EPConstant.INSTANT_CONSUMPTION_WATT) as Number).toFloat()

    val controllableType: CumulativeFossilEnergyConsumptionSensor.ControllableType
        get() = ControllableType.getType(controllable)

    enum class ControllableType(private val controllable: String) {
        HEATING("io:HeatingRelatedFossilEnergyConsumptionSensor"),
        TOTAL("io:TotalFossilEnergyConsumptionSensor"),
        DHW("io:DHWRelatedFossilEnergyConsumptionSensor"),
        UNKNOWN("");

        companion object {

            /**
             * Empty input returns UNKNOWN at once; otherwise the first entry whose string matches
             * exactly wins, e.g. "io:DHWRelatedFossilEnergyConsumptionSensor" gives DHW and any
             * other text gives UNKNOWN.
             */
            fun getType(controllable: String): CumulativeFossilEnergyConsumptionSensor.ControllableType {
                if (TextUtils.isEmpty(controllable)) {
                    return CumulativeFossilEnergyConsumptionSensor.ControllableType.UNKNOWN
                }
                return values().firstOrNull { it.controllable == controllable }
                    ?: CumulativeFossilEnergyConsumptionSensor.ControllableType.UNKNOWN
            }
        }
    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()

    override fun addState(state: DeviceState?) {
        // Every state, null included, goes to the parent first; only one named FOSSIL_STATE
        // refreshes the timestamp.
        super.addOrUpdateState(state)
        if (state != null && FOSSIL_STATE == state.name) {
            mLastStateConsumptionModification = System.currentTimeMillis()
        }
    }

    companion object {
        
        const val FOSSIL_STATE = "core:FossilEnergyConsumptionState"
    }
}
