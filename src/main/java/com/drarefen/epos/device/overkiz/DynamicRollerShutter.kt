/*
 * Passes a device's JSON description to OGPDevice and marks it with open/close, position and stop
 * features, adding no members of its own.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.OpenCloseFeature
import com.drarefen.epos.device.feature.OpenClosePositionFeature
import com.drarefen.epos.device.feature.StopFeature

import org.json.JSONObject

class DynamicRollerShutter(jsonObject: JSONObject) : OGPDevice(jsonObject), OpenCloseFeature, OpenClosePositionFeature, StopFeature {
}
