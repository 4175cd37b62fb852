package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command

/**
 * An interface for device which must be used in context of rotation limits : sail protection
 * Not a piloting interface
 */
interface IRotationLimitImpl {

    /**
     * Send command to device to reverse rotation direction
     * @param label an optional label to apply
     * @return a queryId to track action progress
     */
    fun applyReverseDirection(label: String?): String? {
        return (this as Device).applyWithCommand(commandForReverseDirection, label, false)
    }

    /**
     * Function to get a [Command] to reverse rotation direction of device
     */
    val commandForReverseDirection: Command
        get() {
            return Command("reverseDirection")
        }
}
