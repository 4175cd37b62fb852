package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Native support and abstraction for domestic hot water set point devices.
 */
open class DHWSetPoint(json: JSONObject) : Device(json) {

    /**
     * @return current temperature in °C
     */
    val currentTemperatureCelsius: Float
        get() {
            // The unit is taken from temperatureMeasuredType, so a kelvin device still reports °C
            // here.
            return getTemperatureInCelsiusFromState(STATE_TEMPERATURE.state(this), getTemperatureMeasuredType())
        }

    /**
     * Always empty, so no command is translated into a state for this device.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        //do nothing
        return emptyList()
    }

    companion object {
        private const val STATE_TEMPERATURE = "core:TemperatureState"

        /**
         * @param state the state containing a temperature value
         * @param type [EPOSDevicesStates.TemperatureMeasuredType] of the value, kelvin or celsius
         * @return the temperature in °C contained in [state], read as °C or K according to [type]
         */
        @JvmStatic
        fun getTemperatureInCelsiusFromState(
            state: DeviceState?,
            type: EPOSDevicesStates.TemperatureMeasuredType,
        ): Float {
            // A missing state and an unparsable value give the same sentinel, so callers cannot
            // tell the two apart.
            val temperature = if (state != null) {
                try {
                    state.value.toFloat()
                } catch (e: Exception) {
                    // -Float.MAX_VALUE stands for an unreadable temperature; it lies far below any
                    // real reading.
                    e.printStackTrace()
                    //code for error case
                    -Float.MAX_VALUE
                }
            } else {
                //code for error case
                -Float.MAX_VALUE
            }
            // Subtracting 273.15 converts K to °C, e.g. 293.15 K gives 20 °C. The sentinel stays
            // negative and huge after the subtraction.
            return if (type == EPOSDevicesStates.TemperatureMeasuredType.KELVIN) temperature - Device.KELVIN_OFFSET_TO_CELSIUS else temperature
        }
    }
}
