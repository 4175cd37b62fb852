/*
 * Adds nothing to OGPFeature except a compile-time constant that names this feature.
 */
package com.drarefen.epos.device.feature

interface SupervisionFeature: OGPFeature {

    companion object {
        const val FEATURE_NAME = "supervison"
    }
}
