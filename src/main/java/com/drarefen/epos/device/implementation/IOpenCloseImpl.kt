package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * Default methods cast this to Device, so only Device subclasses may implement this.
 */
interface IOpenCloseImpl {
    /**
     * Open or close a device
     *
     * @param openClose the desire state
     * @param label it may be used as a command id
     * @return id of the command
     */
    fun applyOpenClose(openClose: EPOSDevicesStates.OpenCloseStates, label: String): String? {
        return (this as Device).applyWithCommand(getCommandForOpenClose(openClose), label)
    }

    /**
     * Shortcut for `applyOpenClose(EPOSDevicesStates.OpenCloseStates.OPEN, label)`
     */
    fun applyOpen(label: String) = (this as Device).applyWithCommand(getCommandForOpenClose(EPOSDevicesStates.OpenCloseStates.OPEN), label, false)

    /**
     * Shortcut for `applyOpenClose(EPOSDevicesStates.OpenCloseStates.CLOSE, label)`
     */
    fun applyClose(label: String) = (this as Device).applyWithCommand(getCommandForOpenClose(EPOSDevicesStates.OpenCloseStates.CLOSE), label, false)

    /**
     * Get the action to apply for change the state of a OpenClose device
     *
     * @param openClose New state
     * @return action to apply
     */
    fun getCommandForOpenClose(openClose: EPOSDevicesStates.OpenCloseStates): Command? {
        // UNKNOWN has no command and yields null, which is passed on to applyWithCommand as is.
        return when(openClose) {
            EPOSDevicesStates.OpenCloseStates.OPEN -> DeviceCommandUtils.getOpenCommand()
            EPOSDevicesStates.OpenCloseStates.CLOSE -> DeviceCommandUtils.getCloseCommand()
            EPOSDevicesStates.OpenCloseStates.UNKNOWN -> null
        }
    }

    /**
     * Get the open/close state for a particular device implementing OPENCLOSABLE
     */
    fun getCurrentOpenCloseState(): EPOSDevicesStates.OpenCloseStates {
        // The state name is "core:OpenClosedState", not "OpenClose"; it must match the name
        // written by getOpenCloseFeatureStateFromCommandList.
        return EPOSDevicesStates.OpenCloseStates.fromString("core:OpenClosedState".stateValue(this as Device))
    }

    /**
     * Get state of OPENCLOSABLE from action
     */
    fun getOpenCloseStateFromAction(action: Action): EPOSDevicesStates.OpenCloseStates {
        return getOpenCloseStateFromState((this as Device).getStateFromAction(action).find { it.name == "core:OpenClosedState" })
    }

    /**
     * Get state of OPENCLOSABLE from state
     */
    fun getOpenCloseStateFromState(deviceState: DeviceState?): EPOSDevicesStates.OpenCloseStates {
        val value = deviceState?.value
        // Case-insensitive match on the enum name, UNKNOWN when nothing matches
        return EPOSDevicesStates.OpenCloseStates::class.java.enumConstants?.firstOrNull {
            // Matches against the enum's toString, so the value "closed" only maps to CLOSE if
            // that constant's string is "closed".
            value?.equals(it.toString(), ignoreCase = true) ?: false
        } ?: EPOSDevicesStates.OpenCloseStates.UNKNOWN
    }

    /**
     * OpenClose state from the command
     *
     * @param commandList list of command of the action
     *
     * @return state of OpenClose
     */
    @DeviceStateFromCommand
    fun getOpenCloseFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        return commandList?.find {
            // Both imperative ("open") and past ("opened") names are accepted; the first matching
            // command wins.
            it.commandName == "open" || it.commandName == "close" || it.commandName == "opened" || it.commandName == "closed"
        }?.let {
            listOf(
                DeviceState(name = "core:OpenClosedState", type = CommandParameter.Type.STRING).apply {
                    // Values are normalised to "open" and "closed", the strings
                    // getOpenCloseStateFromState compares to.
                    value = when (it.commandName) {
                        "open", "opened" -> "open"
                        "close", "closed" -> "closed"
                        else -> ""
                    }
                }
            )
        } ?: emptyList()
    }



    companion object {
        const val FEATURE_NAME = "openClose"
    }
}
