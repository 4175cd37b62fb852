package com.drarefen.epos.device.feature

import com.drarefen.epos.device.implementation.ICycleStageImpl

/**
 * Represents the cycle stage feature of a device
 */
interface CycleStageFeature : ICycleStageImpl, OGPFeature {
    companion object {
        /**
         * Feature key for cycle stage; camel case, and a const inlined into callers.
         */
        const val FEATURE_NAME = "cycleStage"
    }
}
