package com.drarefen.epos.device.feature

import com.drarefen.epos.device.implementation.IDiscoveryImpl

/**
 * Represents the discovery feature of a device
 */
interface DiscoveryFeature : IDiscoveryImpl, OGPFeature {
    companion object {
        /**
         * Feature key for discovery; a const, inlined into callers at compile time.
         */
        const val FEATURE_NAME = "discovery"
    }
}
