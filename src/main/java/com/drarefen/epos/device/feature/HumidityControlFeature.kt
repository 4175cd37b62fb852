package com.drarefen.epos.device.feature

/**
 * Represents the humidity control feature of a device
 */
interface HumidityControlFeature : OGPFeature {
    companion object {
        /**
         * Feature key for humidity control; a const, so callers inline it.
         */
        const val FEATURE_NAME = "humidityControl"
    }
}
