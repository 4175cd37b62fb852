package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue

import org.json.JSONObject

/**
 * Abstract base that reads the bypass and key lock states from this device's own state values.
 */
abstract class ValveHeatingTemperatureInterfaceSettings(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * check the status of byPassActivation state
     */
    fun getByPassActivation(): Boolean {
        // Only the exact string "enable" gives true; a missing state, null or any other value
        // gives false.
        return "io:ByPassActivationState".stateValue(this) == "enable"
    }

    /**
     * check the status of lockKeyActivation state
     */
    fun getLockKeyActivation(): Boolean {
        // Same rule as above: anything but exactly "enable", including no state at all, reads as
        // false.
        return "io:LockKeyActivationState".stateValue(this) == "enable"
    }
}
