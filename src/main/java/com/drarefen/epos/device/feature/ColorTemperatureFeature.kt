package com.drarefen.epos.device.feature

import com.drarefen.epos.device.implementation.IColorTemperatureImpl

/**
 * Represents the color temperature feature of a device
 */
interface ColorTemperatureFeature : IColorTemperatureImpl, OGPFeature {
    companion object {
        /**
         * Feature key for color temperature; camel case, and a const inlined into callers.
         */
        const val FEATURE_NAME = "colorTemperature"
    }
}
