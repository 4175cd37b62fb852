package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.DeviceStateCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.overkiz.getLampType
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

/**
 * DimmerHueSatOrCTLight is a device that can be set to a color, a saturation, and intensity
 *    or a color temperature and intensity.
 * A temperature control is called CT, and a color control is called HS.
 *
 * This device lets you access to both control to have smart phone like controls.
 */
open class DimmerHueSatOrCTLight(json: JSONObject) : Device(json) {

    //Values

    /**
     * Value of the hue state
     */
    val currentHue: Int get() = getHueFromState("core:ColorHueState".state(this@DimmerHueSatOrCTLight))

    /**
     * Value of the On/Off state
     */
    val currentOnOffState: EPOSDevicesStates.OnOffState get() = getOnOffFromState("core:OnOffState".state(this))

    /**
     * returns current type of the DimmerHueSatOrCTLight
     * @see EPOSDevicesStates.HueLampType
     * @see this.getLampType
     */
    val lampType : EPOSDevicesStates.HueLampType get () = getLampType()
    /**
     * Value of the intensity state
     */
    val currentIntensity: Int get() {
        // An "off" light reads as 0 whatever LightIntensityState still holds, so a
        // dimmed-then-switched-off lamp shows 0 and not its last level.
        return if ("core:OnOffState".state(this)?.value.equals("off",true)) 0
        else getIntensityFromState("core:LightIntensityState".state(this))
    }

    /**
     * Value of the current mode state
     */
    val currentMode: EPOSDevicesStates.HueColorState get() =  getModeFromState("hue:HueColorModeState".state(this))

    /**
     * Value of the current saturation state
     */
    val currentSaturation: Int get() = getHueFromState("core:ColorSaturationState".state(this))

    /**
     * Value of the current Temperature state
     */
    val currentTemperature: Int get() = getTemperatureFromState("core:ColorTemperatureState".state(this))
    /**
     * For the given action, extract the hue if it sets it
     *
     * @param action the action to apply
     * @return the value that will be the state of the light, or -1 if it is not a hue state
     */
    fun getHueFromAction(action: Action): Int {
        val hue  = "core:ColorHueState".stateFrom(this@DimmerHueSatOrCTLight, action)
        // -1 marks an action that does not touch the hue, so callers must check for it before
        // using the value as a hue.
        return if (hue != null) getHueFromState(hue) else -1
    }

    /**
     * For the given action, extract the intensity if it sets it
     *
     * @param action the action to apply
     * @return the value that will be the state of the light, or -1 if it is not a intensity state, an 0 if it if an off
     */
    fun getIntensityFromAction(action: Action?): Int {
        // Only the first of the two matching states counts. If the action's states list OnOffState
        // "on" before LightIntensityState, the result stays -1 because "on" is not turned into an
        // intensity.
        val intensityState  = this.getStateFromAction(action).firstOrNull {
            it.name == "core:OnOffState" || it.name == "core:LightIntensityState"
        }
        var intensity = -1
        if (intensityState != null) {
            // Only "off" is compared, and the comparison is case-sensitive, unlike
            // currentIntensity, which ignores case.
            if (intensityState.name == "core:OnOffState" && intensityState.value == "off") intensity = 0
            else if (intensityState.name == "core:LightIntensityState") intensity = getIntensityFromState(intensityState)
        }
        return  intensity
    }

    /**
     * For the given action, extract the mode if it sets it
     *
     * @param action the action to apply
     * @return the value that will be the state of the light
     */
    fun getModeFromAction(action: Action?): EPOSDevicesStates.HueColorState {
        val hueColorState  = "hue:HueColorModeState".stateFrom(this@DimmerHueSatOrCTLight, action)
        // A null state and an unmatched value both end as UNKNOWN.
        return if (hueColorState == null) EPOSDevicesStates.HueColorState.UNKNOWN
        else getModeFromState(hueColorState) ?: EPOSDevicesStates.HueColorState.UNKNOWN
    }

    /**
     * For the given action, extract the saturation if it sets it
     *
     * @param action the action to apply
     * @return the value that will be the state of the light, or -1 if it is not a saturation state
     */
    fun getSaturationFromAction(action: Action?): Int {
        val satState  = "core:ColorSaturationState".stateFrom(this@DimmerHueSatOrCTLight, action)
        // -1 marks an action that does not set the saturation.
        return if (satState != null) getSaturationFromState(satState) else -1
    }

