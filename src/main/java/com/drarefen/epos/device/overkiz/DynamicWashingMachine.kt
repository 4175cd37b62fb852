/*
 * Builds a device from a JSON object by passing it unchanged to OGPDevice's constructor, then
 * declares eleven feature interfaces; it adds no members, so all behaviour comes from OGPDevice
 * and those interfaces.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.CycleStageFeature
import com.drarefen.epos.device.feature.IdentificationFeature
import com.drarefen.epos.device.feature.ModeControlFeature
import com.drarefen.epos.device.feature.OnOffFeature
import com.drarefen.epos.device.feature.OpenCloseFeature
import com.drarefen.epos.device.feature.SpinControlFeature
import com.drarefen.epos.device.feature.StartFeature
import com.drarefen.epos.device.feature.StartedStoppedFeature
import com.drarefen.epos.device.feature.StopFeature
import com.drarefen.epos.device.feature.TemperatureControlFeature
import com.drarefen.epos.device.feature.TimeControlFeature

import org.json.JSONObject

/**
 * Being open but not abstract, the class compiles only if OGPDevice or the interfaces' own default
 * bodies implement every member these interfaces require.
 */
open class DynamicWashingMachine(jsonObject: JSONObject) : OGPDevice(jsonObject),
        ModeControlFeature,
        TemperatureControlFeature,
        StartFeature,
        StopFeature,
        OnOffFeature,
        OpenCloseFeature,
        TimeControlFeature,
        CycleStageFeature,
        StartedStoppedFeature,
        IdentificationFeature,
        SpinControlFeature
