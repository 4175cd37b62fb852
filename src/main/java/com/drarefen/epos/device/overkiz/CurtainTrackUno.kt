/*
 * Models a curtain track driven by closure position. Positions are read from the target closure
 * state or from an action's ClosureState, with -1 meaning no state. The setClosure, up/open and
 * down/close commands are turned into predicted ClosureState values, and applySetClosurePosition
 * sends a position back to the device.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.implementation.IRotationLimitImpl
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

open class CurtainTrackUno(json: JSONObject) : Device(json), IRotationLimitImpl {

    companion object {
        /**
         * A null state gives -1; otherwise the value comes from DeviceStateUtils.
         */
        @JvmStatic
        fun getClosurePositionFromState(state: DeviceState?): Int =
            if (state != null) DeviceStateUtils.getSafeDeviceStateValue(state) else -1
    }

    val targetClosureState: Int
        get() = getClosurePositionFromState("core:TargetClosureState".state(this))

    /**
     * Maps commands to the expected ClosureState: setClosure copies its first parameter,
     * defaulting to INTEGER and "0" when absent, up/open gives 0 and down/close gives 100, e.g.
     * setClosure(40) predicts 40; other commands add nothing.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = commandList.filterCommands(
        { name, parameters ->
            when (name) {
                "setClosure" -> arrayOf(
                    DeviceState(
                        "core:ClosureState",
                        parameters?.getOrNull(0)?.type ?: CommandParameter.Type.INTEGER,
                        parameters?.getOrNull(0)?.value ?: "0"
                    )
                )
                "up", "open" -> arrayOf(DeviceState("core:ClosureState", CommandParameter.Type.INTEGER, "0"))
                "down", "close" -> arrayOf(DeviceState("core:ClosureState", CommandParameter.Type.INTEGER, "100"))
                else -> emptyArray()
            }
        }
    )

    /**
     * Yields -1 when stateFrom finds no ClosureState for this device in the action.
     */
    fun getClosurePositionFromAction(action: Action?): Int =
        getClosurePositionFromState("core:ClosureState".stateFrom(this, action))

    fun applySetClosurePosition(position: Int, label: String?): String? =
        applyWithCommand(
            DeviceCommandUtils.getCommandForClosureOrOpenClose(position),
            label,
            false
        )
}
