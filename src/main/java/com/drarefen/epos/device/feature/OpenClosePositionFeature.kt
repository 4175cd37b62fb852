/*
 * Joins IOpenClosePositionImpl with OGPFeature into one feature type, named by a compile-time
 * string constant.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.implementation.IOpenClosePositionImpl

interface OpenClosePositionFeature : IOpenClosePositionImpl, OGPFeature {

    companion object {
        const val FEATURE_NAME = "openClosePosition"
    }
}
