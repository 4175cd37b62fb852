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
 * Native support and abstraction for cyclic sliding gate openers.
 */
open class CyclicSlidingGateOpener(jsonObject: JSONObject) : Device(jsonObject) {
    /**
     * Only a "cycle" command yields a state, a bare "cycle" state with no value; every other
     * command contributes nothing to the result.
     */
    override fun getStateFromCommandList(commandList: List<Command>) =
        commandList.filterCommands { name, _ ->
            when (name) {
                "cycle" -> arrayOf(DeviceState("cycle"))
                else -> emptyArray()
            }
        }

    /**
     * Check if the action contains a [DeviceState] named "cycle"
     * @param action current action
     * @return boolean
     */
    fun isCyclicFromAction(action: Action?): Boolean {
        // True whenever a "cycle" state can be found for this device and action; the state's value
        // is never read.
        return "cycle".stateFrom(this, action) != null
    }

    /**
     * Apply [DeviceCommandUtils.commandCycle] to this device
     * @return label of the action modified
     */
    fun applyCycle(label: String?): String? {
        // The third argument is passed as false here, as in every other apply method shown.
        return applyWithCommand(DeviceCommandUtils.getCommandCycle(),
            label, false)
    }
}