    /**
     * For the given action, extract the temperature if it sets it
     *
     * @param action the action to apply
     * @return the value that will be the state of the light, or -1 if it is not a temperature state
     */
    fun getTemperatureFromAction(action: Action?): Int {
        val temperatureState  = "core:ColorTemperatureState".stateFrom(this@DimmerHueSatOrCTLight, action)
        // -1 marks an action that does not set the temperature. getTemperatureFromState returns
        // the same -1 for a null state.
        return if (temperatureState != null) getTemperatureFromState(temperatureState) else -1
    }

    /**
     * For the given action, extract the timer if it sets it
     *
     * @param action the action to apply
     * @return the value of the timer, or 0 if it is not a timer
     */
    fun getTimerForAction(action: Action?): Int {
        val timerState  = "setIntensityWithTimer".stateFrom(this@DimmerHueSatOrCTLight, action)
        // 0, not -1, means "no timer", so callers cannot tell a zero timer from an absent one.
        return if (timerState != null) getTimerFromState(timerState) else 0
    }

    /**
     * For the given action, extract the On/Off state if it sets it
     *
     * @param action the action to apply
     * @return the value that will be the on off state
     */
    fun getOnOffStateFromAction(action: Action): EPOSDevicesStates.OnOffState {
        val onOffState  = "core:OnOffState".stateFrom(this@DimmerHueSatOrCTLight, action)
        // A null state gives UNKNOWN. Any found state resolves to ON or OFF through
        // getOnOffFromState.
        return if (onOffState == null) EPOSDevicesStates.OnOffState.UNKNOWN
        else getOnOffFromState(onOffState) ?: EPOSDevicesStates.OnOffState.UNKNOWN
    }

    /**
     * States come only from the commands' names and parameters, not from the device's current
     * states.
     */
    override fun getStateFromCommandList(commandList: List<Command>):List<DeviceState>{

        // Each command is mapped to the states it will produce, so an action can be previewed
        // before the device reports back. Unknown commands give no state, and a missing parameter
        // becomes an empty string rather than failing.
        return commandList.filterCommands { commandName, commandParameters ->
            when (commandName) {
                "setHSB" -> {
                    val hue = commandParameters?.getOrNull(0)?.value ?: ""
                    val saturation = commandParameters?.getOrNull(1)?.value ?: ""
                    val intensity = commandParameters?.getOrNull(2)?.value ?: ""
                    // setHSB always forces the mode to "hs", so currentMode and getModeFromAction
                    // switch to HS even if the light was in CT.
                    arrayOf(
                        DeviceState("core:ColorHueState", CommandParameter.Type.STRING, hue),
                        DeviceState("core:ColorSaturationState", CommandParameter.Type.STRING, saturation),
                        DeviceStateCommandUtils.getLightIntensityState(intensity),
                        DeviceState("hue:HueColorModeState", CommandParameter.Type.STRING, "hs")
                    )
                }

                "setCTB" ->{
                    val temperature = commandParameters?.getOrNull(0)?.value ?: ""
                    val intensity = commandParameters?.getOrNull(1)?.value ?: ""
                    // The second parameter is read twice on purpose: the empty fallback feeds the
                    // intensity state, while the "0" fallback feeds the On/Off test, so a setCTB
                    // without an intensity reports the light as off. A non-numeric value makes
                    // toInt throw NumberFormatException.
                    val intensityInt = commandParameters?.getOrNull(1)?.value ?: "0"
                    // setCTB forces the mode to "ct", which is the counterpart of setHSB.
                    arrayOf(
                        DeviceState("core:ColorTemperatureState", CommandParameter.Type.STRING, temperature),
                        DeviceStateCommandUtils.getLightIntensityState(intensity),
                        DeviceState("hue:HueColorModeState", CommandParameter.Type.STRING, "ct"),
                        DeviceStateCommandUtils.getOnOffState(intensityInt.toInt() > 0)
                    )
                }

                "setIntensityWithTimer" ->
                {
                    val finalIntensity = commandParameters?.getOrNull(0)?.value ?: ""
                    val timer = commandParameters?.getOrNull(1)?.value ?: ""
                    // Same pattern as setCTB: the first parameter is read again with a "0"
                    // fallback so that toInt can decide On/Off. A final intensity of 0 gives an
                    // off state and 40 gives on; a non-numeric value throws.
                    val intensity = commandParameters?.getOrNull(0)?.value ?: "0"
                    arrayOf(
                        DeviceStateCommandUtils.getLightIntensityState(finalIntensity),
                        DeviceStateCommandUtils.getSetIntensityWithTimerState(timer),
                        DeviceStateCommandUtils.getOnOffState(intensity.toInt() > 0)
                    )
                }
                "setColorTemperature" ->
                {
                    val temperature = commandParameters?.getOrNull(0)?.value ?: ""
                    // Unlike setCTB, this command sets neither the mode nor the On/Off state.
                    arrayOf(
                        DeviceState("core:ColorTemperatureState", CommandParameter.Type.STRING, temperature)
                    )
                }

                "setIntensity" ->
                {
                    val intensity = commandParameters?.getOrNull(0)?.value ?: ""
                    arrayOf(
                        DeviceStateCommandUtils.getLightIntensityState(intensity)
                    )
                }

                "on" -> {
                    arrayOf(
                        DeviceStateCommandUtils.getLightIntensityState("100"),
                        DeviceStateCommandUtils.getOnOffState(true)
                    )
                }
                "off" -> {
                    arrayOf(
                        DeviceStateCommandUtils.getLightIntensityState("0"),
                        DeviceStateCommandUtils.getOnOffState(false)
                    )
                }

                "onWithTimer" ->
                {
                    val timer = commandParameters?.getOrNull(0)?.value ?: ""
                    arrayOf(
                        DeviceStateCommandUtils.getLightIntensityState("100"),
                        DeviceStateCommandUtils.getOnOffState(true),
                        DeviceStateCommandUtils.getSetIntensityWithTimerState(timer)
                    )
                }
                else -> emptyArray()
            }
        }
    }

