package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Class to control an Alarm Zone Controller
 *
 */
open class AlarmZoneController : Device {

    constructor(json: JSONObject) : super(json)

    /**
     * Method which returns the [EPOSDevicesStates.OnOffState] of this device.
     *
     * @return The [EPOSDevicesStates.OnOffState]
     */
    val currentOnOffState: EPOSDevicesStates.OnOffState
        get() = getOnOffStateFromState(findStateWithName("core:OnOffState"))

    /**
     * Method which returns the [EPOSDevicesStates.OnOffState] of this device.
     *
     * @param state The current state of this device
     *
     * @return The [EPOSDevicesStates.OnOffState]
     */
    fun getOnOffStateFromState(state: DeviceState?): EPOSDevicesStates.OnOffState {

        // A null state passes null to fromString, so whatever fromString returns for null is the
        // result for an absent state.
        return EPOSDevicesStates.OnOffState.fromString(state?.value)
    }

    /**
     * Method which returns the command for this on/off state.
     *
     * @param state The on/off state to transform into command
     * @return The command for the state given
     */
    fun getCommandForOnOffState(state: EPOSDevicesStates.OnOffState) =
        DeviceCommandUtils.getCommandForState(state)

    /**
     * Method to apply the switch on on this Device.
     *
     * @param label Optional label to provide more details about the command
     * @return The execId
     */
    fun applySwitchOn(label: String?, force: Boolean = false): String? {
        // Unlike the alarm panel, the caller may force this command through the force flag.
        return applyWithCommand(getCommandForOnOffState(EPOSDevicesStates.OnOffState.ON), label, force)
    }

    /**
     * Method to apply the switch off on this Device.
     *
     * @param label Optional label to provide more details about the command
     * @return The execId
     */
    fun applySwitchOff(label: String?, force: Boolean = false): String? {
        return applyWithCommand(getCommandForOnOffState(EPOSDevicesStates.OnOffState.OFF), label, force)
    }

    /**
     * Method to return the DeviceState from a list of commands.
     *
     * @param commandList The list of commands that have been applied to this device.
     * @return The list of DeviceState after filtering the commands given
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        if (commandList.isNullOrEmpty()) return listOf()

        // Exactly one state is produced per command; any command other than "on" or "off" yields
        // an empty DeviceState instead of nothing.
        return commandList.filterCommands { commandName: String, parameters: List<CommandParameter>? ->
            val onOffState = when (commandName) {
                "on" -> DeviceState("core:OnOffState", CommandParameter.Type.STRING, "on")
                "off" -> DeviceState("core:OnOffState", CommandParameter.Type.STRING, "off")
                else -> DeviceState()
            }
            listOf(onOffState).toTypedArray()
        }
    }

}
