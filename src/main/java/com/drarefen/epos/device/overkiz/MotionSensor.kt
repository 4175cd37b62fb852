/*
 * Works out occupancy for a motion sensor from core:OccupancyState. The device's stored value is
 * mapped through MotionState.fromString. States taken from an action are judged by number instead,
 * and only 100 means a person is in. getStateFromCommandList turns that state's commands into
 * INTEGER DeviceState entries and drops every other command.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.extension.list.getSafe
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

open class MotionSensor(jsonObject: JSONObject) : Sensor(jsonObject) {

    companion object {
        const val HISTORY_STATE: String = "core:OccupancyState"
    }

    override fun getHistoryState(): String {
        return HISTORY_STATE
    }

    fun getMotionState(): EPOSDevicesStates.MotionState {
        val value = getValueForDeviceStateName(HISTORY_STATE)
        return EPOSDevicesStates.MotionState.fromString(value)
    }

    /**
     * This compares the raw string exactly, so case matters here, unlike the name match in
     * getMotionStateFromAction. Any other value, including a missing one, gives false.
     */
    fun hasDetectedMotion(): Boolean {
        val value = getValueForDeviceStateName(HISTORY_STATE)
        return value == "personInside"
    }

    /**
     * Uses the first state whose name equals the history state, ignoring case. Later matching
     * states are never looked at, and if nothing matches the result is UNKNOWN.
     */
    fun getMotionStateFromAction(action: Action?): EPOSDevicesStates.MotionState {
        val deviceStates = getStateFromAction(action)
        for (deviceState in deviceStates) {
            if (deviceState.name.equals(getHistoryState(), ignoreCase = true)) {
                return getMotionStateFromState(deviceState)
            }
        }
        return EPOSDevicesStates.MotionState.UNKNOWN
    }

    /**
     * Only an exact value of 100 gives PERSON_IN, so 0 or 99 both give NO_PERSON. A null state
     * gives UNKNOWN.
     */
    fun getMotionStateFromState(deviceState: DeviceState?): EPOSDevicesStates.MotionState {
        return deviceState?.let {
            if (DeviceStateUtils.getExactDeviceStateValue(it) == 100)
                EPOSDevicesStates.MotionState.PERSON_IN
            else
                EPOSDevicesStates.MotionState.NO_PERSON
        } ?: EPOSDevicesStates.MotionState.UNKNOWN
    }

    /**
     * Each core:OccupancyState command becomes one INTEGER DeviceState holding its first
     * parameter's value. If there is no first parameter, the value is an empty string.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        if (commandList.isNullOrEmpty()) return emptyList()
        return commandList.filterCommands { commandName, commandParameters ->
            when (commandName) {
                HISTORY_STATE -> arrayOf(
                    DeviceState(
                        commandName,
                        CommandParameter.Type.INTEGER,
                        commandParameters?.getSafe(0)?.value.orEmpty()
                    )
                )

                else -> emptyArray()
            }
        }
    }
}
