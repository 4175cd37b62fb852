/*
 * Combines IStartedStoppedImpl with OGPFeature into one feature type, with its name held as a
 * constant.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.implementation.IStartedStoppedImpl

interface StartedStoppedFeature: IStartedStoppedImpl, OGPFeature {

    companion object {
        const val FEATURE_NAME = "start"
    }
}
