package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.device.implementation.IOpenClosePositionImpl
import com.drarefen.epos.device.implementation.IPositionLimitImpl
import com.drarefen.epos.device.implementation.IRotationLimitImpl
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject
import java.util.Collections

/**
 * Screen with open/close, position-limit and rotation-limit features; command-to-state mapping
 * comes from the open/close position implementation only.
 */
open class PositionableScreen(jsonObject: JSONObject) : Device(jsonObject),
    IOpenClosePositionImpl, IPositionLimitImpl, IRotationLimitImpl {

    val operationalStatusState: EPOSDevicesStates.OperationalStatusState
        get() = EPOSDevicesStates.OperationalStatusState.fromString("core:OperationalStatusState".stateValue(this))

    //Returns -1 if the state is not a number
    val memorizedPosition: Int
        get() = "core:Memorized1PositionState".stateValue(this).toIntOrNull() ?: -1

    @DeviceStateFromCommand
    override fun getOpenCloseFeatureStateFromCommandList(list: List<Command>?): List<DeviceState> {
        // The explicit super qualifier picks the IOpenClosePositionImpl version, which is required
        // when more than one inherited interface supplies this method.
        return super<IOpenClosePositionImpl>.getOpenCloseFeatureStateFromCommandList(list)
    }

    @DeviceStateFromCommand
    override fun getOpenClosePositionFeatureStateFromCommandList(list: List<Command>?): List<DeviceState> {
        return super<IOpenClosePositionImpl>.getOpenClosePositionFeatureStateFromCommandList(list)
    }

    /**
     * Null or empty input returns an immutable empty list even though the declared type is
     * MutableList, so callers must not add to that result.
     */
    override fun getStateFromCommandList(commandList: List<Command>): MutableList<DeviceState> {
        if (commandList.isNullOrEmpty()) {
            return Collections.emptyList()
        }

        // Only "my" is mapped here, to a state named "my" with no value; every other command name
        // yields nothing at this step.
        val myStates: List<DeviceState> =
            commandList.filterCommands { name, parameters ->
                when (name) {
                    "my" -> {
                        arrayOf(DeviceState("my"))
                    }
                    else -> emptyArray()
                }
            }

        val stateList = myStates.toMutableList()

        // The "my" states come first, followed by the open/close states and then the position
        // states, so the list order follows these three passes.
        stateList.addAll(getOpenCloseFeatureStateFromCommandList(commandList))
        stateList.addAll(getOpenClosePositionFeatureStateFromCommandList(commandList))

        return stateList
    }

    /**
     * Define the recommended closure value, according to the limits, with:
     * 0 for the maximum open position and 100 for the maximum closed position.
     */
    @Deprecated(
        message = "If position 0 use applyOpen, if position 100 use applyClose, if rest use applySetClosure",
        replaceWith = ReplaceWith("applySetClosure(position, label)"),
        level = DeprecationLevel.WARNING
    )
    fun setClosurePosition(
        position: Int,
        label: String
    ): String? {
        // The ends of the range get dedicated commands, so 0 sends open and 100 sends close rather
        // than a set-closure to that value.
        when (position) {
            0 -> return applyOpen(label)
            100 -> return applyClose(label)
            else -> return applySetClosure(position, label)
        }
    }

    /**
     * Set the Memorized position.
     * *@ value: the wanted value for the memorized position.
     * *@ label: This label is the order name displayed in the history of the orders of the IHM.
     */
    @Deprecated(
        message = "Use applySetMemorizedPosition instead",
        level = DeprecationLevel.ERROR,
        replaceWith = ReplaceWith("applySetMemorizedPosition(value, label)")
    )
    fun setMemorizedPosition(
        value: Int,
        label: String?
    ): String? {
        // The command is sent with false as the third argument, the same as in
        // applySetMemorizedPosition.
        return applyWithCommand(DeviceCommandUtils.setMemorizedPositionCommand(value), label, false)
    }

    fun applySetMemorizedPosition(
        value: Int,
        label: String?
    ): String? {
        return applyWithCommand(DeviceCommandUtils.setMemorizedPositionCommand(value), label, false)
    }

    /**
     * Send the screen in the position 'my'.
     * *@ label: This label is the order name displayed in the history of the orders of the IHM.
     */
    @Deprecated(
        message = "Use applyMy instead",
        replaceWith = ReplaceWith("applyMy(label)"),
        level = DeprecationLevel.ERROR
    )
    fun goToMemorizedPosition(
        label: String?
    ): String? {
        return applyMy(label)
    }

    fun applyMy(label: String?): String? {
        // Uses the same false flag as the memorized-position command.
        return applyWithCommand(DeviceCommandUtils.getMyCommand(), label, false)
    }
}
