package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.any
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils

/**
 * Mixin for dimmable devices; every default that uses the device casts this to Device.
 */
interface IDimmingImpl {
    companion object {
        const val FEATURE_NAME = "dimming"
    }

    /**
     * Retrieves the command for setting the intensity of a device.
     *
     * @param intensity the intensity value to be set, represented as an integer.
     * @return a [Command] object containing the intensity setting.
     */
    fun getCommandForIntensity(intensity: Int): Command {
        // The integer range accepted for intensity is left to DeviceCommandUtils.
        return DeviceCommandUtils.getCommandForIntensityOnly(intensity)
    }

    /**
     * Returns the command to set the light intensity to a memorized level.
     *
     * This function creates and returns a "setIntensity" command whose single string parameter
     * is the given `EPOSDevicesStates.MemorizeLightIntensity` value.
     *
     * @param memorized The memorized light intensity level.
     * @return A [Command] object representing the action to set the memorized light intensity.
     */
    fun getCommandForIntensity(memorized: EPOSDevicesStates.MemorizeLightIntensity): Command {
        // Same command name as the integer overload, but the parameter is sent as a STRING holding
        // the enum's toString(), so renaming enum entries changes what is sent.
        return Command("setIntensity").also {
            it.addParameter(CommandParameter(memorized.toString(), CommandParameter.Type.STRING))
        }
    }

    /**
     * Sets the intensity of a device by applying a command with the specified intensity level.
     * This function generates the corresponding intensity command based on the given integer value
     * and applies it using the provided label.
     *
     * @param intensity Integer value for the light intensity.
     * @param label The label associated with the command.
     */
    fun applySetIntensity(intensity: Int, label: String): String? {
        // Throws ClassCastException if the implementing class is not a Device.
        return (this as Device).applyWithCommand(getCommandForIntensity(intensity), label)
    }

    /**
     * Applies a memorized light intensity command to the device.
     *
     * This function takes a memorized light intensity state from the `EPOSDevicesStates` class
     * and applies the corresponding light intensity command to the device.
     *
     * @param memorized The memorized light intensity state to be applied.
     * @param label A label for the command.
     * @return A string representing the result of applying the intensity command.
     */
    fun applySetIntensity(memorized: EPOSDevicesStates.MemorizeLightIntensity, label: String): String? {
        return (this as Device).applyWithCommand(getCommandForIntensity(memorized), label)
    }

    /**
     * Retrieves the current intensity of the device.
     *
     * This property reads the device's "core:LightIntensityState" state
     * and converts it to an intensity value.
     *
     * @return the current intensity value of the device as an integer.
     */
    val currentIntensity: Int
        get() {
            // A missing state reaches getIntensityFromState as null.
            return getIntensityFromState("core:LightIntensityState".state(this as Device))
        }

    /**
     * Retrieves the intensity value from a given action.
     * The action contains the device state from which the intensity is extracted.
     *
     * @param action The action from which the intensity should be retrieved.
     * @param device The device associated with the action, defaulting to `this`.
     * @return The intensity value as an integer.
     */
    fun getIntensityFromAction(action: Action, device: Device = this as Device): Int {
        // Only the "core:LightIntensityState" entry among the action's derived states is used;
        // null when the action sets no intensity.
        return getIntensityFromState(
            device.getStateFromAction(action).find { it.name == "core:LightIntensityState" }
        )
    }

    /**
     * Returns the intensity value from the device state.
     *
     * @param state the [DeviceState] of the device containing the intensity information.
     * @return the intensity value from the device state.
     */
    fun getIntensityFromState(state: DeviceState?): Int {
        // Null and non-numeric handling is left to DeviceStateUtils.
        return DeviceStateUtils.getExactDeviceStateValue(state)
    }

    /**
     * Returns the light intensity state set by the first "setIntensity" command of [commandList],
     * or an empty list when there is no such command.
     */
    @DeviceStateFromCommand
    fun getDimmingFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        // Only the first matching command counts, so later "setIntensity" commands in the same
        // list are ignored.
        val commandSetIntensity =
            commandList?.find { it.any("setIntensity", 1) }

        // The state is typed INTEGER even when the command came from the memorized overload, whose
        // parameter is a string.
        return if (commandSetIntensity != null) {
            listOf(
                DeviceState(
                    name = "core:LightIntensityState",
                    type = CommandParameter.Type.INTEGER
                ).also { deviceState ->
                    deviceState.value =
                        commandSetIntensity.parameters?.getOrNull(0)?.value ?: ""
                }
            )
        } else {
            emptyList()
        }
    }
}
