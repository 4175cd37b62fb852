/*
 * Models a garage door that only cycles: a cycle command is recorded as a state named "cycle" and
 * applyCycle sends that command.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class CyclicGarageDoor(jsonObject: JSONObject) : Device(jsonObject) {

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = commandList.filterCommands(
        { name, _ ->
            when (name) {
                "cycle" -> arrayOf(DeviceState("cycle"))
                else -> emptyArray()
            }
        }
    )

    /**
     * True only when a "cycle" state is found for this device in the action.
     */
    fun isCyclicFromAction(action: Action?): Boolean =
        "cycle".stateFrom(this, action) != null

    fun applyCycle(label: String?): String? =
        applyWithCommand(DeviceCommandUtils.getCommandCycle(), label, false)
}
