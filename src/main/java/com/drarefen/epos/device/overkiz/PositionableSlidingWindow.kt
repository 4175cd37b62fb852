/*
 * Models a sliding window driven by closure position together with linear speed; its open/close
 * and position feature states come from the IOpenClosePositionImpl defaults, while the general
 * command-to-state hook yields nothing.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.device.implementation.IOpenClosePositionImpl
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

class PositionableSlidingWindow(json: JSONObject) : Device(json), IOpenClosePositionImpl {

    @DeviceStateFromCommand
    override fun getOpenCloseFeatureStateFromCommandList(list: List<Command>?): List<DeviceState> {
        return super<IOpenClosePositionImpl>.getOpenCloseFeatureStateFromCommandList(list)
    }

    @DeviceStateFromCommand
    override fun getOpenClosePositionFeatureStateFromCommandList(list: List<Command>?): List<DeviceState> {
        return super<IOpenClosePositionImpl>.getOpenClosePositionFeatureStateFromCommandList(list)
    }

    fun getCommandForClosurePositionAndLinearSpeed(position: Int): Command =
        DeviceCommandUtils.getCommandForClosurePositionAndLinearSpeed(position)

    /**
     * Builds the command through the method above and sends it with applyWithCommand, passing no
     * third argument.
     */
    fun applyClosurePositionAndLinearSpeed(
        position: Int,
        label: String?
    ): String? =
        applyWithCommand(getCommandForClosurePositionAndLinearSpeed(position), label)

    /**
     * Always empty, whatever commands are given.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()
}
