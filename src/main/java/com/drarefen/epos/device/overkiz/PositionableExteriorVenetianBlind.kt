/*
 * Models an exterior venetian blind with a closure position and a slat orientation. It reads
 * current and memorized values from device states, extracts them from actions, and sends closure,
 * orientation and memorized-position commands. Reads use findStateWithName or stateValue, and
 * writes build a Command with DeviceCommandUtils and pass it to applyWithCommand.
 * getStateFromCommandList predicts the states that a command list would produce.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils

import org.json.JSONObject

open class PositionableExteriorVenetianBlind(json: JSONObject) : Device(json) {

    fun getCurrentClosurePosition(): Int = getClosurePositionFromState(findStateWithName("core:ClosureState"))

    fun getCurrentSlatesOrientation(): Int = getSlatesOrientationFromState(findStateWithName("core:SlateOrientationState"))

    fun getCurrentMemorized1Position(): Int = "core:Memorized1PositionState".stateValue(
        this,
        EPConstant.MEMORIZED_POSITION_1
    )

    fun getCurrentMemorized1OrientationState(): Int = "core:Memorized1OrientationState".stateValue(
        this,
        EPConstant.MEMORIZED_ORIENTATION_1
    )

    fun getCurrentMemorized2Position(): Int = "core:Memorized2PositionState".stateValue(
        this,
        EPConstant.MEMORIZED_POSITION_2
    )

    /**
     * Searches the states that the action implies for the closure state, ignoring case, and
     * returns EPConstant.CLOSURE_POSITION.value when none is present.
     */
    fun getClosurePositionFromAction(action: Action): Int =
        getStateFromAction(action).find { it.name.equals("core:ClosureState", true) }?.let {
            getClosurePositionFromState(it)
        } ?: EPConstant.CLOSURE_POSITION.value

    /**
     * Does the same lookup for the slat orientation state, falling back to
     * EPConstant.SLATE_ORIENTATION.value, and reads the found state's value through
     * getClosurePositionFromState.
     */
    fun getSlatesOrientationFromAction(action: Action?): Int =
        getStateFromAction(action).find { it.name.equals("core:SlateOrientationState", true) }?.let {
            getClosurePositionFromState(it)
        } ?: EPConstant.SLATE_ORIENTATION.value

    fun getSlatesOrientationFromState(state: DeviceState?): Int =
        DeviceStateUtils.getSafeDeviceStateValue(state)

    fun getClosurePositionFromState(state: DeviceState?): Int =
        DeviceStateUtils.getSafeDeviceStateValue(state)

    fun getCommandForClosureAndSlatesOrientation(closure: Int, orientation: Int): Command =
        DeviceCommandUtils.getCommandForClosureAndSlatesOrientation(closure, orientation)

    fun getCommandForGoToMemorizedPosition(): Command = DeviceCommandUtils.getMyCommand()

    /**
     * Declared open so subclasses can change how the combined command is sent; the false third
     * argument fills the slot that applyGoToMemorizedPosition fills with force.
     */
    open fun applyClosureAndSlatesOrientation(closure: Int, orientation: Int, label: String?): String? =
        applyWithCommand(getCommandForClosureAndSlatesOrientation(closure, orientation), label, false)

    fun applySetClosure(position: Int, label: String?): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForClosure(position), label, false)

    fun applySetOrientation(orientation: Int, label: String?): String? =
        applyWithCommand(DeviceCommandUtils.getCommandForOrientation(orientation), label, false)

    /**
     * Sends the "my" command and passes force straight through to applyWithCommand.
     */
    fun applyGoToMemorizedPosition(label: String, force: Boolean = false): String? =
        applyWithCommand(getCommandForGoToMemorizedPosition(), label, force)

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        if (commandList.isNullOrEmpty()) return emptyList()

        // Maps each command name to the states it should leave: up or open gives ClosureState "0",
        // down or close gives "100", and "my" gives a bare "my" state.
        return commandList.filterCommands { name, parameters ->
            when (name) {
                "my" -> arrayOf(DeviceState("my"))
                "up", "open" ->
                    arrayOf(DeviceState("core:ClosureState", CommandParameter.Type.INTEGER, "0"))
                "down", "close" ->
                    arrayOf(DeviceState("core:ClosureState", CommandParameter.Type.INTEGER, "100"))
                "setClosureAndOrientation", "setClosure" -> {
                    when {
                        // With no parameters no state can be derived. Otherwise
                        // setClosureAndOrientation(40, 70) yields a ClosureState from 40 and a
                        // SlateOrientationState from 70, while setClosure(40) yields a
                        // ClosureState plus an empty DeviceState().
                        parameters.isNullOrEmpty() -> arrayOf()
                        else -> arrayOf(
                            parameters[0].toDeviceState("core:ClosureState"),
                            if (parameters.size > 1) parameters[1].toDeviceState("core:SlateOrientationState")
                            else DeviceState()
                        )
                    }
                }
                else -> arrayOf()
            }
        }
    }
}
