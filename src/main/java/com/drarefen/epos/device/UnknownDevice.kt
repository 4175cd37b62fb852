package com.drarefen.epos.device

import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Fallback for devices with no specific type; it derives no states from commands.
 */
open class UnknownDevice(jsonObject: JSONObject) : Device(jsonObject) {
    /**
     * Retrieves a list of device state from a command list.
     *
     * @param commandList The list of commands to retrieve the state from.
     * @return The list of device state.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Always empty, whatever commands are given.
        return listOf()
    }
}
