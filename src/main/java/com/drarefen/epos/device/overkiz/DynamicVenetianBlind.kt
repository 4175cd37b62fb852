/*
 * Defines an open device type with an empty body, so all its behaviour comes from OGPDevice and
 * the five feature interfaces it implements.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.OpenCloseFeature
import com.drarefen.epos.device.feature.OpenClosePositionFeature
import com.drarefen.epos.device.feature.StopFeature
import com.drarefen.epos.device.feature.TiltFeature
import com.drarefen.epos.device.feature.TiltPositionFeature
import org.json.JSONObject

/**
 * The JSON object goes unchanged to the OGPDevice constructor.
 */
open class DynamicVenetianBlind(jsonObject: JSONObject) : OGPDevice(jsonObject), OpenCloseFeature,
    OpenClosePositionFeature, StopFeature, TiltFeature, TiltPositionFeature
