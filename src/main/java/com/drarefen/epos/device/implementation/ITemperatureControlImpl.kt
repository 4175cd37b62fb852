/*
 * Adds target-temperature control to a Device. The apply method turns a float into a command
 * through DeviceCommandUtils and sends it with the device's applyWithCommand. The getters read the
 * current target and the reached flag from states, and read integer bounds from attributes. Every
 * method casts this to Device, so any call on an implementer that is not a Device throws
 * ClassCastException. Reading a target from an action and from a state both end in
 * getTargetTemperatureFromState.
 */
package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils

/**
 * This declares an interface that can be implemented by the device and supports temperature control
 */
interface ITemperatureControlImpl {
    fun applySetTargetTemperature(targetTemperature: Float, label: String?) : String? {
        return (this as Device).applyWithCommand(getCommandForTemperature(targetTemperature), label)
    }

    fun getCommandForTemperature(temperature: Float): Command {
        return DeviceCommandUtils.getCommandForTargetTemperature(temperature)
    }

    /**
     * Searches the states the device derives from the action for TargetTemperatureState. If none
     * matches, null is passed on, so the result is the default temperature.
     */
    fun getTargetTemperatureFromAction(action: Action): Float {
        return getTargetTemperatureFromState((this as Device).getStateFromAction(action).firstOrNull {
            it.name == "core:TargetTemperatureState"
        })
    }

    /**
     * A missing state or a null value gives the EPConstant.TEMPERATURE default. A value that is
     * present but not numeric makes toFloat throw NumberFormatException.
     */
    fun getTargetTemperatureFromState(state: DeviceState?): Float =
        state?.value?.toFloat() ?: EPConstant.TEMPERATURE.value as Float

    /**
     * The recommended target and both bounds come from device attributes, not states, and
     * DeviceStateUtils converts them to Int.
     */
    fun getCurrentRecommendedTargetTemperature(): Int {
        return DeviceStateUtils.getExactDeviceStateValue(
            "core:RecommendedTargetTemperature".attributeValue(
                this as Device,
            ),
        )
    }

    fun getCurrentTargetTemperature(): Float {
        return "core:TargetTemperatureState".stateValue(this as Device, EPConstant.TEMPERATURE) as Float
    }

    fun getCurrentTargetTemperatureLowerBound(): Int {
        return DeviceStateUtils.getExactDeviceStateValue(
            "core:TargetTemperatureLowerBound".attributeValue(
                this as Device,
            ),
        )
    }

    fun getCurrentTargetTemperatureReached(): Boolean {
        return "core:TargetTemperatureReachedState".stateValue(this as Device, EPConstant.BOOLEAN) as Boolean
    }

    fun getCurrentTargetTemperatureUpperBound(): Int {
        return DeviceStateUtils.getExactDeviceStateValue(
            "core:TargetTemperatureUpperBound".attributeValue(
                this as Device,
            ),
        )
    }

    companion object {
        const val FEATURE_NAME: String = "temperatureControl"
    }
}
