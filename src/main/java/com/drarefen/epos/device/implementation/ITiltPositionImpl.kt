/*
 * Adds slat orientation to a Device. applySetOrientation builds an orientation command from an
 * integer through DeviceCommandUtils and sends it with applyWithCommand. SlatsOrientationState is
 * rebuilt from a command list, or read from the device or from an action. Both reads end in
 * getTiltPositionFromState, which leaves the Int conversion to DeviceStateUtils.
 */
package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.any
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils

/**
 * This declares an interface to implement in a case of device supports tilt position feature
 */
interface ITiltPositionImpl {

    fun getCommandForTiltPosition(tilt: Int): Command {
        return DeviceCommandUtils.getCommandForOrientation(tilt)
    }

    /**
     * This function derive [DeviceState] list from list of [Command]s
     */
    @DeviceStateFromCommand
    fun getTiltPositionFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        // The first command that passes the any check supplies the state. Its first parameter
        // value becomes the state value, or an empty string when the command has no parameters. A
        // null list or no match gives an empty list.
        commandList?.firstOrNull { it.any("setOrientation", 1) }?.let {
            val state = DeviceState("core:SlatsOrientationState", CommandParameter.Type.INTEGER).apply {
                value = it.parameters?.getOrNull(0)?.value ?: ""
            }
            return listOf(state)
        }

        return emptyList()
    }

    fun getCurrentTiltPosition(): Int {
        return getTiltPositionFromState("core:SlatsOrientationState".state(this as Device))
    }

    fun getTiltPositionFromState(state: DeviceState?): Int {
        return DeviceStateUtils.getExactDeviceStateValue(state)
    }

    /**
     * If the action yields no SlatsOrientationState, null is passed on to the conversion.
     */
    fun getTiltPositionFromAction(action: Action): Int {
        return getTiltPositionFromState((this as Device).getStateFromAction(action).firstOrNull {
            it.name == "core:SlatsOrientationState"
        })
    }

    fun applySetOrientation(tilt: Int, label: String?): String? {
        return (this as Device).applyWithCommand(getCommandForTiltPosition(tilt), label)
    }

    companion object {
        const val FEATURE_NAME: String = "tiltPosition"
    }
}
