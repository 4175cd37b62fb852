/*
 * Models a gate whose only operation is sending a cycle command; unlike the garage door, its
 * commands map to no predicted states.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class CyclicGate(jsonObject: JSONObject) : Device(jsonObject) {

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()

    fun applyCycle(label: String?): String? =
        applyWithCommand(DeviceCommandUtils.getCommandCycle(), label, false)
}
