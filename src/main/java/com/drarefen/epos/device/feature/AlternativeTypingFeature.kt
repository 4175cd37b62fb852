package com.drarefen.epos.device.feature

import com.drarefen.epos.device.implementation.IAlternativeTypingImpl

/**
 * Represents the alternative typing feature of a device
 */
interface AlternativeTypingFeature : IAlternativeTypingImpl, OGPFeature {
    companion object {
        /**
         * Feature key for alternative typing; a const, so it is inlined wherever callers reference
         * it.
         */
        const val FEATURE_NAME = "alternativeTyping"
    }
}
