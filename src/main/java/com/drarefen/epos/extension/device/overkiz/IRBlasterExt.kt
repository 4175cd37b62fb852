/*
 * Wraps infrared blaster operations as opaque commands. Each function builds one command with
 * DeviceCommandUtils.getCommandForSendOpaqueCommand, passing its own code, a payload and -1. It
 * then passes that command to applyWithCommand with the caller's label and both flags false, and
 * returns that call's result unchanged.
 */
package com.drarefen.epos.extension.device.overkiz

import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.overkiz.IRBlaster

// The first argument of getCommandForSendOpaqueCommand is the opaque IR command code.

fun IRBlaster.applyTransmitIrCommand(octetStringValue: String, actionLabel: String): String? {
    // Code 0 sends the caller's octet string as the payload, unchanged.
    val command = DeviceCommandUtils.getCommandForSendOpaqueCommand(
            0,
            octetStringValue,
            -1
    )
    return this.applyWithCommand(command, actionLabel, false, false)
}

fun IRBlaster.applyDeleteAllIrCommand(actionLabel: String): String? {
    // Codes 16, 17 and 6 all send the fixed payload "==", so only the code tells these three calls
    // apart.
    val command = DeviceCommandUtils.getCommandForSendOpaqueCommand(
            16,
            "==",
            -1
    )
    return this.applyWithCommand(command, actionLabel, false, false)
}

fun IRBlaster.applyDeleteAllLearnedIrCommand(actionLabel: String): String? {
    val command = DeviceCommandUtils.getCommandForSendOpaqueCommand(
            17,
            "==",
            -1
    )
    return this.applyWithCommand(command, actionLabel, false, false)
}

fun IRBlaster.applyLearnIrCommand(irCommandLength: Int, actionLabel: String): String? {
    // Only lengths 0 and 1 pick a fixed payload. Any other value sends code 4 with an empty
    // payload.
    val octetString = when (irCommandLength) {
        0 -> "AA=="
        1 -> "AQ=="
        else -> ""
    }
    val command = DeviceCommandUtils.getCommandForSendOpaqueCommand(
            4,
            octetString,
            -1
    )
    return this.applyWithCommand(command, actionLabel, false, false)
}


fun IRBlaster.applyTransmitJustLearnedIrCommand(actionLabel: String): String? {
    val command = DeviceCommandUtils.getCommandForSendOpaqueCommand(
            6,
            "==",
            -1
    )
    return this.applyWithCommand(command, actionLabel, false, false)
}


/**
 * Code 8 takes the caller's payload, in the same way as the transmit call that uses code 0.
 */
fun IRBlaster.applyStoreJustLearnedIrCommand(octetStringValue: String, actionLabel: String): String? {
    val command = DeviceCommandUtils.getCommandForSendOpaqueCommand(
            8,
            octetStringValue,
            -1
    )
    return this.applyWithCommand(command, actionLabel, false, false)
}
