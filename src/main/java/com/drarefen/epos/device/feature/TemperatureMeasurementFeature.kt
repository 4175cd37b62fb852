/*
 * Merges ITemperatureMeasurementImpl with OGPFeature; the companion constant gives its name
 * without needing an instance.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.implementation.ITemperatureMeasurementImpl

interface TemperatureMeasurementFeature : ITemperatureMeasurementImpl, OGPFeature {
    companion object {
        const val FEATURE_NAME = "temperatureMeasurement"
    }
}
