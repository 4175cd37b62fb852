package com.drarefen.epos.device.feature

import com.drarefen.epos.device.implementation.IDiagnosisImpl

/**
 * Represents the diagnosis feature of a device
 */
interface DiagnosisFeature : IDiagnosisImpl, OGPFeature {
    companion object {
        /**
         * Feature key for diagnosis; a const, inlined into callers at compile time.
         */
        const val FEATURE_NAME = "diagnosis"
    }
}
