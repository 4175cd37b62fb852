package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Class to control an Alarm Panel Controller
 *
 */
open class AlarmPanelController : Device {

    constructor(json: JSONObject) : super(json)

    /**
     * Method to return the current AnnexState of this device.
     *
     * @return The AnnexState
     */
    val currentAnnexState: EPOSDevicesStates.ArmedState
        get() = getArmedStateFromState(findStateWithName("verisure:AnnexArmedState"))

    /**
     * Method to return the current MainArmTypeState of this device.
     *
     * @return The MainArmTypeState
     */
    val currentMainArmTypeState: EPOSDevicesStates.AlarmPanelMainArmType
        get() = getArmTypeFromState(findStateWithName("verisure:AlarmPanelMainArmTypeState"))

    /**
     * Method to return the current PerimeterState of this device.
     *
     * @return The ArmedState
     */
    val currentPerimeterState: EPOSDevicesStates.ArmedState
        get() = getArmedStateFromState(findStateWithName("verisure:PerimeterArmedState"))

    /**
     * Method to return the MainArmTypeState after applying the given action.
     *
     * @param action The action to apply to this device
     * @return The AlarmPanelMainArmType after applying the action
     */
    fun getMainArmTypeFromAction(action: Action): EPOSDevicesStates.AlarmPanelMainArmType {
        // Only the first matching state counts; if the action carries no main arm type change, the
        // result is UNKNOWN rather than the current state.
        return getStateFromAction(action)
            .firstOrNull { deviceState -> deviceState.name == "verisure:AlarmPanelMainArmTypeState" }
            ?.let { deviceState ->
                getArmTypeFromState(deviceState)
            }
            ?: EPOSDevicesStates.AlarmPanelMainArmType.UNKNOWN
    }

    /**
     * Method to return the PerimeterState of this device after applying the action.
     *
     * @param action The action to apply to this device
     * @return The ArmedState after applying the action
     */
    fun getPerimeterStateFromAction(action: Action): EPOSDevicesStates.ArmedState {
        // As with the main arm type, an action that does not touch the perimeter yields UNKNOWN,
        // not the perimeter's present state.
        return getStateFromAction(action)
            .firstOrNull { deviceState -> deviceState.name == "verisure:PerimeterArmedState" }
            ?.let { deviceState ->
                getArmedStateFromState(deviceState)
            }
            ?: EPOSDevicesStates.ArmedState.UNKNOWN
    }

    /**
     * Method which returns the [EPOSDevicesStates.ArmedState] of this device.
     *
     * @param state The current state of this device
     *
     * @return The [EPOSDevicesStates.ArmedState]
     */
    private fun getArmedStateFromState(state: DeviceState?): EPOSDevicesStates.ArmedState {
        // A missing state and an unrecognised value both map to UNKNOWN, so callers cannot tell an
        // absent state from an unexpected one.
        return state?.let {
            when (it.value) {
                "disarmed" -> EPOSDevicesStates.ArmedState.DISARMED
                "armed" -> EPOSDevicesStates.ArmedState.ARMED
                else -> EPOSDevicesStates.ArmedState.UNKNOWN
            }
        } ?: EPOSDevicesStates.ArmedState.UNKNOWN
    }

    /**
     * Method which returns the [EPOSDevicesStates.AlarmPanelMainArmType] of this device.
     *
     * @param state The [DeviceState] : current state of this device
     *
     * @return The [EPOSDevicesStates.AlarmPanelMainArmType]
     */
    private fun getArmTypeFromState(state: DeviceState?): EPOSDevicesStates.AlarmPanelMainArmType {
        // Values are matched exactly and case-sensitively; "armedDay" and "armedNight" must be
        // spelt as the panel reports them or they fall to UNKNOWN.
        return state?.let {
            when (it.value) {
                "armedDay" -> EPOSDevicesStates.AlarmPanelMainArmType.ARMED_DAY
                "armed" -> EPOSDevicesStates.AlarmPanelMainArmType.ARMED
                "disarmed" -> EPOSDevicesStates.AlarmPanelMainArmType.DISARMED
                "armedNight" -> EPOSDevicesStates.AlarmPanelMainArmType.ARMED_NIGHT
                else -> EPOSDevicesStates.AlarmPanelMainArmType.UNKNOWN
            }
        } ?: EPOSDevicesStates.AlarmPanelMainArmType.UNKNOWN
    }

