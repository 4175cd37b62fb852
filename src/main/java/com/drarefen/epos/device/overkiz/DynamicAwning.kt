/*
 * Passes the JSON object to OGPDevice and adds only the stop feature, with no body.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.StopFeature

import org.json.JSONObject

open class DynamicAwning(jsonObject: JSONObject) : OGPDevice(jsonObject), StopFeature
