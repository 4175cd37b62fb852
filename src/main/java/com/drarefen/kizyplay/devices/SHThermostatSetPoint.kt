/*
 * Thermostat set point shown on home only when getDeviceSubSystem() returns exactly the string
 * "1".
 */
package com.drarefen.kizyplay.devices

import com.drarefen.app.devices.INThermostatSetPoint
import org.json.JSONObject

class SHThermostatSetPoint(json: JSONObject) : INThermostatSetPoint(json) {

    override fun displayOnHome() = getDeviceSubSystem() == "1"

}
