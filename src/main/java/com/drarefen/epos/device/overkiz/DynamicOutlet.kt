/*
 * Pairs OGPDevice, built from the given JSONObject, with OnOffFeature and ToggleFeature in an
 * empty class left open for subclassing.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.OnOffFeature
import com.drarefen.epos.device.feature.ToggleFeature

import org.json.JSONObject

open class DynamicOutlet(
    jsonObject: JSONObject
) : OGPDevice(jsonObject), OnOffFeature, ToggleFeature
