/*
 * Reads and writes the colour, intensity, on/off, timer and temperature state of a light described
 * by a JSON device object. The getters look up a state by its string name, either among the
 * device's own states or among the states an Action yields, and convert it through the companion's
 * converters. When a state is absent, the getters fall back to -1, 0, OFF or UNKNOWN, depending on
 * the getter. getStateFromCommandList turns outgoing commands back into the states they imply. The
 * apply methods build commands with DeviceCommandUtils and hand them to applyWithCommand,
 * returning its String? result.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.DeviceStateCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.overkiz.getLampType as getHueLampType
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.stateValueFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

open class DimmerHueSaturationLight(json: JSONObject) : Device(json) {
    companion object {
        val TAG: Class<DimmerLight> = DimmerLight::class.java

        @JvmStatic
        fun getTimerFromState(state: DeviceState?): Int = state?.let {
            if ("setIntensityWithTimer".equals(state.name, true)) {
                it.value.toInt()
            } else 0
        } ?: 0

        @JvmStatic
        fun getHueFromState(state: DeviceState?): Int = DeviceStateUtils.getExactDeviceStateValue(state)

        @JvmStatic
        fun getOnOffFromState(state: DeviceState?): EPOSDevicesStates.OnOffState =
            if ("on".equals(state?.value, true)) EPOSDevicesStates.OnOffState.ON else EPOSDevicesStates.OnOffState.OFF

        @JvmStatic
        fun getIntensityFromState(state: DeviceState?): Int = DeviceStateUtils.getExactDeviceStateValue(state)

        @JvmStatic
        fun getSaturationFromState(state: DeviceState?): Int = DeviceStateUtils.getExactDeviceStateValue(state)


        @JvmStatic
        fun getTemperatureFromState(state: DeviceState?): Int =
            if (state == null) -1 else DeviceStateUtils.getExactDeviceStateValue(state)


    }


    /**
     * Reads from the device's current states, not from an action.
     */
    fun getCurrentHue(): Int = getHueFromState("core:ColorHueState".state(this))
    fun getCurrentOnOffState(): EPOSDevicesStates.OnOffState = getOnOffFromState("core:OnOffState".state(this))
    fun getLampType(): EPOSDevicesStates.HueLampType = getHueLampType()

    /**
     * Retrieve the current intensity state
     */
    fun getCurrentIntensity(): Int {
        "core:OnOffState".state(this)?.let {
            // An off switch overrides the stored intensity: OnOffState "off" with
            // LightIntensityState 60 returns 0. When OnOffState is missing or "on", the stored
            // intensity is used.
            if ("off".equals(it.value, true)) {
                return 0
            }
        }
        return getIntensityFromState("core:LightIntensityState".state(this))
    }

    /**
     * Uses the hue converter, which calls the same getExactDeviceStateValue conversion as
     * getSaturationFromState.
     */
    fun getCurrentSaturation(): Int = getHueFromState("core:ColorSaturationState".state(this))
    fun getCurrentTemperature(): Int = getTemperatureFromState("core:ColorTemperatureState".state(this))
    /**
     * fromString decides how a missing or unrecognised raw value maps to a colour mode.
     */
    fun getCurrentColorMode(): EPOSDevicesStates.ColorModeState =
        EPOSDevicesStates.ColorModeState.fromString("core:ColorModeState".stateValue(this))

    /**
     *  Get the hue from the action.
     */
    fun getHueFromAction(action: Action?): Int {
        "core:ColorHueState".stateFrom(this, action)?.let {
            // The intensity converter applies the same exact-value conversion that the hue
            // converter uses. The method returns -1 when the action carries no ColorHueState.
            return getIntensityFromState(it)
        }
        return -1
    }


    /**
     *  Get the intensity from the action.
     */
    fun getIntensityFromAction(action: Action?): Int {
        // The intensity could be from core:LightIntensityState or core:OnOffState
        getStateFromAction(action)?.firstOrNull {
            // Only the first state matching either name is examined. With [OnOffState=on,
            // LightIntensityState=80], neither branch returns and the result is -1. With the two
            // states in the opposite order, the result is 80. The "off" check here is
            // case-sensitive.
            it.name == "core:OnOffState"
                    || it.name == "core:LightIntensityState"
        }?.let {
            // its value implies this state is not active
            if (it.name == "core:OnOffState"
                && it.value == "off"
            ) return 0
            else if (it.name == "core:LightIntensityState") return getIntensityFromState(it)
        }

        return -1
    }


    /**
     *  Get the saturation from the action.
     */
    fun getSaturationFromAction(action: Action?): Int {
        "core:ColorSaturationState".stateFrom(this, action)?.let {
            // -1 means the action sets no saturation.
            return getIntensityFromState(it)
        }
        return -1
    }

    /**
     * 0 when the action carries no setIntensityWithTimer state, matching the converter's own
     * default.
     */
    fun getTimerForAction(action: Action?): Int {
        "setIntensityWithTimer".stateFrom(this, action)?.let {
            return getTimerFromState(it)
        }
        return 0
    }

    /**
     * -1 when the action carries no ColorTemperatureState.
     */
    fun getTemperatureFromAction(action: Action?): Int {
        "core:ColorTemperatureState".stateFrom(this, action)?.let {
            return DimmerHueSatOrCTLight.getTemperatureFromState(it)
        }
        return -1
    }

    fun getColorModeFromAction(action: Action?): EPOSDevicesStates.ColorModeState {
        val rawValue = "core:ColorModeState".stateValueFrom(this, action)
        return EPOSDevicesStates.ColorModeState.fromString(rawValue)
    }

    /**
     * Unlike getCurrentOnOffState, which falls back to OFF, a missing OnOffState here yields
     * UNKNOWN.
     */
    fun getOnOffStateFromAction(action: Action?): EPOSDevicesStates.OnOffState {
        "core:OnOffState".stateFrom(this, action)?.let {
            return getOnOffFromState(it)
        }
        return EPOSDevicesStates.OnOffState.UNKNOWN
    }


    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Each command name maps to the states it implies, and any other name contributes no
        // states. A missing parameter becomes an empty string. Hue and saturation commands also
        // set ColorModeState to HUE_AND_SATURATION, and setColorTemperature sets it to
        // TEMPERATURE. For setIntensityWithTimer, on/off comes from the first parameter: "40"
        // gives on, while "0" or a missing parameter gives off. on and onWithTimer write intensity
        // 100, and off writes intensity 0.
        return commandList.filterCommands { name: String, parameters: List<CommandParameter>? ->
            when (name) {
                "setHueAndSaturation" -> arrayOf(
                    DeviceState(
                        "core:ColorHueState",
                        CommandParameter.Type.STRING,
                        parameters?.getOrNull(0)?.value ?: ""
                    ),
                    DeviceState(
                        "core:ColorSaturationState",
                        CommandParameter.Type.STRING,
                        parameters?.getOrNull(1)?.value ?: ""
                    ),
                    DeviceState(
                        "core:ColorModeState",
                        CommandParameter.Type.STRING,
                        EPOSDevicesStates.ColorModeState.HUE_AND_SATURATION.toString()
                    )
                )

                "setIntensityWithTimer" -> arrayOf(
                    DeviceStateCommandUtils.getLightIntensityState(parameters?.getOrNull(0)?.value ?: ""),
                    DeviceStateCommandUtils.getSetIntensityWithTimerState(parameters?.getOrNull(1)?.value ?: ""),
                    DeviceStateCommandUtils.getOnOffState((parameters?.getOrNull(0)?.value ?: "0").toInt() > 0)
                )

                "setHSB" -> arrayOf(
                    DeviceState(
                        "core:ColorHueState",
                        CommandParameter.Type.STRING,
                        parameters?.getOrNull(0)?.value ?: ""
                    ),
                    DeviceState(
                        "core:ColorSaturationState",
                        CommandParameter.Type.STRING,
                        parameters?.getOrNull(1)?.value ?: ""
                    ),
                    DeviceStateCommandUtils.getLightIntensityState(parameters?.getOrNull(2)?.value ?: ""),
                    DeviceState(
                        "core:ColorModeState",
                        CommandParameter.Type.STRING,
                        EPOSDevicesStates.ColorModeState.HUE_AND_SATURATION.toString()
                    )
                )

                "on" -> arrayOf(
                    DeviceStateCommandUtils.getLightIntensityState("100"),
                    DeviceStateCommandUtils.getOnOffState(true)
                )

                "off" -> arrayOf(
                    DeviceStateCommandUtils.getLightIntensityState("0"),
                    DeviceStateCommandUtils.getOnOffState(false)
                )

                "setColorTemperature" ->
                    arrayOf(
                        DeviceState(
                            "core:ColorTemperatureState",
                            CommandParameter.Type.STRING,
                            parameters?.getOrNull(0)?.value ?: ""
                        ),
                        DeviceState(
                            "core:ColorModeState",
                            CommandParameter.Type.STRING,
                            EPOSDevicesStates.ColorModeState.TEMPERATURE.toString()
                        )
                    )

                "onWithTimer" -> arrayOf(
                    DeviceStateCommandUtils.getLightIntensityState("100"),
                    DeviceStateCommandUtils.getSetIntensityWithTimerState(parameters?.getOrNull(0)?.value ?: ""),
                    DeviceStateCommandUtils.getOnOffState(true)
                )

                else -> arrayOf()
            }
        }
    }


    /**
     * Returns whatever applyWithCommand returns for the built hue and saturation commands.
     */
    fun applySetHueAndSaturation(hue: Int, saturation: Int, label: String?): String? {
        val commands = DeviceCommandUtils.getCommandsForHueAndSaturation(
            hue, saturation
        )
        return applyWithCommand(commands, label, false)

    }

    fun applySetHueSaturationBrightnessIntensity(
        hue: Int,
        saturation: Int,
        brightness: Int,
        timer: Int,
        label: String?
    ): String? {
        // A brightness of 0 sends only the off command, so hue, saturation and timer are dropped.
        // For example, (120, 80, 0, 30) turns the light off. Any other brightness, including a
        // negative one, builds the full hue, saturation and brightness command.
        return if (brightness == 0) {
            applyWithCommand(DeviceCommandUtils.getOffCommand(), label, false)
        } else {
            applyWithCommand(
                DeviceCommandUtils.getCommandsForHueSaturationLight(
                    hue, saturation, brightness, timer
                ), label, false
            )
        }
    }

    /**
     * Sends a single intensity command built from the given value.
     */
    fun applySetIntensity(intensity: Int, label: String?): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForIntensity(intensity),
            label,
            false
        )
    }


    /**
     * Passes intensity, timer and intensity_after_timer unchanged to the command builder, in that
     * order.
     */
    fun applySetInstensityWithTimer(intensity: Int, timer: Int, intensity_after_timer: Int, label: String?): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForSetIntensityWithTime(intensity, timer, intensity_after_timer),
            label,
            false
        )
    }

    /**
     * Only ON and OFF send a command. Any other state, such as UNKNOWN, returns null without
     * calling applyWithCommand.
     */
    fun applySetOnOff(state: EPOSDevicesStates.OnOffState, label: String?): String? {
        return when (state) {
            EPOSDevicesStates.OnOffState.ON -> {
                applyWithCommand(
                    DeviceCommandUtils.getCommandForState(EPOSDevicesStates.OnOffState.ON),
                    label, false
                )
            }

            EPOSDevicesStates.OnOffState.OFF -> {
                applyWithCommand(
                    DeviceCommandUtils.getCommandForState(EPOSDevicesStates.OnOffState.OFF),
                    label, false
                )
            }
            else -> null
        }
    }

    /**
     * Sends the temperature command built from the given value, with the same label and false flag
     * as the other apply methods.
     */
    fun applySetColorTemperature(temperature: Int, label: String?): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForLightTemperature(temperature), label, false
        )
    }


}
