package com.drarefen.epos.device.feature

import com.drarefen.epos.device.implementation.IColorImpl

/**
 * Represents the color feature of a device
 */
interface ColorFeature : IColorImpl, OGPFeature {
    companion object {
        /**
         * Feature key for color; a const, so callers inline this value.
         */
        const val FEATURE_NAME = "color"
    }
}
