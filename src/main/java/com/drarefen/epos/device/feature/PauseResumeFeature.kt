/*
 * Combines IPauseResumeImpl and OGPFeature into one feature type, with its name kept as a
 * constant.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.implementation.IPauseResumeImpl

interface PauseResumeFeature: IPauseResumeImpl, OGPFeature {

    companion object {
        const val FEATURE_NAME = "pauseResume"
    }
}
