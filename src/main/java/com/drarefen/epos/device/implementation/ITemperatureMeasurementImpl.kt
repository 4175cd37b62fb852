/*
 * Reads the measured temperature and its lower and upper bounds from the implementing device,
 * casting this to Device on every lookup, so the implementer must be a Device. The current reading
 * is a Float taken from a state, with EPConstant.TEMPERATURE handed to stateValue as the default.
 * The bounds are Int values taken from attributes.
 */
package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.utils.DeviceStateUtils

/**
 * This declares an interface that can be implemented by a device and supports temperature
 * measurements
 */
interface ITemperatureMeasurementImpl {

    fun getCurrentTemperature(): Float {
        return "core:TemperatureState".stateValue(this as Device, EPConstant.TEMPERATURE) as Float
    }

    fun getCurrentTemperatureLowerBound(): Int {
        return DeviceStateUtils.getExactDeviceStateValue(
            "core:CurrentTemperatureLowerBound".attributeValue(
                this as Device,
            ),
        )
    }

    fun getCurrentTemperatureUpperBound(): Int {
        return DeviceStateUtils.getExactDeviceStateValue(
            "core:CurrentTemperatureUpperBound".attributeValue(
                this as Device,
            ),
        )
    }

    companion object {
        const val FEATURE_NAME: String = "temperatureMeasurement"
    }
}
