/*
 * Models a device with no operations of its own whose commands never produce predicted states.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class CyclicGeneric(jsonObject: JSONObject) : Device(jsonObject) {

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()
}
