/*
 * Combines an OGPDevice built from the JSON object with cycle, on-off and toggle features and
 * defines nothing else.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.CycleFeature
import com.drarefen.epos.device.feature.OnOffFeature
import com.drarefen.epos.device.feature.ToggleFeature

import org.json.JSONObject

open class DynamicCircuitBreaker(jsonObject: JSONObject) : OGPDevice(jsonObject), CycleFeature,
    OnOffFeature, ToggleFeature
