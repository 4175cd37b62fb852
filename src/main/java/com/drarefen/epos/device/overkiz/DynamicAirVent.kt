/*
 * Marks an OGPDevice, built from the same JSON object, with open-close, position, tilt and
 * mode-control features.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.ModeControlFeature
import com.drarefen.epos.device.feature.OpenCloseFeature
import com.drarefen.epos.device.feature.OpenClosePositionFeature
import com.drarefen.epos.device.feature.TiltFeature
import com.drarefen.epos.device.feature.TiltPositionFeature

import org.json.JSONObject

/**
 * Declares no members itself, so its behaviour comes from OGPDevice and the five interfaces.
 */
open class DynamicAirVent(jsonObject: JSONObject) : OGPDevice(jsonObject), OpenCloseFeature,
    OpenClosePositionFeature, TiltFeature, TiltPositionFeature, ModeControlFeature
