/*
 * Models a siren device whose only added behaviour is reading its battery state. The raw string
 * stored under core:BatteryState is mapped to a BatteryState enum each time the property is read,
 * and nothing is cached.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class SirenStatus(jsonObject: JSONObject) : Device(jsonObject) {

    val currentBatteryState: EPOSDevicesStates.BatteryState
        get() {
            // Both "low" and "lowBattery" map to LOW. Matching is by exact string, so any value
            // not listed here, including a differently cased one, gives UNKNOWN.
            return when (getValueForDeviceStateName("core:BatteryState")) {
                "dead" -> EPOSDevicesStates.BatteryState.DEAD
                "full" -> EPOSDevicesStates.BatteryState.FULL
                "low", "lowBattery" -> EPOSDevicesStates.BatteryState.LOW
                "normal" -> EPOSDevicesStates.BatteryState.NORMAL
                "noDefect" -> EPOSDevicesStates.BatteryState.NO_DEFECT
                "maintenanceRequired" -> EPOSDevicesStates.BatteryState.MAINTENANCE_REQUIRED
                "verylow" -> EPOSDevicesStates.BatteryState.VERY_LOW
                else -> EPOSDevicesStates.BatteryState.UNKNOWN
            }
        }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Commands never yield states for this device, so the result is empty whatever list is
        // passed.
        return emptyList()
    }
}
