package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.models.Command

/**
 * Mixin for devices that support the cycle command; every default method casts this to Device, so
 * implementers must be Device subclasses.
 */
interface ICycleImpl {

    companion object {
        const val FEATURE_NAME = "cycle"
    }

    /**
     * Returns the [Command] for the cycle
     */
    val commandCycle: Command
        get() = DeviceCommandUtils.getCycleCommand()

    /**
     * As a Device to apply the cycle
     */
    fun applyCycle(label: String): String? {
        // Throws ClassCastException if the implementing class is not a Device.
        return (this as Device).applyWithCommand(commandCycle, label)
    }
}
