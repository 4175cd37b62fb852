package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * On/off is read from the core:OnOffState attribute, not from a device state.
 */
interface OnOffImpl {
    /**
     * On / Off State Management
     */

    /**
     * Get On/Off state (Linked to Attribute : core:OnOffState)
     */
    val currentOnOffState: OnOffState
        get() = OnOffState.fromString(((this as Device).findAttributeWithName("core:OnOffState")?.value.orEmpty()))

    /**
     * Get Command generated from OnOff value
     */
    fun getCommandForOnOff(onOff: OnOffState): Command {
        return DeviceCommandUtils.getCommandForOnOffState(onOff)
    }

    /**
     * Apply On action to the device
     *
     * @param label The label of the execution
     */
    fun applyOn(label: String?): String? {
        // applyOn and applyOff pass false as the third argument, while applyOnOff uses the
        // two-argument call.
        return (this as Device).applyWithCommand(DeviceCommandUtils.getOnCommand(), label, false)
    }

    /**
     * Apply Off action to the device
     *
     * @param label The label of the execution
     */
    fun applyOff(label: String?): String? {
        return (this as Device).applyWithCommand(DeviceCommandUtils.getOffCommand(), label, false)
    }

    /**
     * Apply OnOff action from OnOff Value
     * @param onOff To On or Off
     * @param label The label of the execution
     */
    fun applyOnOff(onOff: OnOffState, label: String?): String? {
        return (this as Device).applyWithCommand(getCommandForOnOff(onOff), label)
    }

    /**
     * Get On/Off state from Action ("name" : core:OnOffState)
     *
     * @param action
     * @return OnOffState
     */
    fun getOnOffStateFromAction(action: Action): OnOffState {
        // The first state named core:OnOffState is used, matched ignoring case; when there is
        // none, an empty string goes to fromString.
        return OnOffState.fromString(
            (this as Device).getStateFromAction(action).firstOrNull { it.name.equals("core:OnOffState", true) }?.value.orEmpty()
        )
    }

    /**
     * Build the expected On/Off state from a setOnOff, on or off command
     */
    fun getDeviceStateFromOnOff(commandList: List<Command>?): List<DeviceState> {
        // Only the first setOnOff, on or off command in the list counts, and a null or empty list
        // gives an empty list.
        return commandList?.takeIf { it.isNotEmpty() }?.firstOrNull {
            it.commandName == "setOnOff" ||
            it.commandName == "on" ||
            it.commandName == "off"
        }?.let {
            listOf(
                DeviceState(
                    "core:OnOffState",
                    CommandParameter.Type.STRING,
                    it.parameters?.getOrNull(0)?.value ?: it.commandName
                )
            )
        } ?: emptyList()
    }
}
