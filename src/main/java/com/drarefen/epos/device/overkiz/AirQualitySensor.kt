package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Class to control an Air Quality Sensor
 *
 */
open class AirQualitySensor : Device {

    /**
     * The device is built only from its JSON description; every state below is read from that
     * description's state list by name, so nothing is cached here.
     */
    constructor(json: JSONObject) : super(json)

    /**
     * No state is derived from commands for this device.
     *
     * @param commandList The list of commands to apply
     * @return Always an empty list
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Commands sent to this sensor never change a state the app predicts, so pending
        // executions leave every reading at its last reported value.
        return listOf()
    }

    /**
     * Method which returns the BatteryState of this device.
     *
     * @return The BatteryState
     */
    val currentBatteryState: EPOSDevicesStates.BatteryState
        get() = EPOSDevicesStates.BatteryState.fromString(getValueForDeviceStateName("core:BatteryState"))

    /**
     * Method to return the current AirQualityState of this device.
     *
     * @return The current AirQualityState
     */
    val currentAirQuality: EPOSDevicesStates.AirQualityState
        get() = EPOSDevicesStates.AirQualityState.fromString(
            getValueForDeviceStateName("core:AirQualityState")
        )

    /**
     * Method to return the current HygrothermalComfortState of this device.
     *
     * @return The current HygrothermalComfortState
     */
    val currentHygrothermalComfortState: EPOSDevicesStates.HygrothermalComfortState
        get() = EPOSDevicesStates.HygrothermalComfortState.fromString(
            getValueForDeviceStateName("enocean:HygrothermalComfortState")
        )
}
