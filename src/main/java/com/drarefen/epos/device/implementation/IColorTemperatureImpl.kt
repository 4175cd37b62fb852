/*
 * Gives a Device colour temperature support. It reads the current value from
 * "core:ColorTemperatureState", reads the same state from an action, exposes the lower and upper
 * bound attributes, and sends a temperature through
 * DeviceCommandUtils.getCommandForLightTemperature. State and attribute values both pass through
 * DeviceStateUtils.getExactDeviceStateValue, so the current value and its bounds come back as Ints
 * in the same form. The annotated method rebuilds the state from a command list so a stored action
 * can be read back.
 */
package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.any
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils

interface IColorTemperatureImpl{
    companion object{
        const val FEATURE_NAME = "colorTemperature"
    }

    val currentColorTemperature: Int
        get() = getColorTemperatureFromState("core:ColorTemperatureState".state(this as Device))

    fun getColorTemperatureFromState(state: DeviceState?): Int {
        return DeviceStateUtils.getExactDeviceStateValue(state)
    }

    fun getColorTemperatureFromAction(action: Action): Int {
        val state = (this as Device).getStateFromAction(action).firstOrNull { it.name == "core:ColorTemperatureState" }
        return getColorTemperatureFromState(state)
    }

    @DeviceStateFromCommand
    fun getColorTemperatureFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        // Only the first command accepted by any("setColorTemperature", 1) is used. Its first
        // parameter becomes the state value, or an empty string if it has none. A null list or no
        // match yields an empty list.
        return commandList?.firstOrNull { command -> command.any("setColorTemperature", 1)
        }?.let { command ->
            DeviceState("core:ColorTemperatureState", CommandParameter.Type.FLOAT).apply{
                this.value = command.parameters?.getOrNull(0)?.value ?: ""
            }
        }?.let { state -> listOf(state) } ?: emptyList()
    }

    val colorTemperatureLowerBound: Int get() = DeviceStateUtils.getExactDeviceStateValue(
        "core:ColorTemperatureLowerBound".attributeValue(this as Device)
    )

    val colorTemperatureUpperBound: Int get() = DeviceStateUtils.getExactDeviceStateValue(
        "core:ColorTemperatureUpperBound".attributeValue(this as Device)
    )

    // -- Commands --

    fun getCommandForColorTemperature(whiteTemperature: Int): Command {
        // The value is passed on as given; it is not checked here against
        // colorTemperatureLowerBound or colorTemperatureUpperBound.
        return DeviceCommandUtils.getCommandForLightTemperature(whiteTemperature)
    }

    // -- Action --

    fun applySetColorTemperature(
        whiteTemperature: Int,
        label: String?
    ): String? {
        return (this as Device).applyWithCommand(getCommandForColorTemperature(whiteTemperature), label)
    }
}
