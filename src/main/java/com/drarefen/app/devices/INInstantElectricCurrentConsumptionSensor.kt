package com.drarefen.app.devices

import org.json.JSONObject

/**
 * Installer view of the instant electric current sensor. It shares the consumption sensor's view,
 * which tells the two apart with instanceof and reads the current state for this one.
 */
open class INInstantElectricCurrentConsumptionSensor(json: JSONObject) : INCumulativeElectricPowerConsumptionSensor(json) {

    override fun getHistoryState(): String = "core:ElectricCurrentState"
}
