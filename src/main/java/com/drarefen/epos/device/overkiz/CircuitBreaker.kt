/*
 * Drives an on/off circuit breaker through the core:OnOffState state. Both switch methods call
 * refreshYokisStates before they queue the on or off command built by DeviceCommandUtils.
 * getStateFromCommandList maps queued on and off commands back to the state values "on" and "off",
 * so the expected state is known before the device confirms it. Reading the current state, a state
 * from an Action or a raw state all go through the shared companion converter.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.refreshYokisStates
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils
import kotlin.jvm.JvmStatic
import org.json.JSONObject

open class CircuitBreaker(json: JSONObject) :
    Device(json) {

    val currentState: EPOSDevicesStates.OnOffState
        get() = getOnOffStateFromState("core:OnOffState".state(this))

    fun getOnOffStateFromAction(action: Action?): EPOSDevicesStates.OnOffState {
        return getOnOffStateFromState("core:OnOffState".stateFrom(this, action))
    }

    /**
     * refreshYokisStates runs first, ahead of applyWithCommand, and the method returns
     * applyWithCommand's result for the queued command.
     */
    fun applySwitchOn(label: String?): String? {
        this.refreshYokisStates("refresh", 3)
        return applyWithCommand(
            DeviceCommandUtils.getCommandForState(EPOSDevicesStates.OnOffState.ON),
            label,
            false
        )
    }

    fun applySwitchOff(label: String?): String? {
        this.refreshYokisStates("refresh", 3)
        return applyWithCommand(
            DeviceCommandUtils.getCommandForState(EPOSDevicesStates.OnOffState.OFF),
            label,
            false
        )
    }

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return commandList.filterCommands { name, params ->
            when (name) {
                "on" -> arrayOf(
                    DeviceState(
                        "core:OnOffState",
                        CommandParameter.Type.STRING,
                        "on"
                    )
                )
                "off" -> arrayOf(
                    DeviceState(
                        "core:OnOffState",
                        CommandParameter.Type.STRING,
                        "off"
                    )
                )
                else -> arrayOf()
            }
        }
    }

    companion object {
        @JvmStatic
        fun getOnOffStateFromState(state: DeviceState?): EPOSDevicesStates.OnOffState {
            if (state != null) {
                return if (DeviceStateUtils.getValueForDeviceStateValue(state) == 100) {
                    EPOSDevicesStates.OnOffState.ON
                } else {
                    EPOSDevicesStates.OnOffState.OFF
                }
            }
            return EPOSDevicesStates.OnOffState.UNKNOWN
        }
    }
}
