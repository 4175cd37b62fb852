/*
 * Combines IToggleImpl and OGPFeature and adds only a constant feature name.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.implementation.IToggleImpl

interface ToggleFeature : IToggleImpl, OGPFeature {
    companion object {
        const val FEATURE_NAME = "toggle"
    }
}
