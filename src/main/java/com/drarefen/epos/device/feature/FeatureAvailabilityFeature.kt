package com.drarefen.epos.device.feature

/**
 * Represents the feature availability feature of a device
 */
interface FeatureAvailabilityFeature : OGPFeature {
    companion object {
        /**
         * Feature key for feature availability; a const, so callers inline it.
         */
        const val FEATURE_NAME = "featureAvailability"
    }
}
