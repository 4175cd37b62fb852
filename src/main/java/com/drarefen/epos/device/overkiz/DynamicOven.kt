/*
 * Defines an open device type whose constructor passes its JSONObject straight to OGPDevice,
 * adding nothing itself beyond ten feature interfaces.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.CycleStageFeature
import com.drarefen.epos.device.feature.ModeControlFeature
import com.drarefen.epos.device.feature.OnOffFeature
import com.drarefen.epos.device.feature.OpeningDetectionFeature
import com.drarefen.epos.device.feature.PrivateFeature
import com.drarefen.epos.device.feature.StartFeature
import com.drarefen.epos.device.feature.StartedStoppedFeature
import com.drarefen.epos.device.feature.StopFeature
import com.drarefen.epos.device.feature.TemperatureControlFeature
import com.drarefen.epos.device.feature.TimeControlFeature

import org.json.JSONObject

/**
 * Because it implements StartFeature, StopFeature, OnOffFeature and StartedStoppedFeature
 * together, one instance can be handed to code expecting any of these types, as well as to code
 * expecting OGPDevice.
 */
open class DynamicOven(
    jsonObject: JSONObject
) : OGPDevice(jsonObject),
    ModeControlFeature,
    TemperatureControlFeature,
    TimeControlFeature,
    StartFeature,
    StopFeature,
    OnOffFeature,
    OpeningDetectionFeature,
    PrivateFeature,
    StartedStoppedFeature,
    CycleStageFeature
