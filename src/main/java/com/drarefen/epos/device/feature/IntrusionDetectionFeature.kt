package com.drarefen.epos.device.feature

import com.drarefen.epos.device.implementation.IIntrusionDetectionImpl

/**
 * Represents the intrusion detection feature of a device
 */
interface IntrusionDetectionFeature : IIntrusionDetectionImpl, OGPFeature {
    companion object {
        /**
         * Feature key for intrusion detection; camel case, and a const inlined into callers.
         */
        const val FEATURE_NAME = "intrusionDetection"
    }
}
