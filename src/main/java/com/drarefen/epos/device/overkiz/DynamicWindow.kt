/*
 * Hands the JSON straight to OGPDevice and declares three feature interfaces; with no body,
 * OGPDevice or those interfaces must supply every member.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.OpenCloseFeature
import com.drarefen.epos.device.feature.OpenClosePositionFeature
import com.drarefen.epos.device.feature.StopFeature

import org.json.JSONObject

open class DynamicWindow(jsonObject: JSONObject) : OGPDevice(jsonObject),
        OpenCloseFeature, OpenClosePositionFeature, StopFeature
