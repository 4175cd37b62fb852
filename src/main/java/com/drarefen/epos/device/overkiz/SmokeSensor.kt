package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.Sensor
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.extension.list.getSafe
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * smoke detector/sensor
 */
open class SmokeSensor (jsonObject: JSONObject): Sensor(jsonObject) {
    /**
     * Starts a short check event trigger on the smoke sensor.
     *
     * @param label
     * @return exec id in string
     */
    fun startCheckEventTrigger(label: String): String? = applyWithCommand(
            DeviceCommandUtils.getCommandForCheckEventTrigger("short"),
            label,
            false
        )

    /**
     * Gets current smoke state
     *
     * @return the current smoke state, UNKNOWN if the state isn't found
     */
    fun getCurrentSmokeState(): EPOSDevicesStates.SmokeStates = getSmokeStateFromState(findStateWithName(HISTORY_STATE))

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // A null or empty command list yields an empty list before any filtering is done.
        if (commandList.isNullOrEmpty()) {
            return emptyList()
        }
        // Only "core:SmokeState" commands yield a state; its value is the first parameter, or an
        // empty string when there are no parameters.
        return commandList.filterCommands { name, parameters ->
            when (name) {
                "core:SmokeState" -> arrayOf(
                        DeviceState(
                                name = "core:SmokeState",
                                type = CommandParameter.Type.STRING,
                                value = parameters?.getSafe(0)?.value ?: ""))
                else -> arrayOf()
            }
        }
    }

    /**
     * The smoke history is read from the same state name that getStateFromCommandList emits, so
     * both stay in step.
     */
    override fun getHistoryState(): String = HISTORY_STATE

    /**
     * Get the device level of battery for sensor
     *
     */
    fun getMaintenanceSensorPartBatteryState(): EPOSDevicesStates.MaintenanceBatteryState =
            EPOSDevicesStates.MaintenanceBatteryState.fromString(
                    _value = getValueForDeviceStateName("io:MaintenanceSensorPartBatteryState")
            )

    /**
     * Get the device level of battery for radio
     *
     */
    fun getMaintenanceRadioPartBatteryState(): EPOSDevicesStates.MaintenanceBatteryState =
            EPOSDevicesStates.MaintenanceBatteryState.fromString(
                    _value = getValueForDeviceStateName("io:MaintenanceRadioPartBatteryState")
            )


    /**
     * Get smoke state from action - parse the action and return the SensorState
     * associated with this action
     *
     * @param action Action to parse
     * @return The SmokeState if found, otherwise SmokeState.UNKNOWN
     */
    fun getSmokeStateFromAction(action: Action?): EPOSDevicesStates.SmokeStates {
        // Return as soon as a state matches
        getStateFromAction(action).forEach {
            // Names are compared case-insensitively, and only the first matching state is
            // converted; later matches are ignored.
            if (it.name.equals(getHistoryState(), true))
            {
                return getSmokeStateFromState(it)
            }
        }
        // Also reached when the action is null or produces no state named "core:SmokeState".
        return EPOSDevicesStates.SmokeStates.UNKNOWN
    }


    /**
     * Indicates whether smoke has been detected
     *
     * @return True if smoke has been detected, otherwise false
     */
    fun isSmokeDetected(): Boolean = getCurrentSmokeState() == EPOSDevicesStates.SmokeStates.DETECTED

    companion object {
        /**
         * Identifier to retrieve the state from a state list
         * State identifier
         */
        const val HISTORY_STATE :String= "core:SmokeState"

        /**
         * Get smoke state from a state - parse the state and return the SensorState
         * associated with this state
         *
         * @param state DeviceState to parse
         * @return The SmokeState if found, otherwise SmokeState.UNKNOWN
         */
        fun getSmokeStateFromState(state: DeviceState?): EPOSDevicesStates.SmokeStates = state?.let {
            // A null state gives UNKNOWN; otherwise the mapping of the raw value is left to
            // SmokeStates.fromString.
            EPOSDevicesStates.SmokeStates.fromString(state.value)
        } ?: EPOSDevicesStates.SmokeStates.UNKNOWN
    }
}
