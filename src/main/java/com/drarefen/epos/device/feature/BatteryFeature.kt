package com.drarefen.epos.device.feature

import com.drarefen.epos.device.implementation.IBatteryImpl

/**
 * Represents the battery feature of a device
 */
interface BatteryFeature : IBatteryImpl, OGPFeature {
    companion object {
        /**
         * Feature key for battery; a const, so callers inline this value.
         */
        const val FEATURE_NAME = "battery"
    }
}
