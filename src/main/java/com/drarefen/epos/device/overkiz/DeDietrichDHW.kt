package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.EPOSDevicesStates.DHWDerogationModeState
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONException
import org.json.JSONObject

/**
 * Native support and abstraction for De Dietrich domestic hot water devices.
 */
open class DeDietrichDHW(json: JSONObject) : Device(json) {

    /**
     * @return [DeDietrichDHW.STATE_TEMPERATURE] in °C
     */
    val currentTemperatureState: Float
        get() = getTemperatureFromState(STATE_TEMPERATURE.state(this))

    /**
     * @return [DeDietrichDHW.STATE_COMFORT_ROOM_TEMPERATURE] in °C
     */
    val comfortRoomTemperature: Float
        get() = getTemperatureFromState(STATE_COMFORT_ROOM_TEMPERATURE.state(this))

    /**
     * @return [DeDietrichDHW.STATE_REDUCED_TEMPERATURE] in °C
     */
    val reducedTemperature: Float
        get() = getTemperatureFromState(STATE_REDUCED_TEMPERATURE.state(this));

    /**
     * @return [DeDietrichDHW.STATE_DHW_DEROGATION_MODE] in [EPOSDevicesStates.DHWDerogationModeState]
     */
    val dhwDerogationMode: DHWDerogationModeState?
        get() = getDHWDerogationModeFromState(STATE_DHW_DEROGATION_MODE.state(this));

    /**
     * @return [DeDietrichDHW.STATE_TIME_PROGRAM] as a JSONObject coming from current device
     */
    val timeProgram: JSONObject?
        get() {
            // A missing state gives null without parsing, and a value that is not valid JSON also
            // gives null.
            val state = STATE_TIME_PROGRAM.state(this);
            try
            {
                // The state value is a JSON text holding the program; a new JSONObject is built on
                // every read.
                return state?.let { JSONObject(it.value)  }
            }
            catch (e: JSONException) {
                e.printStackTrace()
                return null
            }
        }

    /**
     * @return [DeDietrichDHW.STATE_OPERATING_MODE] in [Int]
     */
    val operatingMode: Int
        get() = getOperatingModeFromState(STATE_OPERATING_MODE.state(this))

    /**
     * get the "setComfortTemperature" parameters contained in an action of an event
     * and convert them into Float
     * @param action [Action] object contained in an on observer event
     * @return [DeDietrichDHW.STATE_COMFORT_ROOM_TEMPERATURE] in °C
     */
    fun getComfortRoomTemperatureFromAction(action: Action?): Float {
        val state = STATE_COMFORT_ROOM_TEMPERATURE.stateFrom(this, action)
        // With no matching state the result is 0.0, which cannot be told apart from a real 0 °C.
        return state?.let { getTemperatureFromState(it) } ?: 0.0f
    }

    /**
     * get the "setReducedTemperature" parameters contained in an action of an event
     * and convert them into Float
     * @param action [Action] object contained in an on observer event
     * @return [DeDietrichDHW.STATE_REDUCED_TEMPERATURE] in °C
     */
    fun getReducedTemperatureFromAction(action: Action?): Float {
        val state = STATE_REDUCED_TEMPERATURE.stateFrom(this, action)
        // With no matching state the result is 0.0, the same value as a real 0 °C.
        return state?.let { getTemperatureFromState(it) } ?: 0.0f
    }

    /**
     * get the "setDHWDerogationMode" parameters contained in an action of an event
     * and convert them into [EPOSDevicesStates.DHWDerogationModeState]
     * @param action [Action] object contained in an on observer event
     * @return [DeDietrichDHW.STATE_DHW_DEROGATION_MODE] in [EPOSDevicesStates.DHWDerogationModeState]
     */
    fun getDHWDerogationModeFromAction(action: Action?): DHWDerogationModeState? {
        val state = STATE_DHW_DEROGATION_MODE.stateFrom(this, action)
        // A missing state maps to UNKNOWN, so this never returns null even though the type allows
        // it.
        return state?.let { getDHWDerogationModeFromState(it) } ?: DHWDerogationModeState.UNKNOWN
    }

    /**
     * get the [DeviceState.value] contained in [foundState] and convert it to [DHWDerogationModeState]
     * @param foundState the state containing the state value
     * @return [DeviceState.value] in [EPOSDevicesStates.DHWDerogationModeState] or [EPOSDevicesStates.DHWDerogationModeState.UNKNOWN]
     */
    private fun getDHWDerogationModeFromState(foundState: DeviceState?): DHWDerogationModeState? {
        if (foundState == null)
            return DHWDerogationModeState.UNKNOWN;
        // Matching is exact and case sensitive; any other text, including upper case, gives
        // UNKNOWN.
        return when (foundState.value) {
            "auto" -> DHWDerogationModeState.AUTO
            "comfort" -> DHWDerogationModeState.COMFORT
            else -> DHWDerogationModeState.UNKNOWN
        }
    }

