package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Native support and abstraction for cyclic swinging gate openers.
 */
open class CyclicSwingingGateOpener(jsonObject: JSONObject) : Device(jsonObject) {
    /**
     * Maps a "cycle" command to a "cycle" state without a value and drops every other command.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return commandList.filterCommands { name, _ ->
            when (name) {
                "cycle" -> arrayOf(DeviceState("cycle"))
                else -> emptyArray()
            }
        }
    }

    /**
     * Check if the action contains a [DeviceState] named "cycle"
     * @param action current action
     * @return boolean
     */
    fun isCyclicFromAction(action: Action?): Boolean {
        // Only the presence of the "cycle" state matters, so a state with any value, even an empty
        // one, counts as cyclic.
        return "cycle".stateFrom(this, action) != null
    }

    /**
     * Apply [DeviceCommandUtils.commandCycle] to this device
     * @return label of the action modified
     */
    fun applyCycle(label: String?): String? {
        // Returns whatever label applyWithCommand returns for the modified action, which may be
        // null.
        return applyWithCommand(
            DeviceCommandUtils.getCommandCycle(),
            label,
            false
        )
    }
}
