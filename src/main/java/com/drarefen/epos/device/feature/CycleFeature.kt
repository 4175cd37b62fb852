package com.drarefen.epos.device.feature

import com.drarefen.epos.device.implementation.ICycleImpl

/**
 * Represents the cycle feature of a device
 */
interface CycleFeature : ICycleImpl, OGPFeature {
    companion object {
        /**
         * Feature key for cycle; a const, so callers inline this value.
         */
        const val FEATURE_NAME = "cycle"
    }
}