    /**
     * set the comfort temperature in °C of the current device with the label [label]
     * @param roomTemperature value in [Float] of the temperature to set in °C
     * @param label the label od the device to modify
     * @return the label of the modified device
     */
    fun applySetComfortTemperature(roomTemperature: Float, label: String?): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForComfortTemperature(roomTemperature),
            label,
            false
        )
    }

    /**
     * set the reduced temperature in °C of the current device with the label [label]
     * @param roomTemperature value in [Float] of the temperature to set in °C
     * @param label the label od the device to modify
     * @return the label of the modified device
     */
    fun applySetReducedTemperature(roomTemperature: Float, label: String?): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForReducedTemperature(roomTemperature),
            label,
            false
        )
    }

    /**
     * set the time program of the current device with the label [label]
     * @param obj [JSONObject] representing a time program
     * @param label the label od the device to modify
     * @return the label of the modified device
     */
    fun applySetTimeProgram(obj: JSONObject, label: String?): String? {
        // The program is sent as its JSON text, the same form timeProgram parses back.
        return applyWithCommand(
            DeviceCommandUtils.getCommandForTimeProgramState(obj.toString()),
            label,
            false
        )
    }

    /**
     * set the derogation mode of the current device with the label [label]
     * @param state the derogation to set
     * @param label the label od the device to modify
     * @return the label of the modified device
     */
    fun applySetDHWDerogationMode(state: DHWDerogationModeState, label: String?): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForDHWDerogationMode(state),
            label,
            false
        )
    }

    /**
     * Int.MAX_VALUE marks a missing state. A value that is not an integer throws
     * NumberFormatException from toInt, which is not caught here.
     */
    private fun getOperatingModeFromState(foundState: DeviceState?): Int {
        return foundState?.value?.toInt() ?: Int.MAX_VALUE
    }

    /**
     * Get the temperature from the state [foundState]
     * @param foundState [DeviceState] containing the temperature
     * @return the value of [foundState] converted into float
     */
    private fun getTemperatureFromState(foundState: DeviceState?): Float {
        return try {
            // Takes the text before the first space, so "21.5 °C" gives 21.5. A null state, a null
            // value or a parse failure all give 0.0, the same as a real zero.
            foundState?.value?.split(" ")?.dropLastWhile { it.isEmpty() }?.get(0)?.toFloat() ?: 0.0F
        } catch (e: Exception) {
            0.0f
       }
    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Each set command becomes the state it changes. The first parameter gives the value; if
        // it is missing, a typed default is used.
        return commandList.filterCommands { commandName, parameters ->
            when (commandName) {
                "setReducedTemperature" -> {
                    // A missing parameter gives the value "0" with type FLOAT, which reads back as
                    // 0.0.
                    val param = parameters?.getOrNull(0)
                    arrayOf(
                        DeviceState(
                            name = STATE_REDUCED_TEMPERATURE,
                            type = param?.type ?: CommandParameter.Type.FLOAT,
                            value = param?.value ?: "0"
                        )
                    )
                }
                "setDHWDerogationMode" -> {
                    // A missing parameter stores the text of UNKNOWN, and
                    // getDHWDerogationModeFromState maps that text back to UNKNOWN.
                    val param = parameters?.getOrNull(0)
                    arrayOf(
                        DeviceState(
                            name = STATE_DHW_DEROGATION_MODE,
                            type = param?.type ?: CommandParameter.Type.STRING,
                            value = param?.value ?: DHWDerogationModeState.UNKNOWN.toString()
                        )
                    )
                }
                "setComfortTemperature" -> {
                    // Same fallback as the reduced temperature: "0" with type FLOAT.
                    val param = parameters?.getOrNull(0)
                    arrayOf(
                        DeviceState(
                            name = STATE_COMFORT_ROOM_TEMPERATURE,
                            type = param?.type ?:CommandParameter.Type.FLOAT,
                            value = param?.value ?: "0"
                        )
                    )
                }
                else -> emptyArray()
            }
        }
    }

    companion object {
        private const val STATE_TEMPERATURE = "core:TemperatureState"
        private const val STATE_COMFORT_ROOM_TEMPERATURE = "core:ComfortRoomTemperatureState"
        private const val STATE_REDUCED_TEMPERATURE = "core:ReducedTemperatureState"
        private const val STATE_TIME_PROGRAM = "core:TimeProgramState"
        private const val STATE_OPERATING_MODE = "core:OperatingModeState"
        /**
         * Unlike the other state names, this one uses the "ovp:" prefix instead of "core:".
         */
        private const val STATE_DHW_DEROGATION_MODE = "ovp:DHWDerogationModeState"
    }
}
