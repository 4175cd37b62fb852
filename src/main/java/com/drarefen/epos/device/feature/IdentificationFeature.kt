package com.drarefen.epos.device.feature

import com.drarefen.epos.device.implementation.IIdentificationImpl

/**
 * Represents the identification feature of a device
 */
interface IdentificationFeature : IIdentificationImpl, OGPFeature {
    companion object {
        /**
         * Feature key for identification; a const, inlined into callers at compile time.
         */
        const val FEATURE_NAME = "identification"
    }
}
