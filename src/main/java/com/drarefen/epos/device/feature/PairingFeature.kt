/*
 * Joins IPairingImpl with OGPFeature and names the feature through a compile-time constant.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.implementation.IPairingImpl

interface PairingFeature: IPairingImpl, OGPFeature {

    companion object {
        const val FEATURE_NAME = "pairing"
    }
}
