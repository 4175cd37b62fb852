package com.drarefen.epos.device.feature

import com.drarefen.epos.device.implementation.IDimmingImpl

/**
 * Represents the dimming feature of a device
 */
interface DimmingFeature : IDimmingImpl, OGPFeature {
    companion object {
        /**
         * Feature key for dimming; a const, so callers inline this value.
         */
        const val FEATURE_NAME = "dimming"
    }
}
