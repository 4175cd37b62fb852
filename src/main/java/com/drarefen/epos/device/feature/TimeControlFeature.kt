/*
 * Pairs ITimeControlImpl with OGPFeature, adding nothing beyond a compile-time name constant.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.implementation.ITimeControlImpl

interface TimeControlFeature : ITimeControlImpl, OGPFeature {
    companion object {
        const val FEATURE_NAME = "timeControl"
    }
}
