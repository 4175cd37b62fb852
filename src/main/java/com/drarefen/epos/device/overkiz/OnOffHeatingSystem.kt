/*
 * Heating system driven only by on/off commands. OnOffImpl turns the sent commands into the
 * expected device states, which are returned as a mutable list.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.implementation.OnOffImpl
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class OnOffHeatingSystem(json: JSONObject) : Device(json), OnOffImpl {
    override fun getStateFromCommandList(commandList: List<Command>): MutableList<DeviceState> = getDeviceStateFromOnOff(commandList).toMutableList() }
