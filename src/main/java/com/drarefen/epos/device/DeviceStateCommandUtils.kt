/*
 * Builds ready-made DeviceState values for light on/off, intensity and timed-intensity commands.
 */
package com.drarefen.epos.device

import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

object DeviceStateCommandUtils {

    /**
     * On Off state
     */
    @JvmStatic
    fun getOnOffState(isOn: Boolean): DeviceState {
        // Encodes the flag as the string "on" or "off" under core:OnOffState.
        return DeviceState("core:OnOffState", CommandParameter.Type.STRING, if (isOn) "on" else "off")
    }

    /**
     * To set intensity of lights
     */
    @JvmStatic
    fun getLightIntensityState(intensity: String): DeviceState {
        // The value is passed on as the given text and tagged INTEGER. Nothing here parses it or
        // checks its range.
        return DeviceState("core:LightIntensityState", CommandParameter.Type.INTEGER, intensity)
    }

    /**
     * State for setting intensity with a timer
     */
    @JvmStatic
    fun getSetIntensityWithTimerState(timer: String): DeviceState {
        return DeviceState("setIntensityWithTimer", CommandParameter.Type.INTEGER, timer)
    }
}
