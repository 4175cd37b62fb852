/*
 * Joins IOpeningDetectionImpl and OGPFeature into one feature type, identified by a constant name
 * string.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.implementation.IOpeningDetectionImpl

interface OpeningDetectionFeature: IOpeningDetectionImpl, OGPFeature {

    companion object {
        const val FEATURE_NAME = "openingDetection"
    }
}
