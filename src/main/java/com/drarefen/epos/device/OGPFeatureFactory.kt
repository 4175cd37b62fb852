/*
 * Resolves a feature name to its class, or null.
 */
package com.drarefen.epos.device

import kotlin.reflect.KClass

abstract class OGPFeatureFactory {
    abstract fun getFeature(featureName: String): KClass<*>?
}
