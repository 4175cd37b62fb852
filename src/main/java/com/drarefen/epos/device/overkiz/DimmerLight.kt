/*
 * Models a dimmable light device built from JSON: it reads intensity, on/off, light, occupancy,
 * remaining-time and memorized-position states, and sends commands through the inherited
 * applyWithCommand. State readers pass raw DeviceState values to two companion parsers, so a value
 * parses the same way whether it comes from the device or from an Action. getStateFromCommandList
 * predicts the resulting states from command names and parameters alone. Commands are built by
 * DeviceCommandUtils, and some overloads add a delayed refresh after the command.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.DeviceStateCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.HueLampType
import com.drarefen.epos.device.EPOSDevicesStates.OccupancyActivationState
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.device.overkiz.getLampType as getHueLampType
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DelayCommand
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.Protocol

import org.json.JSONObject

/**
 * Open so that subclasses can override the two open members, the three-argument applySetIntensity
 * and goToMemorizedPosition.
 */
open class DimmerLight(json: JSONObject) : Device(json) {

    /**
     * Returns 0 when the state is absent and -1 when its value is not numeric, following
     * getIntensityFromState.
     */
    fun getCurrentIntensity(): Int {
        return getIntensityFromState(
            "core:LightIntensityState".state(this)
        )
    }

    /**
     * Any value other than "on", in any letter case, reads as OFF; only a missing state gives
     * UNKNOWN.
     */
    fun getCurrentOnOffState(): OnOffState {
        return getOnOffFromState(
            "core:OnOffState".state(this)
        )
    }

    fun getLightState(): OnOffState {
        return getOnOffFromState(
            "core:LightState".state(this)
        )
    }

    fun getOccupancyActivationState(): OccupancyActivationState {
        return OccupancyActivationState.fromString("core:OccupancyActivationState".stateValue(this))
    }

    val remainingTime: Int
        get() {
            return (findStateWithName("core:RemainingTimeState")).toInt()
        }

    /**
     * The lambda maps each command name and its parameters to the states the command should
     * produce; unrecognised names return an empty array.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return commandList.filterCommands { commandName: String, parameters: List<CommandParameter?>? ->
            when (commandName) {
                "on" -> arrayOf(
                    DeviceStateCommandUtils.getLightIntensityState("100"),
                    DeviceStateCommandUtils.getOnOffState(true)
                )
                "off" -> arrayOf(
                    DeviceStateCommandUtils.getLightIntensityState("0"),
                    DeviceStateCommandUtils.getOnOffState(false)
                )
                "setIntensity" -> {
                    // Both values come from the first parameter. With no parameter, intensity is
                    // empty and the check parses "0", which gives OFF; "40" gives intensity 40 and
                    // ON. A first parameter that is not an integer makes toInt throw.
                    val intensity = parameters?.getOrNull(0)?.value ?: ""
                    val state = parameters?.getOrNull(0)?.value ?: "0"
                    arrayOf(
                        DeviceStateCommandUtils.getLightIntensityState(intensity),
                        DeviceStateCommandUtils.getOnOffState(state.toInt() > 0)
                    )

                }
                "setIntensityWithTimer" -> {
                    // Parameter 0 is the intensity and parameter 1 the timer, so ("0", "30") gives
                    // intensity 0, timer 30 and OFF.
                    val intensity = parameters?.getOrNull(0)?.value ?: ""
                    val delay = parameters?.getOrNull(1)?.value ?: ""
                    val state = parameters?.getOrNull(0)?.value ?: "0"
                    arrayOf(
                        DeviceStateCommandUtils.getLightIntensityState(intensity),
                        DeviceStateCommandUtils.getSetIntensityWithTimerState(delay),
                        DeviceStateCommandUtils.getOnOffState(state.toInt() > 0)
                    )
                }
                "onWithTimer" -> {
                    // Here the first parameter feeds the timer state, and the intensity is always
                    // 100.
                    val intensity = parameters?.getOrNull(0)?.value ?: ""
                    arrayOf(
                        DeviceStateCommandUtils.getLightIntensityState("100"),
                        DeviceStateCommandUtils.getSetIntensityWithTimerState(intensity),
                        DeviceStateCommandUtils.getOnOffState(true)
                    )
                }
                else -> emptyArray()
            }
        }
    }

    /**
     * Returns -1 when the action has no intensity state; otherwise the value parses as in
     * getIntensityFromState.
     */
    fun getIntensityFromAction(action: Action?): Int {
        return "core:LightIntensityState".stateFrom(
            this,
            action
        )?.let { getIntensityFromState(it) } ?: -1
    }

    fun getOnOffStateFromAction(action: Action?): OnOffState {
        return "core:OnOffState".stateFrom(
            this,
            action
        )?.let { getOnOffFromState(it) } ?: OnOffState.UNKNOWN
    }

