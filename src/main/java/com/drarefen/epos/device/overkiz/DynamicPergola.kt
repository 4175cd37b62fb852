/*
 * Passes a device's JSON description to the shared OGPDevice base and marks the result with
 * open/close, position, stop, tilt and tilt-position features.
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
 * The empty body means every feature member comes from OGPDevice or from interface defaults.
 */
class DynamicPergola(jsonObject: JSONObject) : OGPDevice(jsonObject), OpenCloseFeature, OpenClosePositionFeature, StopFeature, TiltFeature, TiltPositionFeature {
}
