package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.any
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * Mixin for device classes; default methods cast this to Device, so an implementor that is not a
 * Device fails with ClassCastException.
 */
interface IOnOffImpl {

    /**
     * Turns a device on or off
     *
     * @param onOff the desire state
     * @param label it may be used as a command id
     * @param device the device to control
     * @return id of the command
     */
    fun applyOnOff(onOff: EPOSDevicesStates.OnOffState, label: String, device: Device = (this as Device)): String? {
        // Uses the applyWithCommand overload without the trailing flag, unlike applyOn/applyOff,
        // which pass false.
        return device.applyWithCommand(getCommandForOnOff(onOff), label)
    }

    /**
     * Get the action to apply for change the state of a OnOff device
     *
     * @param onOff New state
     * @return action to apply
     */
    fun getCommandForOnOff(onOff: EPOSDevicesStates.OnOffState): Command {
        return DeviceCommandUtils.getCommandForOnOffState(onOff)
    }

    /**
     * Turns this device on
     */
    fun applyOn(label: String) = (this as Device).applyWithCommand(DeviceCommandUtils.getOnCommand(), label, false)

    /**
     * Turns this device off
     */
    fun applyOff(label: String) = (this as Device).applyWithCommand(DeviceCommandUtils.getOffCommand(), label, false)

    /**
     * Get the current state for a particular device implementing ONOFFABLE
     *
     * @return OnOffState ON, OFF or UNKNOWN in case of failure
     */
    fun getCurrentOnOffState(): EPOSDevicesStates.OnOffState {
        return EPOSDevicesStates.OnOffState.fromString("core:OnOffState".stateValue(this as Device))
    }

    /**
     * Get state of ONOFFABLE from action
     */
    fun getOnOffStateFromAction(action: Action): EPOSDevicesStates.OnOffState {
        // A null from find, when the action carries no core:OnOffState, falls through to UNKNOWN.
        return getOnOffStateFromState((this as Device).getStateFromAction(action).find { it.name == "core:OnOffState" })
    }

    /**
     * Get state of ONOFFABLE from state
     */
    fun getOnOffStateFromState(deviceState: DeviceState?): EPOSDevicesStates.OnOffState {
        val value = deviceState?.value
        // Case-insensitive match on the enum name, UNKNOWN when nothing matches
        return EPOSDevicesStates.OnOffState::class.java.enumConstants?.firstOrNull {
            // A null value never matches, so a missing state or value yields UNKNOWN.
            value?.equals(it.toString(), ignoreCase = true) ?: false
        } ?: EPOSDevicesStates.OnOffState.UNKNOWN
    }

    /**
     * OnOff state from the command
     *
     * @param commandList list of command of the action
     *
     * @return state of ON/OFF
     */
    @DeviceStateFromCommand
    fun getOnOffFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        return commandList?.find {
            // Only the first matching command counts; setOnOff must match any(…, 1) while
            // "on"/"off" match by name alone.
            it.any("setOnOff", 1) || it.commandName == "on" || it.commandName == "off"
        }?.let {
            listOf(
                DeviceState(name = "core:OnOffState", type = CommandParameter.Type.STRING).apply {
                    // A setOnOff without a first parameter gives an empty value, which
                    // getOnOffStateFromState maps to UNKNOWN.
                    value = when (it.commandName) {
                        "on" -> "on"
                        "off" -> "off"
                        "setOnOff" -> it.parameters?.getOrNull(0)?.value ?: ""
                        else -> ""
                    }
                }
            )
        } ?: emptyList()
    }

    companion object {
        const val FEATURE_NAME = "onOff"
    }
}
