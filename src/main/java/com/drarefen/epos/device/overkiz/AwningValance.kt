/*
 * Models an awning valance whose single tracked value is its closure position in
 * core:ClosureState. It reads that position, sends closure and deployment commands built by
 * DeviceCommandUtils, and predicts the closure a command list leaves behind. The position carried
 * by an action is read through stateFrom.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

open class AwningValance(json: JSONObject) : Device(json) {
    val currentClosurePosition get() = "core:ClosureState"
        .stateValue(this, EPConstant.COMMON_INTEGER_OPERATION)
        .toInt()

    /**
     * Maps position commands to a predicted core:ClosureState. setClosure and setDeployment copy
     * their first parameter, and a missing one gives INTEGER "0". deploy, down and close give 100,
     * while undeploy, up and open give 0, so deploying counts as closing. For example,
     * setDeployment with 30 yields "30".
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return commandList.filterCommands { commandName, parameters ->
            when (commandName) {
                "setDeployment",
                "setClosure" -> arrayOf(
                    DeviceState(
                        name = "core:ClosureState",
                        type = parameters?.getOrNull(0)?.type ?: CommandParameter.Type.INTEGER,
                        value = parameters?.getOrNull(0)?.value ?: "0"
                    )
                )
                "deploy", "down", "close" -> arrayOf(
                    DeviceState(
                        name = "core:ClosureState",
                        type = CommandParameter.Type.INTEGER,
                        value = "100"
                    )
                )
                "undeploy", "up", "open" -> arrayOf(
                    DeviceState(
                        name = "core:ClosureState",
                        type = CommandParameter.Type.INTEGER,
                        value = "0"
                    )
                )
                else -> emptyArray()
            }
        }
    }

    fun getClosurePositionFromAction(action: Action?): Int =
        "core:ClosureState".stateFrom(this, action).toInt()

    /**
     * DeviceCommandUtils.getCommandForClosureOrOpenClose decides which command a position becomes;
     * the result of applyWithCommand is returned unchanged.
     */
    fun applySetClosurePosition(position: Int, label: String?): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForClosureOrOpenClose(position),
            label,
            false
        )
    }

    fun applySetDeployment(deployment: Int, label: String?): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForDeployement(deployment),
            label,
            false
        )
    }

    /**
     * JvmStatic so Java callers can turn a DeviceState into a position without an instance; the
     * conversion itself is DeviceStateUtils.getExactDeviceStateValue.
     */
    companion object {
        @JvmStatic
        fun getClosurePositionFromState(state: DeviceState?): Int = DeviceStateUtils.getExactDeviceStateValue(state)
    }
}
