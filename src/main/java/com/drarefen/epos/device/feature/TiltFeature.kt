/*
 * Combines ITiltImpl and OGPFeature under one type and a name constant.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.implementation.ITiltImpl

interface TiltFeature : ITiltImpl, OGPFeature {
    companion object {
        const val FEATURE_NAME = "tilt"
    }
}
