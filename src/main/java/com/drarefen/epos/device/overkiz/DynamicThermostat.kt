/*
 * Passes a device's JSON description to OGPDevice and combines battery, on/off, temperature
 * control, temperature measurement and mode control features.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.BatteryFeature
import com.drarefen.epos.device.feature.ModeControlFeature
import com.drarefen.epos.device.feature.OnOffFeature
import com.drarefen.epos.device.feature.TemperatureControlFeature
import com.drarefen.epos.device.feature.TemperatureMeasurementFeature

import org.json.JSONObject

/**
 * Declares no members, so every feature member comes from OGPDevice or from interface defaults.
 */
class DynamicThermostat(jsonObject: JSONObject) : OGPDevice(jsonObject), BatteryFeature, OnOffFeature, TemperatureControlFeature,
    TemperatureMeasurementFeature, ModeControlFeature {

}
