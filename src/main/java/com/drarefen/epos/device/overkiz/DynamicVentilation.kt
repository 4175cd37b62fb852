/*
 * Defines an open device type with no body, relying on OGPDevice and three feature interfaces.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.ModeControlFeature
import com.drarefen.epos.device.feature.OnOffFeature
import com.drarefen.epos.device.feature.TemperatureMeasurementFeature
import org.json.JSONObject

/**
 * Its JSON object is passed straight to OGPDevice.
 */
open class DynamicVentilation(jsonObject: JSONObject) : OGPDevice(jsonObject),
    ModeControlFeature, TemperatureMeasurementFeature, OnOffFeature
