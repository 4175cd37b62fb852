/*
 * Finds a feature's class by reflection, built from its capitalized name followed by Feature.
 */
package com.drarefen.epos.device

import kotlin.reflect.KClass

class DefaultOGPFeatureFactory : OGPFeatureFactory() {
    override fun getFeature(featureName: String): KClass<*> {
        return Class.forName("com.drarefen.epos.device.feature.${featureName.capitalize()}Feature").kotlin
    }
}
