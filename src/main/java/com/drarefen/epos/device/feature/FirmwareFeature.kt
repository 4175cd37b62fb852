package com.drarefen.epos.device.feature

/**
 * Represents the firmware feature of a device
 */
interface FirmwareFeature : OGPFeature {
    companion object {
        /**
         * Feature key for firmware; a const, so callers inline this value.
         */
        const val FEATURE_NAME = "firmware"
    }
}
