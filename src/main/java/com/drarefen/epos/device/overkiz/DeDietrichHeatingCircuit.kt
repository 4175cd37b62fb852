/*
 * Models a heating circuit device on top of Device: it reads temperatures, operating mode,
 * derogation mode and a JSON time program from named states, and sends setter commands. Reads
 * resolve a state name either with state(this) for the device's current state or with
 * stateFrom(this, action) for an Action. Private parsers then fall back to 0f, Int.MAX_VALUE or
 * UNKNOWN when a value is missing or bad. Each applySet method builds one Command through
 * DeviceCommandUtils and hands it to applyWithCommand with false. The deprecated set methods only
 * forward to them. getStateFromCommandList maps three command names back to the DeviceState each
 * one sets.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONException
import org.json.JSONObject

open class DeDietrichHeatingCircuit(json: JSONObject) : Device(json) {
    val activeTimeProgramState: String?
        get() = "core:ActiveTimeProgramState".stateValue(this)

    val currentTemperature: Float
        get() = getTemperatureFromState("core:TemperatureState".state(this))

    val comfortRoomTemperature: Float
        get() = getTemperatureFromState("core:ComfortRoomTemperatureState".state(this))

    val reducedTemperature: Float
        get() = getTemperatureFromState("core:ReducedTemperatureState".state(this))

    val operatingMode: Int
        get() = getOperatingModeFromState("core:OperatingModeState".state(this))

    val securedPositionTemperature: Float
        get() = getTemperatureFromState("core:SecuredPositionTemperatureState".state(this))
    /**
     * Returns null both when TimeProgramState is absent and when its value is not a valid JSON
     * object; the JSONException is printed, not rethrown, so callers must handle null.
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

    /**
     * Returns 0f when the action yields no comfort state, the same value an unparsable temperature
     * gives, so callers cannot tell the two cases apart.
     */
    fun getComfortRoomTemperatureFromAction(action: Action?): Float {
        val state = "core:ComfortRoomTemperatureState".stateFrom(this, action)
        return if (state != null)
            getTemperatureFromState(state)
        else
            0f
    }

    fun getReducedTemperatureFromAction(action: Action?): Float {
        val state = "core:ReducedTemperatureState".stateFrom(this, action)
        return if (state != null)
            getTemperatureFromState(state)
        else
            0f
    }

    /**
     * Uses Int.MAX_VALUE as the "no state" result. The operatingMode property instead passes a
     * possibly null state straight to toInt.
     */
    fun getOperatingModeFromAction(action: Action?): Int {
        val state = "core:OperatingModeState".stateFrom(this, action)
        return if (state != null)
            getOperatingModeFromState(state)
        else
            Int.MAX_VALUE
    }

    /**
     * Takes a nullable state because the operatingMode property can pass null here; conversion is
     * left to the DeviceState?.toInt extension.
     */
    private fun getOperatingModeFromState(foundState: DeviceState?): Int {
        return foundState.toInt()
    }

    // Parses the first space-separated token of the state value; 0 if missing or invalid
    private fun getTemperatureFromState(foundState: DeviceState?): Float {
        // Stays 0f for a null state and for any parse failure, which the empty catch below
        // swallows.
        var temperature = 0f
        if (foundState != null) {
            try {
                // Example: "21.5 °C" splits into ["21.5", "°C"] and yields 21.5. An empty value
                // splits into [""], which dropLastWhile empties, so [0] throws and the result
                // stays 0f.
                temperature = foundState.value
                    .split(" ".toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()[0].toFloat()
            } catch (e: Exception) {
            }
        }
        return temperature
    }

    /**
     * Matching is exact and case-sensitive against four lowercase strings; any other value, or a
     * null state, gives UNKNOWN.
     */
    fun getHeatingDerogationModeFromState(foundState: DeviceState?): EPOSDevicesStates.HeatingDerogationModeState {
        if (foundState != null) {
            when (foundState.value) {
                "holidays" -> return EPOSDevicesStates.HeatingDerogationModeState.HOLIDAYS
                "eco" -> return EPOSDevicesStates.HeatingDerogationModeState.ECO
                "auto" -> return EPOSDevicesStates.HeatingDerogationModeState.AUTO
                "comfort" -> return EPOSDevicesStates.HeatingDerogationModeState.COMFORT
            }
        }
        return EPOSDevicesStates.HeatingDerogationModeState.UNKNOWN
    }
    val heatingDerogationMode: EPOSDevicesStates.HeatingDerogationModeState
        get() = getHeatingDerogationModeFromState("ovp:HeatingDerogationModeState".state(this))

    /**
     * Same mapping as heatingDerogationMode, but the state comes from the action; a missing state
     * gives UNKNOWN without calling the parser.
     */
    fun getHeatingDerogationModeFromAction(action: Action?): EPOSDevicesStates.HeatingDerogationModeState {
        val state = "ovp:HeatingDerogationModeState".stateFrom(this, action)
        return if (state != null)
            getHeatingDerogationModeFromState(state)
        else
            EPOSDevicesStates.HeatingDerogationModeState.UNKNOWN
    }

    /**
     * Each deprecated set method below only forwards to its applySet counterpart and returns that
     * result unchanged.
     */
    @Deprecated("Use applySetActiveTimeProgram", ReplaceWith("applySetActiveTimeProgram(prog, label)"))
    fun setActiveTimeProgram(prog: String, label: String?): String? {
        return applySetActiveTimeProgram(prog, label)
    }

    /**
     * The String? returned here, and by the other applySet methods, is whatever applyWithCommand
     * returns.
     */
    fun applySetActiveTimeProgram(prog: String, label: String?): String? {
        val cmd = DeviceCommandUtils.getCommandForActiveTimeProgram(prog)
        return applyWithCommand(cmd, label, false)
    }

    @Deprecated("Use applySetComfortTemperature", ReplaceWith("applySetComfortTemperature(temperature, label)"))
    fun setComfortTemperature(temperature: Float, label: String?): String? {
        return applySetComfortTemperature(temperature, label)
    }

    fun applySetComfortTemperature(temperature: Float, label: String?): String? {
        val cmd = DeviceCommandUtils.getCommandForComfortTemperature(temperature)
        return applyWithCommand(cmd, label, false)
    }

    @Deprecated("Use applySetReducedTemperature", ReplaceWith("applySetReducedTemperature(temperature, label)"))
    fun setReducedTemperature(temperature: Float, label: String?): String? {
        return applySetReducedTemperature(temperature, label)
    }

    fun applySetReducedTemperature(temperature: Float, label: String?): String? {
        val cmd = DeviceCommandUtils.getCommandForReducedTemperature(temperature)
        return applyWithCommand(cmd, label, false)
    }

    @Deprecated("Use applySetSecuredPositionTemperatureState", ReplaceWith("applySetSecuredPositionTemperatureState(temperature, label)"))
    fun setSecuredPositionTemperatureState(temperature: Float, label: String?): String? {
        return applySetSecuredPositionTemperatureState(temperature, label)
    }

    fun applySetSecuredPositionTemperatureState(temperature: Float, label: String?): String? {
        val cmd = DeviceCommandUtils.getCommandForSecuredPositionTemperature(temperature)
        return applyWithCommand(cmd, label, false)
    }

    @Deprecated("Use applySetDerogationMode", ReplaceWith("applySetDerogationMode(state, label)"))
    fun setDerogationMode(state: EPOSDevicesStates.HeatingDerogationModeState, label: String?): String? {
        return applySetDerogationMode(state, label)
    }

    /**
     * Builds the command with getCommandForDHWDerogationMode from the given enum state, then
     * applies it like the other setters.
     */
    fun applySetDerogationMode(state: EPOSDevicesStates.HeatingDerogationModeState, label: String?): String? {
        val cmd = DeviceCommandUtils.getCommandForDHWDerogationMode(state)
        return applyWithCommand(cmd, label, false)
    }

    @Deprecated("Use applySetTimeProgram", ReplaceWith("applySetTimeProgram(obj, label)"))
    fun setTimeProgram(obj: JSONObject, label: String?): String? {
        return applySetTimeProgram(obj, label)
    }

    fun applySetTimeProgram(obj: JSONObject, label: String?): String? {
        // Sends the program as its JSON string form, the same text timeProgram parses back with
        // JSONObject(state.value).
        val cmd = DeviceCommandUtils.getCommandForTimeProgramState(obj.toString())
        return applyWithCommand(cmd, label, false)
    }

    /**
     * Only the first parameter of each command is used. If it is missing, the state gets a default
     * type and the value "0", or UNKNOWN.toString() for derogation. Example: setComfortTemperature
     * with a FLOAT parameter "19" becomes core:ComfortRoomTemperatureState = "19". Commands not
     * named here add no states.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return commandList.filterCommands { commandName, parameters ->
            when (commandName) {
                "setReducedTemperature" -> {
                    arrayOf(
                        DeviceState(
                            "core:ReducedTemperatureState",
                            parameters?.getOrNull(0)?.type ?: CommandParameter.Type.FLOAT,
                            parameters?.getOrNull(0)?.value ?: "0"
                        )
                    )
                }

                "setDerogationMode" -> {
                    arrayOf(
                        DeviceState(
                            "ovp:HeatingDerogationModeState",
                            parameters?.getOrNull(0)?.type ?: CommandParameter.Type.STRING,
                            parameters?.getOrNull(0)?.value
                                ?: EPOSDevicesStates.HeatingDerogationModeState.UNKNOWN.toString()
                        )
                    )
                }

                "setComfortTemperature" -> {
                    arrayOf(
                        DeviceState(
                            "core:ComfortRoomTemperatureState",
                            parameters?.getOrNull(0)?.type ?: CommandParameter.Type.FLOAT,
                            parameters?.getOrNull(0)?.value ?: "0"
                        )
                    )
                }
                else -> arrayOf()
            }
        }
    }
}
