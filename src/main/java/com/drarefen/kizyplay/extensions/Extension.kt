package com.drarefen.kizyplay.extensions

import com.drarefen.epos.extension.device.deviceNode
import com.drarefen.app.devices.InstallerDevice
import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.deviceNode
import com.drarefen.epos.models.Protocol

/**
 * Get name of the device, with the EnOcean node shown in hexadecimal
 */
val Device.name: String
    get() {
        return if (isProtocol(Protocol.EN_OCEAN)) {
            var rep = label

            // Only the node text inside the label is rewritten, so labels without it pass through
            // unchanged. For example, node "255" becomes "ff".
            if (label.contains(deviceNode)) {
                // This throws NumberFormatException if deviceNode is not a decimal number.
                val intNode = Integer.valueOf(deviceNode)
                val hexNode = Integer.toHexString(intNode)
                rep = rep.replace(deviceNode, hexNode)
            }
            rep
        } else {
            label
        }
    }

/**
 * Get name of the device
 */
val InstallerDevice.name: String
    get() = (this as Device).name
