package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue

/**
 * Mixin reading "core:IntrusionState"; implementers must be Device subclasses.
 */
interface IIntrusionDetectionImpl {
    /**
     * Indicates whether an intrusion has been detected.
     *
     * This function checks the device's state to determine if an intrusion event has occurred.
     *
     * @return `true` if an intrusion is detected, `false` otherwise.
     */
    fun getIntrusionDetected(): Boolean {
        val value = "core:IntrusionState".stateValue(this as Device)

        // Only the exact lowercase value "detected" counts; any other value, or a missing state,
        // gives false.
        return value == "detected"
    }
}