    /**
     * Getter for the command to arm.
     *
     * Return the command to arm
     */
    val commandForArm: Command
        get() = DeviceCommandUtils.getCommandForArm()

    /**
     * Getter for the command to disarm.
     *
     * Return the command to disarm
     */
    val commandForDisarm: Command
        get() = DeviceCommandUtils.getCommandForDisarm()

    /**
     * Getter for the command to refresh the state.
     *
     * Return the command to refresh the state
     */
    val commandForRefreshState: Command
        get() = DeviceCommandUtils.getCommandForRefreshState()

    /**
     * Getter for the command to arm the annex.
     *
     * Return the command to arm the annex
     */
    val commandForArmAnnex: Command
        get() = DeviceCommandUtils.getCommandForArmAnnex()

    /**
     * Getter for the command to arm the day partial.
     *
     * Return the command to arm the day partial
     */
    val commandForArmPartialDay: Command
        get() = DeviceCommandUtils.getCommandForArmPartialDay()

    /**
     * Getter for the command to arm the night partial.
     *
     * Return the command to arm the night partial
     */
    val commandForArmPartialNight: Command
        get() = DeviceCommandUtils.getCommandForArmPartialNight()

    /**
     * Getter for the command to arm the perimeter.
     *
     * Return the command to arm the perimeter
     */
    val commandForArmPerimeter: Command
        get() = DeviceCommandUtils.getCommandForArmPerimeter()

    /**
     * Getter for the command to disarm the annex.
     *
     * Return the command to disarm the annex
     */
    val commandForDisarmAnnex: Command
        get() = DeviceCommandUtils.getCommandForDisarmAnnex()

    /**
     * Getter for the command to off.
     *
     * Return the command to off
     */
    val commandForOff: Command
        get() = DeviceCommandUtils.getOffCommand()

    /**
     * Method to apply the command to arm on this Device.
     *
     * @param label Label to provide more details about the command
     * @return The execId
     */
    fun applyArm(label: String): String? {
        // Every apply method here passes false for force, so unlike other devices these commands
        // cannot be forced by the caller.
        return applyWithCommand(commandForArm, label, false)
    }

    /**
     * Method to apply the command to disarm on this Device.
     *
     * @param label Label to provide more details about the command
     * @return The execId
     */
    fun applyDisarm(label: String): String? {
        return applyWithCommand(commandForDisarm, label, false)
    }

    /**
     * Method to apply the command to refresh state on this Device.
     *
     * @param label Label to provide more details about the command
     * @return The execId
     */
    fun applyRefreshState(label: String): String? {
        return applyWithCommand(commandForRefreshState, label, false)
    }

    /**
     * Method to apply the command to arm annex on this Device.
     *
     * @param label Label to provide more details about the command
     * @return The execId
     */
    fun applyArmAnnex(label: String): String? {
        return applyWithCommand(commandForArmAnnex, label, false)
    }

    /**
     * Method to apply the command to arm partial day on this Device.
     *
     * @param label Label to provide more details about the command
     * @return The execId
     */
    fun applyArmPartialDay(label: String): String? {
        return applyWithCommand(commandForArmPartialDay, label, false)
    }

    /**
     * Method to apply the command to arm partial night on this Device.
     *
     * @param label Label to provide more details about the command
     * @return The execId
     */
    fun applyArmPartialNight(label: String): String? {
        return applyWithCommand(commandForArmPartialNight, label, false)
    }

    /**
     * Method to apply the command to arm the perimeter on this Device.
     *
     * @param label Label to provide more details about the command
     * @return The execId
     */
    fun applyArmPerimeter(label: String): String? {
        return applyWithCommand(commandForArmPerimeter, label, false)
    }

