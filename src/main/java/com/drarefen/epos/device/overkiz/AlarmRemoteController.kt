package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Class to control an Alarm Remote Controller
 *
 */
open class AlarmRemoteController : Device {

    /**
     * Only wraps the JSON description; this controller exposes no states or commands of its own.
     */
    constructor(json: JSONObject) : super(json)

    /**
     * No state is derived from commands for this device.
     *
     * @param commandList The list of commands to apply
     * @return Always an empty list
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Commands to this remote are never turned into predicted states, so pending executions
        // change nothing the app shows.
        return listOf()
    }
}
