/*
 * Models a device with one or two engines. Getters parse its moving, opened/closed, overall
 * closure and per-engine closure states. Apply methods send open, close, stop and refresh commands
 * through applyWithCommand. getStateFromCommandList predicts the closure that open, close and
 * setClosure produce, and getClosurePositionFromAction reads it back through getStateFromAction.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

open class BFTGeneric(json: JSONObject) : Device(json) {
    val movingStoppedState
        get() = EPOSDevicesStates.MovingStoppedState
            .fromString("core:MovingStoppedState".stateValue(this))

    val openedClosedState
        get() = EPOSDevicesStates.OpenCloseStates
            .fromString("core:OpenedClosedState".stateValue(this))

    /**
     * Overall closure, read the same way as the per-engine closures below.
     */
    val currentPosition get() = "core:ClosureState"
        .stateValue(this, EPConstant.COMMON_INTEGER_OPERATION)
        .toInt()

    val singleEngineState get() = "bft:SingleEngineState".stateValue(this, EPConstant.BOOLEAN) as Boolean

    val firstEngineClosureState get() = "bft:FirstEngineClosureState"
        .stateValue(this, EPConstant.COMMON_INTEGER_OPERATION)
        .toInt()
    val secondEngineClosureState get() = "bft:SecondEngineClosureSate"
        .stateValue(this, EPConstant.COMMON_INTEGER_OPERATION)
        .toInt()

    fun applyOpen(label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getOpenCommand(), label, false)
    }

    fun applyClose(label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCloseCommand(), label, false)
    }

    fun applyRefreshState(label: String): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForRefreshState(),
            label,
            false
        )
    }

    /**
     * Overrides Device.stop and sends the same stop command as applyStop, but discards the result
     * that applyWithCommand returns.
     */
    @Deprecated("Use apply stop", ReplaceWith("applyStop(label)"))
    override fun stop(label: String?) {
        applyWithCommand(
            DeviceCommandUtils.getCommandForStop(),
            label,
            false
        )
    }

    fun applyStop(label: String?): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForStop(),
            label,
            false
        )
    }

    /**
     * Only closure is predicted. setClosure copies its first parameter, and a missing one gives
     * INTEGER "0". open gives 0 and close gives 100, so 0 means open and 100 means closed. Any
     * other command yields no state.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return commandList.filterCommands { commandName, parameters ->
            when (commandName) {
                "setClosure" -> arrayOf(
                    DeviceState(
                        name = "core:ClosureState",
                        type = parameters?.getOrNull(0)?.type ?: CommandParameter.Type.INTEGER,
                        value = parameters?.getOrNull(0)?.value ?: "0"
                    )
                )
                "open" -> arrayOf(
                    DeviceState(
                        name = "core:ClosureState",
                        type = CommandParameter.Type.INTEGER,
                        value = "0"
                    )
                )
                "close" -> arrayOf(
                    DeviceState(
                        name = "core:ClosureState",
                        type = CommandParameter.Type.INTEGER,
                        value = "100"
                    )
                )
                else -> emptyArray()
            }
        }
    }

    fun getClosurePositionFromAction(action: Action?): Int {
        // A null action has no states to inspect, so it maps straight to 0, the same value open
        // predicts above.
        if (action == null) return 0

        // Takes the first state, in list order, whose name matches any of the three, so states
        // from the same action are never combined. If none matches, the result is 0.
        val state = getStateFromAction(action).find {
            it.name == "core:ClosureState" || it.name == "core:OpenClosedState" || it.name == "core:OpenClosedUnknownState"
        }
        return state?.let { getClosurePositionFromState(it) } ?: 0
    }

    /**
     * Parses the opened/closed state found for the action; if stateFrom finds none, fromString
     * receives null.
     */
    fun getOpenCloseStateFromAction(action: Action?) =
        EPOSDevicesStates.OpenCloseStates.fromString(
            "core:OpenedClosedState".stateFrom(this, action)?.value
        )

    companion object {
        @JvmStatic
        fun getClosurePositionFromState(state: DeviceState?): Int = DeviceStateUtils.getExactDeviceStateValue(state)
    }
}
