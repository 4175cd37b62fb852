/*
 * Cumulative power consumption sensor that appears on home only when it is not tied to a
 * thermostat or heater.
 */
package com.drarefen.kizyplay.devices

import com.drarefen.app.devices.INCumulativeElectricPowerConsumptionSensor
import com.drarefen.epos.device.overkiz.ElectricalHeater
import com.drarefen.epos.device.overkiz.ThermostatSetPoint
import org.json.JSONObject

class SHCumulativeElectricPowerConsumptionSensor(json: JSONObject) : INCumulativeElectricPowerConsumptionSensor(json) {

    /**
     * all() is true for an empty list, so a sensor with no associated devices is shown; a single
     * ThermostatSetPoint or ElectricalHeater among them hides it.
     */
    override fun displayOnHome() = getAssociatedDevice().all { it !is ThermostatSetPoint && it !is ElectricalHeater }
}
