/*
 * Passes a device's JSON description to OGPDevice and adds only the temperature measurement
 * feature, with no members of its own.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.OGPDevice
import com.drarefen.epos.device.feature.TemperatureMeasurementFeature

import org.json.JSONObject

class DynamicTemperatureSensor(jsonObject: JSONObject) : OGPDevice(jsonObject), TemperatureMeasurementFeature {
}
