/*
 * Adds nothing to OGPFeature except a compile-time constant holding the feature's name.
 */
package com.drarefen.epos.device.feature

interface OptionControlFeature: OGPFeature {

    companion object {
        const val FEATURE_NAME = "optionControl"
    }
}
