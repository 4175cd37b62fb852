package com.drarefen.epos.device.feature

import com.drarefen.epos.device.implementation.IArmDisarmImpl

/**
 * Represents the arm/disarm feature of a device
 */
interface ArmDisarmFeature : IArmDisarmImpl, OGPFeature {
    companion object {
        /**
         * Feature key for arm/disarm; a const, inlined into every caller at compile time.
         */
        const val FEATURE_NAME = "armDisarm"
    }
}
