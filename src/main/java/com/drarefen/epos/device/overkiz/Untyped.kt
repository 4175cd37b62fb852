package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.AlternativeTypingFeature
import org.json.JSONObject

/**
 * Untyped device - An untyped device can be typed using an AlternativeTypingFeature
 */
class Untyped(json: JSONObject) : OGPDevice(json), AlternativeTypingFeature
