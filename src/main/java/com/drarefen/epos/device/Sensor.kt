/*
 * An abstract sensor that derives battery and power-source status from its states and attributes.
 * It finds its root device by URL and forwards history requests to SensorHistoryValuesManager.
 * Subclasses supply getHistoryState, the state name used by every history request except
 * requestStatesHistoryValues and the overload taking an explicit name. Commands never predict
 * states here: getStateFromCommandList returns an empty list. The root lookup splits deviceUrl on
 * "#" and scans the DeviceManager device list for a URL containing the part before the first "#".
 */
package com.drarefen.epos.device

import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.SensorHistoryValuesManager
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceAttribute
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

abstract class Sensor(jsonObject: JSONObject) : Device(jsonObject), HistoryValuesDevice {
    
    abstract fun getHistoryState(): String

    /**
     * Re-reads core:SensorDefectState on every access; nothing is cached.
     */
    val currentBatteryState: EPOSDevicesStates.BatteryState
        get() = getBatteryStateForValue(getValueForDeviceStateName("core:SensorDefectState"))

    val powerSourceType: EPOSDevicesStates.PowerSourceType
        get() = getPowerSourceTypeFromAttribute(findAttributeWithName("core:PowerSourceType"))

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

    /**
     * Null or unrecognised values fall back to NO_DEFECT, the same as "noDefect".
     */
    fun getBatteryStateForValue(value: String?): EPOSDevicesStates.BatteryState {
        return when (value) {
            "lowBattery" -> EPOSDevicesStates.BatteryState.LOW
            "dead" -> EPOSDevicesStates.BatteryState.DEAD
            "noDefect" -> EPOSDevicesStates.BatteryState.NO_DEFECT
            "maintenanceRequired" -> EPOSDevicesStates.BatteryState.MAINTENANCE_REQUIRED
            else -> EPOSDevicesStates.BatteryState.NO_DEFECT
        }
    }

    /**
     * True only for "dead"; "lowBattery" and "maintenanceRequired" do not count.
     */
    val isSensorDead: Boolean
        get() = currentBatteryState == EPOSDevicesStates.BatteryState.DEAD

    private fun getPowerSourceTypeFromAttribute(deviceAttribute: DeviceAttribute?): EPOSDevicesStates.PowerSourceType {
        return when {
            deviceAttribute == null -> EPOSDevicesStates.PowerSourceType.UNKNOWN
            // A missing attribute, an attribute with another name, or an unlisted value all give
            // UNKNOWN.
            deviceAttribute.name == "core:PowerSourceType" -> {
                when (deviceAttribute.value) {
                    "mainSupply" -> EPOSDevicesStates.PowerSourceType.MAIN_SUPPLY
                    "battery" -> EPOSDevicesStates.PowerSourceType.BATTERY
                    else -> EPOSDevicesStates.PowerSourceType.UNKNOWN
                }
            }
            else -> EPOSDevicesStates.PowerSourceType.UNKNOWN
        }
    }

    val rootDeviceURL: String
        get() {
            val regex = "#".toRegex()
            val deviceIndexes = deviceUrl.split(regex).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (deviceIndexes.size == 1) {
                return deviceUrl
            }

            // The loop iterates a snapshot of the manager's list. The first device in list order
            // whose URL contains the first part is returned, and that can be any device sharing
            // that prefix.
            for (device in ArrayList(DeviceManager.getInstance().devices)) {
                if (device.deviceUrl.contains(deviceIndexes[0])) {
                    return device.deviceUrl
                }
            }
            return deviceUrl
        }

    /**
     * Uses the same root lookup as rootDeviceURL but returns the matched device's placeOID,
     * falling back to this sensor's own.
     */
    fun getRootDevicePlaceOID(): String? {
        val regex = "#".toRegex()
        val deviceIndexes = deviceUrl.split(regex).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (deviceIndexes.size == 1) {
            return placeOID
        }

        for (device in ArrayList(DeviceManager.getInstance().devices)) {
            if (device.deviceUrl.contains(deviceIndexes[0])) {
                return device.placeOID
            }
        }
        return placeOID
    }

    /**
     * Requests history for all states of this device, without a state name.
     */
    override fun requestStatesHistoryValues(from: Long, to: Long) {
        SensorHistoryValuesManager.getInstance().startGetStatesHistoryValues(deviceUrl, from, to)
    }

    /**
     * Lets the caller pick the state, unlike the override below, which uses getHistoryState.
     */
    fun requestHistoryValues(from: Long, to: Long, stateName: String) {
        SensorHistoryValuesManager.getInstance().startGetHistoryValues(deviceUrl, from, to, stateName)
    }
    override fun requestHistoryValues(from: Long, to: Long) {
        SensorHistoryValuesManager.getInstance().startGetHistoryValues(deviceUrl, from, to, getHistoryState())
    }

    /**
     * The daily, monthly and stacked variants differ only in which manager method they start; each
     * one passes getHistoryState.
     */
    override fun requestDailyHistoryValues(from: Long, to: Long) {
        SensorHistoryValuesManager.getInstance().startGetDailyHistoryValues(deviceUrl, from, to, getHistoryState())
    }

    override fun requestMonthlyHistoryValues(from: Long, to: Long) {
        SensorHistoryValuesManager.getInstance().startGetMonthlyHistoryValues(deviceUrl, from, to, getHistoryState())
    }

    override fun requestStackedHistoryValues(from: Long, to: Long) {
        SensorHistoryValuesManager.getInstance().startGetStackedHistoryValues(deviceUrl, from, to, getHistoryState())
    }

    override fun requestStackedDailyHistoryValues(from: Long, to: Long) {
        SensorHistoryValuesManager.getInstance().startGetDailyStackedHistoryValues(deviceUrl, from, to, getHistoryState())
    }

    override fun requestStackedMonthlyHistoryValues(from: Long, to: Long) {
        SensorHistoryValuesManager.getInstance().startGetMonthlyStackedHistoryValues(deviceUrl, from, to, getHistoryState())
    }
}
