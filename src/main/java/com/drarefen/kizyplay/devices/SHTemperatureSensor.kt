/*
 * Temperature sensor shown on home only if none of its associated devices is a ThermostatSetPoint
 * or ElectricalHeater; a sensor with no associated devices is shown.
 */
package com.drarefen.kizyplay.devices

import com.drarefen.app.devices.INTemperatureSensor
import com.drarefen.epos.device.overkiz.ElectricalHeater
import com.drarefen.epos.device.overkiz.ThermostatSetPoint
import org.json.JSONObject

class SHTemperatureSensor(json: JSONObject) : INTemperatureSensor(json) {

    override fun displayOnHome() = getAssociatedDevice().all { it !is ThermostatSetPoint && it !is ElectricalHeater  }
}