    /**
     * Set the HSB and intensity of the light
     * @param hue : the hue of the light
     * @param saturation : the saturation of the light
     * @param brightness : the brightness of the light
     * @param timer : the timer to apply if brightness is not 0
     * @param label : the label to use as source of the command
     */
    fun setHueSaturationBrightnessIntensity(hue: Int, saturation: Int, brightness: Int, timer: Int, label: String?): String? {
        // A brightness of 0 sends a plain off command, and hue, saturation and timer are dropped.
        // Any other value sends the HSB commands with the timer.
        return if (brightness == 0) applyWithCommand(DeviceCommandUtils.getOffCommand(), label, false)
        else applyWithCommand(DeviceCommandUtils.getCommandsForHueSaturationLight(hue, saturation, brightness, timer),label, false)
    }

    /**
     * Set the intensity of the light
     * @param intensity : the final intensity
     * @param label : the label to use as source of the command
     */
    fun setIntensity(intensity: Int, label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getCommandForIntensity(intensity),label, false)
    }

    /**
     * Set the temperature color of tthe light
     * @param temperature : the temperature to follow
     * @param intensity : the final intensity
     * @param timer : the timer to apply to the intensity
     * @param label : the label to use as source of the command
     */
    open fun setTemperatureColorAndIntensity(temperature: Int, intensity: Int, timer: Int, label: String?): String? {
        // An intensity of 0 sends an off command instead of a CT command, so temperature and timer
        // are ignored in that case.
        return if (intensity == 0) applyWithCommand(DeviceCommandUtils.getOffCommand(), label, false)
        else applyWithCommand(DeviceCommandUtils.getCommandForLightTemperatureAndIntensity(temperature, intensity, timer),label, false)
    }

    /**
     * Set the intensity of the light, with a timer after which another intensity applies
     * @param intensity : the intensity to set
     * @param timer : the timer to apply to the intensity
     * @param intensity_after_timer : the intensity after the timer
     * @param label : the label to use as source of the command
     */
    fun setInstensityWithTimer(intensity: Int, timer: Int, intensity_after_timer: Int, label: String?): String?
    {
        return applyWithCommand(DeviceCommandUtils.getCommandForSetIntensityWithTime(intensity, timer, intensity_after_timer),label, false)
    }

    /**
     * Set the On/Off state of the light
     * @param state : the state : on or off
     * @param label : the label to use as source of the command
     */
    fun setOnOff(state:EPOSDevicesStates.OnOffState , label: String?): String? {
        // Only ON and OFF send a command. Any other value, such as UNKNOWN, sends nothing and
        // returns null.
        return when (state) {
            EPOSDevicesStates.OnOffState.ON -> applyWithCommand(DeviceCommandUtils.getCommandForState(EPOSDevicesStates.OnOffState.ON),label, false)
            EPOSDevicesStates.OnOffState.OFF -> applyWithCommand(DeviceCommandUtils.getCommandForState(EPOSDevicesStates.OnOffState.OFF),label, false)
            else -> null
        }
    }

    ///Statics
    companion object {

        /**
         * for a given device state, extract the timer if it is a timer
         *
         * @param state the state
         * @return the timer or 0
         */
        @JvmStatic
        fun getTimerFromState(state: DeviceState?): Int {
            if (state == null) return 0
            // The name test ignores case. If the value is not numeric, toInt throws instead of
            // returning 0.
            return if (state.name.equals("setIntensityWithTimer", ignoreCase = true)) {
                state.value.toInt()
            } else 0
        }


        /**
         * for a given device state, extract the hue if it is a hue
         *
         * @param state the state
         * @return the hue or -1
         */
        @JvmStatic
        fun getHueFromState(state: DeviceState?): Int {
            // Hue, intensity and saturation all go through this one reader, so a change to it
            // affects all three values.
            return DeviceStateUtils.getExactDeviceStateValue(state)
        }

        /**
         * for a given device state, extract the onOff if it is a On Off state
         *
         * @param state the state
         * @return the on/off state
         */
        @JvmStatic
        fun getOnOffFromState(state: DeviceState?): EPOSDevicesStates.OnOffState {
            if (state == null) return EPOSDevicesStates.OnOffState.UNKNOWN
            // Any non-null value other than "on", in any case, counts as OFF, including an empty
            // value. Only a null state gives UNKNOWN.
            return if (state.value.equals("on", ignoreCase = true)) EPOSDevicesStates.OnOffState.ON else EPOSDevicesStates.OnOffState.OFF
        }

        /**
         * for a given device state, extract the intensity if it is a intensity
         *
         * @param state the state
         * @return the intensity or -1
         */
        @JvmStatic
        fun getIntensityFromState(state: DeviceState?): Int {
            return DeviceStateUtils.getExactDeviceStateValue(state)
        }

        /**
         * for a given device state, extract the hue saturation or CT mode
         *
         * @param foundState the state
         * @return the hue mode
         */
        @JvmStatic
        fun getModeFromState(foundState: DeviceState?): EPOSDevicesStates.HueColorState {
            if (foundState == null) return EPOSDevicesStates.HueColorState.UNKNOWN
            // The match ignores case, so "HS" and "hs" are both HS. Any other value gives UNKNOWN.
            return if (foundState.value.equals("hs", ignoreCase = true)) {
                EPOSDevicesStates.HueColorState.HS
            } else if (foundState.value.equals("ct", ignoreCase = true)) EPOSDevicesStates.HueColorState.CT else EPOSDevicesStates.HueColorState.UNKNOWN
        }

        /**
         * for a given device state, extract the saturation if it is a saturation
         *
         * @param state the state
         * @return the saturation or -1
         */
        @JvmStatic
        fun getSaturationFromState(state: DeviceState): Int {
            // Unlike the other readers, this one takes a non-null state, so the null check stays
            // with the callers.
            return DeviceStateUtils.getExactDeviceStateValue(state)
        }

        /**
         * for a given device state, extract Temperature if it is a temperature
         *
         * @param state the state
         * @return the temperature or -1
         */
        @JvmStatic
        fun getTemperatureFromState(state: DeviceState?): Int {
            // A null state is caught here before the shared reader is called, which is why this
            // method accepts null.
            return if (state == null) -1 else DeviceStateUtils.getExactDeviceStateValue(state)
        }
    }

}
