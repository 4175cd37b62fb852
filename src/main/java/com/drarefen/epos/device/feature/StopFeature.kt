/*
 * Joins IStopImpl and OGPFeature into one feature type, named by a constant string.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.implementation.IStopImpl

interface StopFeature: IStopImpl, OGPFeature {

    companion object {
        const val FEATURE_NAME = "stop"
    }
}
