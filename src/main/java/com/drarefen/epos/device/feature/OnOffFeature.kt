package com.drarefen.epos.device.feature

import com.drarefen.epos.device.implementation.IOnOffImpl

/**
 * Feature interface for on/off capable devices (`onOff`).
 *
 * The actual behaviour lives in [IOnOffImpl]; this interface tags the capability as an OGP feature.
 *
 */
interface OnOffFeature : IOnOffImpl, OGPFeature {
    /**
     * This name identifies the capability, while the on/off commands themselves come from
     * IOnOffImpl.
     */
    companion object {
        const val FEATURE_NAME = "onOff"
    }
}
