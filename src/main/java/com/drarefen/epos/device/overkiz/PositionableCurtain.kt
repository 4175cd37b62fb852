/*
 * Models a curtain that can be opened, closed and positioned. It derives the expected device
 * states from a command list, reads the operational status, and sends reverse-direction and
 * step-position commands. Each apply method builds its Command through DeviceCommandUtils and
 * passes it to applyWithCommand with the caller's label.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.implementation.IOpenCloseImpl
import com.drarefen.epos.device.implementation.IOpenClosePositionImpl
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState

import org.json.JSONObject

open class PositionableCurtain(json: JSONObject) : Device(json), IOpenCloseImpl, IOpenClosePositionImpl {

    /**
     * Step names one movement increment for applySetPositionByStep, and Unknown is the fallback
     * when no other constant matches.
     */
    enum class Step(val value: String) {
        LIFT_UP("lift up"),
        LIFT_DOWN("lift down"),
        TILT_UP("tilt up"),
        TILT_DOWN("tilt down"),
        Unknown("");

        companion object {
            @JvmStatic
            fun fromString(value: String?): Step = Step.values().firstOrNull {
                value.equals(it.toString(), true)
            } ?: Unknown
        }
    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        if (commandList.isNullOrEmpty()) return emptyList()

        // Only the "my" command is handled here, so its states come first, followed by those from
        // the open/close and position helpers.
        val states = commandList.filterCommands { name, _ ->
            when (name) {
                "my" -> arrayOf(DeviceState("my"))
                else -> arrayOf()
            }
        }.toMutableList()

        states.addAll(getOpenCloseFeatureStateFromCommandList(commandList))
        states.addAll(getOpenClosePositionFeatureStateFromCommandList(commandList))
        return states
    }

    fun getOperationalStatusState(): EPOSDevicesStates.OperationalStatusState =
        EPOSDevicesStates.OperationalStatusState.fromString("core:OperationalStatusState".stateValue(this))

    fun applyReverseDirection(label: String?): String? = applyWithCommand(
        DeviceCommandUtils.getCommandForReverseDirection(),
        label,
        false
    )

    fun applySetPositionByStep(step: Step, position: Float, label: String?): String? = applyWithCommand(
        DeviceCommandUtils.getCommandForSetPositionByStep(step, position),
        label,
        false
    )
}
