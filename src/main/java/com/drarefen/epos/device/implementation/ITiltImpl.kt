/*
 * Gives a Device a two-way tilt feature. The tilt and right commands come from DeviceCommandUtils
 * and are sent through applyWithCommand. TiltedState is rebuilt from a command list, or read from
 * the device or from an action. Its value is the string true or false, written by the command-list
 * method and read back by isTiltedFromState, so both ends must use the same spelling.
 */
package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * This declares an interface to implement in a case of device supports Tilt feature
 */
interface ITiltImpl {

    fun getCommandForTilt(): Command {
        return DeviceCommandUtils.getTiltCommand()
    }

    /**
     * This function derive [DeviceState] list from list of [Command]s
     */
    @DeviceStateFromCommand
    fun getTiltFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        // Only the first tilt or right command counts, so for the list [right, tilt] the state is
        // false. A null list, or a list with neither name, gives an empty list.
        commandList?.firstOrNull { it.commandName == FEATURE_NAME || it.commandName == "right" }
            ?.let {
                val state = DeviceState("core:TiltedState", CommandParameter.Type.BOOLEAN).apply {
                    value = (it.commandName == FEATURE_NAME).toString()
                }
                return listOf(state)
            }

        return emptyList()
    }

    fun isCurrentTilted(): Boolean {
        return isTiltedFromState("core:TiltedState".state(this as Device))
    }

    fun isTiltedFromAction(action: Action): Boolean {
        return isTiltedFromState((this as Device).getStateFromAction(action).firstOrNull {
            it.name == "core:TiltedState"
        })
    }

    /**
     * A null state, a null value, or any string other than true counts as not tilted.
     */
    fun isTiltedFromState(state: DeviceState?) = state?.value == true.toString()

    fun getCommandForRight(): Command {
        return DeviceCommandUtils.getRightCommand()
    }

    fun applyTilt(label: String?): String? {
        return (this as Device).applyWithCommand(getCommandForTilt(), label)
    }

    fun applyRight(label: String?): String? {
        return (this as Device).applyWithCommand(getCommandForRight(), label)
    }

    companion object {
        const val FEATURE_NAME = "tilt"
    }
}
