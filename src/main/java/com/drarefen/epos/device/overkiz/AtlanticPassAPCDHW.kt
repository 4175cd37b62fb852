/*
 * Models a domestic-hot-water device. It reads its own DHW states as typed values, and takes the
 * operating mode and part of its executing flag from an associated AtlanticPassAPCHeatPump. It
 * sends on/off, boost and mode commands through applyWithCommand. getStateFromCommandList predicts
 * the on/off states that pending commands would set, and the …FromAction helpers read those states
 * for a given action instead of the live ones.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toFloat
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class AtlanticPassAPCDHW(json: JSONObject) : Device(json) {
    /**
     * Looked up from getAssociatedDevice() on every access, and null when no associated device is
     * an AtlanticPassAPCHeatPump, so every reader below must handle that case.
     */
    val mainComponent: AtlanticPassAPCHeatPump?
        get() = getAssociatedDevice().filterIsInstance<AtlanticPassAPCHeatPump>().firstOrNull()

    /**
     * Reads true when either the heat pump or this device is executing. The setter only writes
     * this device's own flag, so after setting false it can still read true while the heat pump
     * runs.
     */
    override var isExecuting: Boolean
        get() {
            return mainComponent?.isExecuting == true || super.isExecuting
        }
        set(value) {
            super.isExecuting = value
        }

    val targetTemperature get() = "core:TargetDHWTemperatureState".state(this).toFloat()

    val dhwDerogationAvailabilityState
        get() = EPOSDevicesStates.AvailabilityState
            .fromString("core:DHWDerogationAvailabilityState".stateValue(this))

    /**
     * The operating mode is held by the heat pump, not here; with no heat pump the value is
     * UNKNOWN rather than null.
     */
    val passAPCOperatingMode: EPOSDevicesStates.PassAPCOperatingModeState
        get() = mainComponent?.passAPCOperatingModeState
            ?: EPOSDevicesStates.PassAPCOperatingModeState.UNKNOWN


    val passAPCDHWConfigurationState
        get() = EPOSDevicesStates.PassAPCDHWConfigurationState
            .fromString("io:PassAPCDHWConfigurationState".stateValue(this))

    val passAPCDHWModeState
        get() = EPOSDevicesStates.PassAPCDHWModeState
            .fromString("io:PassAPCDHWModeState".stateValue(this))

    val passAPCDHWProfileState
        get() = EPOSDevicesStates.PassAPCDHWProfileState
            .fromString("io:PassAPCDHWProfileState".stateValue(this))

    /**
     * Parsed by the private helper it shares with getBoostOnOffStateFromAction, so live values and
     * action-derived values are read the same way.
     */
    val boostOnOffState
        get() = getBoostOnOffStateFromState("core:BoostOnOffState".state(this))

    val dhwOnOffState
        get() = getDHWOnOffStateFromState("core:DHWOnOffState".state(this))

    /**
     * Parses the same way as boostOnOffState, but takes the state that stateFrom finds for the
     * given action instead of the device's current one.
     */
    fun getBoostOnOffStateFromAction(action: Action?): EPOSDevicesStates.OnOffState? =
        getBoostOnOffStateFromState("core:BoostOnOffState".stateFrom(this, action))

    private fun getBoostOnOffStateFromState(foundState: DeviceState?) =
        EPOSDevicesStates.OnOffState.fromString(foundState?.value)

    fun getDHWOnOffStateFromAction(action: Action?) =
        getDHWOnOffStateFromState("core:DHWOnOffState".stateFrom(this, action))

    private fun getDHWOnOffStateFromState(foundState: DeviceState?) =
        EPOSDevicesStates.OnOffState.fromString(foundState?.value)

    /**
     * Each of the three set… methods builds one command through DeviceCommandUtils and passes it
     * with the caller's label and false to applyWithCommand, returning what that returns.
     */
    fun setDHWOnOffState(state: EPOSDevicesStates.OnOffState, label: String?) = applyWithCommand(
        DeviceCommandUtils.getCommandForSetDHWOnOffState(state),
        label,
        false
    )

    fun setPassAPCDHWMode(state: EPOSDevicesStates.PassAPCDHWModeState, label: String?) =
        applyWithCommand(
            DeviceCommandUtils.getCommandForSetPassAPCDHWMode(state),
            label,
            false
        )

    fun setBoostOnOffState(state: EPOSDevicesStates.OnOffState, label: String?) = applyWithCommand(
        DeviceCommandUtils.getCommandForSetBoostOnOffState(state),
        label,
        false
    )

    /**
     * Predicts the states a command list will produce. setDHWOnOffState and setBoostOnOffState
     * each yield one state holding their first parameter, so setBoostOnOffState with parameter
     * "on" gives core:BoostOnOffState = "on". A missing parameter gives type STRING with an empty
     * value, and any other command yields nothing.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return commandList.filterCommands { commandName, parameters ->
            when (commandName) {
                "setDHWOnOffState" -> arrayOf(
                    DeviceState(
                        name = "core:DHWOnOffState",
                        type = parameters?.firstOrNull()?.type ?: CommandParameter.Type.STRING,
                        value = parameters?.firstOrNull()?.value ?: ""
                    )
                )
                "setBoostOnOffState" -> arrayOf(
                    DeviceState(
                        name = "core:BoostOnOffState",
                        type = parameters?.firstOrNull()?.type ?: CommandParameter.Type.STRING,
                        value = parameters?.firstOrNull()?.value ?: ""
                    )
                )
                else -> emptyArray()
            }
        }
    }

}