    /**
     * Returns 0 when no timer state is found; a value that is not an integer makes toInt throw.
     */
    fun getTimerForAction(action: Action?): Int {
        return "setIntensityWithTimer".stateFrom(
            this,
            action
        )?.value?.toInt() ?: 0
    }

    /**
     * Adds one delayed refresh command tagged YOKIS with the argument 3 after the intensity
     * command.
     */
    open fun applySetIntensity(intensity: Int, timer: Int, label: String?): String? {
        return applySetIntensity(
            intensity, timer, listOf(
                DelayCommand(
                    DeviceCommandUtils.getCommandForRefreshState(), Protocol.YOKIS,
                    "refresh", 3
                )
            ), label
        )
    }

    fun applySetIntensity(
        intensity: Int,
        timer: Int,
        delayCommands: List<DelayCommand>?,
        label: String?
    ): String? {
        // The protocol flags let the builder choose the command form for ZWAVE or YOKIS devices.
        val command = DeviceCommandUtils.getCommandForDimmerLightIntensity(
            intensity,
            timer,
            isProtocol(Protocol.ZWAVE),
            isProtocol(Protocol.YOKIS)
        )
        return applyWithCommand(command, label, false, delayCommands)
    }

    /**
     * Uses the same default delayed refresh as the intensity overload.
     */
    fun applySetOnOff(state: OnOffState, label: String?): String? {
        return applySetOnOff(state, listOf(
            DelayCommand(
                DeviceCommandUtils.getCommandForRefreshState(), Protocol.YOKIS,
                "refresh", 3
            )
        ), label)
    }

    fun applySetOnOff(state: OnOffState, delayCommands: List<DelayCommand>?, label: String?): String? {
        var command: Command? = null
        // Only ON and OFF build a command; any other state leaves command null when it is passed
        // on.
        when (state) {
            OnOffState.ON -> command = DeviceCommandUtils.getCommandForState(OnOffState.ON)
            OnOffState.OFF -> command = DeviceCommandUtils.getCommandForState(OnOffState.OFF)
            else -> {}
        }
        return applyWithCommand(command, label, false, delayCommands)
    }

    fun applyMy(label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getMyCommand(), label, false)
    }

    open fun goToMemorizedPosition(position: Int, label: String?): String? {
        return applyWithCommand(
            DeviceCommandUtils.getMemorizedPositionCommand(position),
            label,
            false
        )
    }

    /**
     * Always writes memorized slot 1; the three-argument overload handles other slots.
     */
    fun applySetMemorizedPosition(value: Int, label: String?): String? {
        return applyWithCommand(
            DeviceCommandUtils.setMemorizedPositionCommand(1, value),
            label,
            false
        )
    }

    /**
     * Slots 1 to 3 map to state names. Other slots, a missing value or a value that is not an
     * integer return -1.
     */
    fun getMemorizedPosition(position: Int): Int {
        val memorizedState = when (position) {
            1 -> "core:Memorized1PositionState"
            2 -> "core:Memorized2PositionState"
            3 -> "core:Memorized3PositionState"
            else -> null
        }
        return memorizedState?.let { it.stateValue(this) }?.toIntOrNull() ?: -1
    }

    fun getMemorizedPositionName(position: Int): String? {
        // Positions outside 1..3 return null without reading any state.
        return if (position !in 1..3) null
        else when (position) {
            1 -> "core:Memorized1PositionNameState"
            2 -> "core:Memorized2PositionNameState"
            3 -> "core:Memorized3PositionNameState"
            else -> null
        }?.let { it.stateValue(this) }
    }

    fun applySetMemorizedPosition(position: Int, value: Int, label: String?): String? {
        return applyWithCommand(
            DeviceCommandUtils.setMemorizedPositionCommand(position, value),
            label,
            false
        )
    }

    fun applySetOnOffLight(state: OnOffState, label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForOnOffLight(state), label, false)
    }

    fun applyRefreshRemainingTime(label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshRemainingtime(), label, false)
    }

    fun applyRefreshIntensity(label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshIntensity(), label, false)
    }

    fun applySetIntensity(intensity: Int, label: String?): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForI2GLightIntensity(intensity),
            label,
            false
        )
    }

    /**
     * The extension is imported under an alias because a member always wins over an extension with
     * the same name, so a call to getLampType() here would call itself.
     */
    fun getLampType(): HueLampType {
        return getHueLampType()
    }

    companion object {
        @JvmStatic
        fun getIntensityFromState(state: DeviceState?): Int {
            if (state == null) {
                return 0
            }
            val value = state.value
            var intensity = -1
            try {
                intensity = value.toFloat().toInt()
                intensity = value.toInt()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            return intensity
        }

        @JvmStatic
        fun getOnOffFromState(state: DeviceState?): OnOffState {
            return if (state == null) OnOffState.UNKNOWN
            else if (state.value.equals("on", ignoreCase = true)) OnOffState.ON
            else OnOffState.OFF
        }
    }
}
