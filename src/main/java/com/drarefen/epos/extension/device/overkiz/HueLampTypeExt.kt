/*
 * Works out a device's lamp type by mapping its core:LampType attribute through
 * HueLampType.fromString. If that gives UNKNOWN for the value colorLightModule and
 * hue:MultiSourceModel is HueBeyondTable, the type is read from hue:MultiSourcePosition instead.
 */
package com.drarefen.epos.extension.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates

internal fun Device.getLampType(): EPOSDevicesStates.HueLampType {
    val attribute = findAttributeWithName("core:LampType")
    attribute?.let {
        val lampType = it.value
        val hueLampType = EPOSDevicesStates.HueLampType.fromString(lampType)
        return if (hueLampType == EPOSDevicesStates.HueLampType.UNKNOWN &&
            lampType.equals("colorLightModule", true)
        ) {
            // Fallback Hue Beyond detection code
            val multiSourceModelAttribute =
                findAttributeWithName("hue:MultiSourceModel")
            // The nullable equals with ignoreCase gives false when the model attribute is missing,
            // so the result stays UNKNOWN.
            if (multiSourceModelAttribute?.value.equals("HueBeyondTable", true)) {
                findAttributeWithName("hue:MultiSourcePosition")?.let { positionAttribute ->
                    EPOSDevicesStates.HueLampType.fromString(positionAttribute.value)
                } ?: hueLampType
            } else {
                hueLampType
            }
        } else {
            hueLampType
        }
    }
    // Reached only when core:LampType is missing, because every branch inside let returns.
    return EPOSDevicesStates.HueLampType.UNKNOWN
}
