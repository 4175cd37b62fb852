package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Native support and abstraction for cyclic tilted windows.
 */
open class CyclicTiltedWindow(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * Apply [DeviceCommandUtils.commandCycle] to this device
     * @return label of the action modified
     */
    fun applyCycle(label: String?): String? {
        // Same call as the other cyclic devices: the shared cycle command with false as the third
        // argument.
        return applyWithCommand(
            DeviceCommandUtils.getCommandCycle(),
            label,
            false
        )
    }

    /**
     * Always empty: commands sent to this device never produce a derived state.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        //do nothing
        return emptyList()
    }
}
