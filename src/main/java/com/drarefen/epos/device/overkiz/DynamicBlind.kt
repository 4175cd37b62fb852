/*
 * Combines an OGPDevice built from the given JSON object with open-close, position and stop
 * features.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.OpenCloseFeature
import com.drarefen.epos.device.feature.OpenClosePositionFeature
import com.drarefen.epos.device.feature.StopFeature

import org.json.JSONObject

/**
 * Open and has no body, so subclasses can extend it.
 */
open class DynamicBlind(jsonObject: JSONObject) : OGPDevice(jsonObject), OpenCloseFeature,
    OpenClosePositionFeature, StopFeature