    /**
     * Method to apply the command to disarm the annex on this Device.
     *
     * @param label Label to provide more details about the command
     * @return The execId
     */
    fun applyDisarmAnnex(label: String): String? {
        return applyWithCommand(commandForDisarmAnnex, label, false)
    }

    /**
     * Method to apply the command to switch off this Device.
     *
     * @param label Label to provide more details about the command
     * @return The execId
     */
    fun applyOff(label: String): String? {
        return applyWithCommand(commandForOff, label, false)
    }

    /**
     * Allows knowing if the device is off.
     *
     * @param action action to be applied.
     */
    fun isOff(action: Action? = null): Boolean {
        // With an action, the main arm type is predicted from that action; without one, the live
        // state is used. An action that does not set the main arm type predicts UNKNOWN, so this
        // is false.
        val canDesactiveAlarm =
            action?.let {
                getMainArmTypeFromAction(action) == EPOSDevicesStates.AlarmPanelMainArmType.DISARMED
            } ?: (currentMainArmTypeState == EPOSDevicesStates.AlarmPanelMainArmType.DISARMED)
        // The perimeter follows the same rule: predicted from the action when one is given,
        // otherwise read from the live state.
        val canDeactivatePerimeter =
            action?.let {
                getPerimeterStateFromAction(action) == EPOSDevicesStates.ArmedState.DISARMED
            } ?: (currentPerimeterState == EPOSDevicesStates.ArmedState.DISARMED)
        // Both the main panel and the perimeter must be disarmed; the annex state is not checked.
        return canDesactiveAlarm && canDeactivatePerimeter
    }

    /**
     * Method to return the DeviceState from a list of commands.
     *
     * @param commandList The list of commands that have been applied to this device.
     * @return The list of DeviceState after filtering the commands given
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // A null or empty list returns early, so filterCommands never sees null.
        if (commandList.isNullOrEmpty()) return listOf()

        // Each command name maps to the states it would produce; "arm", "armPartialDay" and
        // "armPartialNight" all write the same main arm type state with different values, so the
        // last such command in the list decides the prediction.
        return commandList.filterCommands { commandName: String, parameters: List<CommandParameter>? ->
            when (commandName) {
                "arm" -> {
                    listOf(
                        DeviceState(
                            "verisure:AlarmPanelMainArmTypeState",
                            CommandParameter.Type.STRING,
                            "armed"
                        )
                    )
                }

                "armPartialDay" -> {
                    listOf(
                        DeviceState(
                            "verisure:AlarmPanelMainArmTypeState",
                            CommandParameter.Type.STRING,
                            "armedDay"
                        )
                    )
                }

                "armPartialNight" -> {
                    listOf(
                        DeviceState(
                            "verisure:AlarmPanelMainArmTypeState",
                            CommandParameter.Type.STRING,
                            "armedNight"
                        )
                    )
                }

                "armPerimeter" -> {
                    // Arming the perimeter changes only the perimeter state; the main arm type
                    // keeps its current value.
                    listOf(
                        DeviceState(
                            "verisure:PerimeterArmedState",
                            CommandParameter.Type.STRING,
                            "armed"
                        )
                    )
                }

                "off" -> {
                    // "off" is the only command that clears all three states at once: main arm
                    // type, perimeter and annex all become "disarmed".
                    listOf(
                        DeviceState(
                            "verisure:AlarmPanelMainArmTypeState",
                            CommandParameter.Type.STRING,
                            "disarmed"
                        ),
                        DeviceState(
                            "verisure:PerimeterArmedState",
                            CommandParameter.Type.STRING,
                            "disarmed"
                        ),
                        DeviceState(
                            "verisure:AnnexArmedState",
                            CommandParameter.Type.STRING,
                            "disarmed"
                        )
                    )
                }

                else -> {
                    // Unknown commands, including "disarm", "armAnnex", "disarmAnnex" and
                    // "refreshState", predict no state change.
                    listOf()
                }
            }.toTypedArray()
        }
    }
}
