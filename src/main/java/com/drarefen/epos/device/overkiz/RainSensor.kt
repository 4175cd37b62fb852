/*
 * Reads a rain sensor's state, all keyed on the single state name core:RainState: the current
 * value comes from the device's stored states, an action's value from the states it yields, and
 * commands of that name turn into string states. A missing or differently named state maps to
 * RainState.UNKNOWN.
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
import org.json.JSONObject

open class RainSensor(jsonObject: JSONObject) : Sensor(jsonObject) {

    override fun getHistoryState(): String {
        return HISTORY_STATE
    }

    val currentRainState: EPOSDevicesStates.RainState
        get() {
            return getRainStateFromState(findStateWithName(getHistoryState()))
        }

    /**
     * Picks the first state whose name matches ignoring case and decodes it; with no match the
     * result is UNKNOWN.
     */
    fun getRainStateFromAction(action: Action?): EPOSDevicesStates.RainState {
        for (deviceState in getStateFromAction(action)) {
            if (deviceState.name.equals(getHistoryState(), ignoreCase = true)) {
                return getRainStateFromState(deviceState)
            }
        }

        return EPOSDevicesStates.RainState.UNKNOWN
    }

    /**
     * Needs an exact name match, unlike the case-insensitive scan above.
     */
    fun getRainStateFromState(state: DeviceState?): EPOSDevicesStates.RainState {
        return state?.let {
            if (state.name == HISTORY_STATE) EPOSDevicesStates.RainState.fromString(state.value) else EPOSDevicesStates.RainState.UNKNOWN
        } ?: EPOSDevicesStates.RainState.UNKNOWN
    }

    /**
     * Each core:RainState command becomes one string state holding its first parameter, empty when
     * absent; other commands add nothing.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        if (commandList.isNullOrEmpty()) {
            return emptyList()
        }

        return commandList.filterCommands { name, parameters ->
            when (name) {
                HISTORY_STATE -> arrayOf(
                    DeviceState(HISTORY_STATE,
                    CommandParameter.Type.STRING,
                    parameters?.getSafe(0)?.getValue() ?: "")
                )
                else -> emptyArray()
            }
        }
    }

    companion object {
        const val HISTORY_STATE: String = "core:RainState"
    }
}
