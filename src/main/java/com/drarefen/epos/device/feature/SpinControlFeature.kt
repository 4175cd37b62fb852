/*
 * Combines ISpinControlImpl with OGPFeature into one feature type, keyed by a constant name
 * string.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.implementation.ISpinControlImpl

interface SpinControlFeature: ISpinControlImpl, OGPFeature {

    companion object {
        const val FEATURE_NAME = "spinControl"
    }
}
