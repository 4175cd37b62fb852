/*
 * Represents a Nest structure whose occupancy is read from core:OccupancyState. It can be set to
 * person-inside or no-person-inside with commands that DeviceCommandUtils builds and
 * applyWithCommand sends.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class NestStructureConfiguration(json: JSONObject) : Device(json) {

    /**
     * A missing state gives UNKNOWN without calling fromString. For a state that is present,
     * fromString alone maps its value.
     */
    fun getCurrentOccupancyState(): EPOSDevicesStates.OccupancyState {
        val occupancyState = findStateWithName("core:OccupancyState")
        return occupancyState?.let {
            EPOSDevicesStates.OccupancyState.fromString(it.value)
        } ?: EPOSDevicesStates.OccupancyState.UNKNOWN
    }

    /**
     * Commands never produce DeviceState entries for this device.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return mutableListOf()
    }

    fun getCommandForPersonInside(): Command {
        return DeviceCommandUtils.getCommandForPersonInside()
    }

    fun getCommandForNoPersonInside(): Command {
        return DeviceCommandUtils.getCommandForNoPersonInside()
    }

    /**
     * This only sends the command. The stored occupancy state stays as it is until the device
     * states are updated elsewhere.
     */
    fun applyPersonInside(label: String?): String? {
        val personInside = getCommandForPersonInside()
        return applyWithCommand(personInside, label, false)
    }

    fun applyNoPersonInside(label: String?): String? {
        val noPersonInside = getCommandForNoPersonInside()
        return applyWithCommand(noPersonInside, label, false)
    }
}
