/*
 * Joins IStartImpl and OGPFeature, naming the resulting feature through a compile-time constant.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.implementation.IStartImpl

interface StartFeature: IStartImpl, OGPFeature {

    companion object {
        const val FEATURE_NAME = "start"
    }
}
