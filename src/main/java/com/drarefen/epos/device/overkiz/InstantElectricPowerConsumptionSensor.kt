/*
 * Ties a power-consumption sensor's history to core:PowerConsumptionChannel0State. The constant is
 * public, so other code can use it without an instance.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Sensor
import org.json.JSONObject

open class InstantElectricPowerConsumptionSensor(jsonObject: JSONObject) : Sensor(jsonObject) {

  companion object {
    public const val HISTORY_STATE: String = "core:PowerConsumptionChannel0State"
  }

  override fun getHistoryState(): String {
    return HISTORY_STATE
  }

}
