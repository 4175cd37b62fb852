/*
 * Defines an open device type whose constructor hands its JSONObject unchanged to OGPDevice and
 * which combines that base with six feature interfaces.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.ColorFeature
import com.drarefen.epos.device.feature.ColorTemperatureFeature
import com.drarefen.epos.device.feature.CycleFeature
import com.drarefen.epos.device.feature.DimmingFeature
import com.drarefen.epos.device.feature.OnOffFeature
import com.drarefen.epos.device.feature.ToggleFeature

import org.json.JSONObject

/**
 * Declares no members of its own, so everything it offers comes from OGPDevice and the listed
 * interfaces.
 */
open class DynamicLight(jsonObject: JSONObject) : OGPDevice(jsonObject),
    ColorFeature,
    ColorTemperatureFeature,
    CycleFeature,
    DimmingFeature,
    OnOffFeature,
    ToggleFeature
