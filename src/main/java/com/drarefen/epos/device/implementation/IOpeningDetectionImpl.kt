package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue

/**
 * An interface for device which detects its opening
 */
interface IOpeningDetectionImpl {

    /**
     * Is the device opened
     */
    val isOpened: Boolean
        get() {
            val stateValue = "core:OpenState".stateValue(this as Device)
            // Only "true" in any case gives true; a missing state or any other text reads as not
            // opened.
            return stateValue?.toBoolean() ?: false
        }
}
