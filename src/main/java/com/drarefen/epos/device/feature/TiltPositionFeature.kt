/*
 * Combines ITiltPositionImpl with OGPFeature and adds only a compile-time name constant.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.implementation.ITiltPositionImpl

interface TiltPositionFeature : ITiltPositionImpl, OGPFeature {
    companion object {
        const val FEATURE_NAME = "tiltPosition"
    }
}
