/*
 * Joins ITemperatureControlImpl and OGPFeature into one type that adds only a name constant.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.implementation.ITemperatureControlImpl

interface TemperatureControlFeature : ITemperatureControlImpl, OGPFeature {
    companion object {
        const val FEATURE_NAME = "temperatureControl"
    }
}
