/*
 * Models a swimming pool device on top of Device. It reads comfort, current and reduced
 * temperatures plus a JSON time program from named states, and sets comfort and reduced
 * temperatures through single commands passed to applyWithCommand. All temperature reads share one
 * private parser that returns 0f when a state is missing or unparsable. getStateFromCommandList
 * maps only setComfortTemperature back to a state.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONException
import org.json.JSONObject

open class DeDietrichSwimmingPool(json: JSONObject) : Device(json) {
    val comfortRoomTemperature: Float
        get() = getTemperatureFromState("core:ComfortRoomTemperatureState".state(this))

    /**
     * Passes a possibly null state from stateFrom straight to the parser, which turns null into
     * 0f.
     */
    fun getComfortRoomTemperatureFromAction(action: Action?): Float {
        return getTemperatureFromState("core:ComfortRoomTemperatureState".stateFrom(this, action))
    }

    @Deprecated("Use applySetComfortTemperature", ReplaceWith("applySetComfortTemperature(temperature, label)"))
    fun setComfortTemperature(temperature: Float, label: String?): String? {
        return applySetComfortTemperature(temperature, label)
    }

    fun applySetComfortTemperature(temperature: Float, label: String?): String? {
        val cmd = DeviceCommandUtils.getCommandForComfortTemperature(temperature)
        return applyWithCommand(cmd, label, false)
    }

    val temperatureState: Float
        get() = getTemperatureFromState("core:TemperatureState".state(this))

    val reducedTemperature: Float
        get() = getTemperatureFromState("core:ReducedTemperatureState".state(this))

    @Deprecated("Use applySetReducedTemperature", ReplaceWith("applySetReducedTemperature(temperature, label)"))
    fun setReducedTemperature(temperature: Float, label: String?): String? {
        return applySetReducedTemperature(temperature, label)
    }

    fun applySetReducedTemperature(temperature: Float, label: String?): String? {
        val cmd = DeviceCommandUtils.getCommandForReducedTemperature(temperature)
        return applyWithCommand(cmd, label, false)
    }

    /**
     * Returns null when TimeProgramState is missing or its value is not a JSON object; parse
     * errors are printed and swallowed.
     */
    val timeProgram: JSONObject?
        get() {
            var data: JSONObject? = null
            val state = "core:TimeProgramState".state(this)
            if (state != null) {
                try {
                    data = JSONObject(state.value)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            return data
        }

    // Parses the first space-separated token of the state value; 0 if missing or invalid
    private fun getTemperatureFromState(foundState: DeviceState?): Float {
        // Remains 0f for a null state or when the first token cannot be read as a Float.
        var temperature = 0f
        if (foundState != null) {
            try {
                // Example: "26 °C" gives the token "26" and 26.0. A blank value leaves no tokens,
                // so indexing throws and 0f is kept.
                temperature = foundState.value
                    .split(" ".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()[0].toFloat()
            } catch (e: Exception) {
            }

        }
        return temperature
    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Every command other than setComfortTemperature adds no states. For that command, only
        // the first parameter matters: it supplies type and value, defaulting to FLOAT and "0"
        // when absent.
        return commandList.filterCommands { commandName, parameters ->
            if (commandName != "setComfortTemperature") {
                arrayOf()
            } else {
                arrayOf(
                    DeviceState(
                        "core:ComfortRoomTemperatureState",
                        parameters?.getOrNull(0)?.type ?: CommandParameter.Type.FLOAT,
                        parameters?.getOrNull(0)?.value ?: "0"
                    )
                )
            }
        }
    }
}
