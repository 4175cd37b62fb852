/*
 * Pairs an OGPDevice built from the JSON object with the arm-disarm feature and adds nothing else.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.ArmDisarmFeature

import org.json.JSONObject

open class DynamicAlarm(jsonObject: JSONObject) : OGPDevice(jsonObject), ArmDisarmFeature
