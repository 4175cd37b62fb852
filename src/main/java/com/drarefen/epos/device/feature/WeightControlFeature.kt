/*
 * Extends OGPFeature alone and adds only a compile-time feature name constant.
 */
package com.drarefen.epos.device.feature

interface WeightControlFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "weightControl"
    }
}
