package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Native support and abstraction for cyclic swinging shutters.
 */
open class CyclicSwingingShutter(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * Apply [DeviceCommandUtils.commandCycle] to this device
     * @return label of the action modified
     */
    fun applyCycle(label: String?): String? {
        // Sends the shared cycle command; the third argument is false, as in the other cyclic
        // devices.
        return applyWithCommand(
            DeviceCommandUtils.getCommandCycle(),
            label,
            false
        )
    }

    /**
     * No command is mapped to a state, so a pending command never produces a state for this
     * device.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()
}
