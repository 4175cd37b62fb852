/*
 * Reads a device's vibration status as a VibrationState, preferring core:VibrationState and
 * falling back to io:VibrationDetectedState when the first parses to UNKNOWN. Action-based lookups
 * resolve core:VibrationState from the action and match its value against the enum.
 */
package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates.VibrationState
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.DeviceState

interface IVibrationImpl {
    /**
     * Get current Vibration state (core:VibrationState)
     * Falls back to io:VibrationDetectedState if core:VibrationState is unknown
     */
    val currentVibrationState: VibrationState
        get() {
            // Returns early only when the core state parses to something other than UNKNOWN.
            VibrationState.fromString("core:VibrationState".stateValue(this as Device)).takeIf { it != VibrationState.UNKNOWN }?.let { return it }
            return VibrationState.fromString("io:VibrationDetectedState".stateValue(this as Device))
        }

    fun getVibrationStateFromState(deviceState: DeviceState?): VibrationState {
        // Compares each constant's toString ignoring case, so a null state or an unmatched value
        // yields UNKNOWN.
        return VibrationState.values().firstOrNull {
            deviceState?.value?.equals(it.toString(), true) == true
        } ?: VibrationState.UNKNOWN
    }

    /**
     * Get Vibration state from Action ("name" : core:VibrationState)
     *
     * @param action
     * @return VibrationState
     */
    fun getVibrationStateFromAction(action: Action): VibrationState {
        return getVibrationStateFromState("core:VibrationState".stateFrom(this as Device, action))
    }
}
