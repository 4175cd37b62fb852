package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * This device is a pool roller shutter
 */
open class SwimmingPoolRollerShutter(jsonObject: JSONObject) : Device(jsonObject) {


    /**
     * Opens the swimming pool roller shutter.
     *
     * @param label
     * @return the exec id if set
     */
    fun open(label: String): String? = applyWithCommand(
            DeviceCommandUtils.getOpenCommand(),
            label,
            false
        )

    /**
     * Closes the swimming pool roller shutter.
     *
     * @param label
     * @return the exec id if set
     */
    fun close(label: String): String? = applyWithCommand(
                DeviceCommandUtils.getCloseCommand(),
                label,
                false
            )

    /**
     * Stops the swimming pool roller shutter.
     *
     * @param label
     * @return the exec id if set
     */

    fun stop(label: String): String? = applyWithCommand(
        DeviceCommandUtils.getCommandForStop(),
        label,
        false
    )

    /**
     * Refreshes the closure of the swimming pool roller shutter.
     *
     * @param label
     * @return the exec id if set
     */
    fun refreshClosure(label: String): String? = applyWithCommand(
        DeviceCommandUtils.getCommandForRefreshClosure(),
        label,
        false
    )

    /**
     * Returns the open close state.
     *
     * @return OpenCloseState representing the open close state, UNKNOWN if value isn't a SwimmingPoolRollerShutter's openCloseState
     */
    fun getOpenCloseState(): EPOSDevicesStates.OpenCloseStates {
        // The state name here is "core:OpenClosedState", not "core:OpenCloseState".
        val state = findStateWithName("core:OpenClosedState")
        // A missing state maps to UNKNOWN, and values that fromString does not recognise are
        // handled by fromString itself.
        return state?.let {
            EPOSDevicesStates.OpenCloseStates.fromString(_stateStr = state.value)
        } ?: EPOSDevicesStates.OpenCloseStates.UNKNOWN
    }

    /**
     * Returns the open close partial state.
     *
     * @return ClosedState representing the open closed partial state state, UNKNOWN if value isn't a SwimmingPoolRollerShutter's rollerShutterClosureState
     */
    fun getRollerShutterClosureState(): EPOSDevicesStates.OpenClosedPartialState {
        // A missing "core:RollerShutterClosureState" maps to UNKNOWN.
        val state = findStateWithName("core:RollerShutterClosureState")
        return state?.let {
            EPOSDevicesStates.OpenClosedPartialState.fromString(state.value)
        } ?: EPOSDevicesStates.OpenClosedPartialState.UNKNOWN
    }

    /**
     * Sets the OpenCloseState of the device.
     *
     * @param state the state to set, open or close
     * @param label
     * @return the exec id if set
     */
    fun setOpenCloseState(state: EPOSDevicesStates.OpenCloseStates, label: String): String? = applyWithCommand(
            getOpenCloseStateCommand(state),
            label,
            false
        )

    override fun getStateFromCommandList(commandList: List<Command>): MutableList<DeviceState> {
        val deviceStates = mutableListOf<DeviceState>()
        // Only parse the first command
        if (commandList?.isNotEmpty() == true) {
            // Only the first command is considered; a command with null or empty parameters yields
            // no state.
            val deviceState = commandList[0].let { command ->
                command.parameters?.takeIf { it.isNotEmpty() }?.let {
                     when (command.commandName) {
                        "open" -> DeviceState().apply {
                                name = "open"
                                // The value is taken from the first parameter only; any further
                                // parameters are dropped.
                                value = it.first().value
                            }
                        "closed" -> DeviceState().apply {
                                // The command name "closed" produces a state named "close", so the
                                // state name differs from the command name.
                                name = "close"
                                value = it.first().value
                            }
                        else -> null
                    }
                }
            }

            // An unrecognised command name gives null, which leaves the list empty rather than
            // adding an entry.
            deviceState?.let {
                deviceStates.add(it)
            }
        }
        // The result is always a fresh mutable list with zero or one entry.
        return deviceStates
    }

    /**
     * Get the open command
     *
     * @return Command
     */
    val openCommand: Command
        get() = DeviceCommandUtils.getOpenCommand()

    /**
     * Get the close command
     *
     * @return Command
     */
    val closeCommand: Command
        get() = DeviceCommandUtils.getCloseCommand()

    /**
     * Get [DeviceCommandUtils.getCommandForStop] command
     *
     * @return Command
     */
    val stopCommand: Command
        get() = DeviceCommandUtils.getCommandForStop()

    /**
     * Get [DeviceCommandUtils.getCommandForRefreshClosure] command
     *
     * @return Command
     */
    val refreshClosureCommand: Command
        get() = DeviceCommandUtils.getCommandForRefreshClosure()
    /**
     * Get the command to set the device in a defined state
     *
     */
    fun getOpenCloseStateCommand(state: EPOSDevicesStates.OpenCloseStates): Command? {
        // UNKNOWN leaves command null, so setOpenCloseState passes a null command to
        // applyWithCommand.
        var command: Command? = null
        when (state) {
            EPOSDevicesStates.OpenCloseStates.CLOSE -> command = DeviceCommandUtils.getCloseCommand()
            EPOSDevicesStates.OpenCloseStates.OPEN -> command = DeviceCommandUtils.getOpenCommand()
            EPOSDevicesStates.OpenCloseStates.UNKNOWN -> {}
        }
        return command
    }
}
