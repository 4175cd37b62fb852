package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Native support and abstraction for De Dietrich boilers.
 */
open class DeDietrichBoiler(json: JSONObject) : Device(json) {

    /**
     * @return value of the current alarm state
     */
    val alarmState: String?
        get() = "core:AlarmState".stateValue(this)

    /**
     * @return value of the current operating state of the boiler
     */
    val operatingState: String?
        get() = "core:OperatingStateState".stateValue(this)

    /**
     * @return value of the current red alarm state, as a number
     */
    val redAlarm: Int
        get() = ("modbus:RedAlarmState".stateValue(this, EPConstant.INTEGER) as Number).toInt()

    /**
     * This device turns no command into a state, so the result is always empty.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()
}
