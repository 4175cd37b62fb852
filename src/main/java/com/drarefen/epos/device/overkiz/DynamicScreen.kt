/*
 * Built exactly like DynamicRollerShutter: the JSON goes to OGPDevice, and the class gains
 * open/close, position and stop features with no members of its own.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.OpenCloseFeature
import com.drarefen.epos.device.feature.OpenClosePositionFeature
import com.drarefen.epos.device.feature.StopFeature

import org.json.JSONObject

class DynamicScreen(jsonObject: JSONObject) : OGPDevice(jsonObject), OpenCloseFeature, OpenClosePositionFeature, StopFeature {
}
