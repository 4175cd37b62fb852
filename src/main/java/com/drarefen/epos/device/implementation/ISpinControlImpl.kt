package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeInt
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.utils.DeviceStateUtils

/**
 * An interface for device which must be piloted in spin speed
 */
interface ISpinControlImpl {

    /**
     * Apply a target spin speed on device
     * @param speed new spin speed
     * @param label an optional label to apply
     * @return a queryId to track action progress
     */
    fun applySetTargetSpinSpeed(speed: Int, label: String?): String? {
        return (this as Device).applyWithCommand(getCommandForTargetSpinSpeed(speed), label)
    }

    /**
     * Function to get the specific command to send to device for new state value
     * @param speed the new spin speed for the device
     */
    fun getCommandForTargetSpinSpeed(speed: Int): Command {
        return Command("setTargetSpinSpeed").apply {
            // The speed is not clamped to the lower and upper bound attributes; callers must keep
            // it in range.
            addParameter(CommandParameter(speed.toString(), CommandParameter.Type.INTEGER))
        }
    }

    /**
     * Current target spin speed of device
     */
    val currentSpinSpeed: Int
        get() {
            // The name strTemperature is misleading; this reads the target spin speed state.
            val strTemperature = "core:TargetSpinSpeedState".stateValue(this as Device)
            // toSafeInt turns a missing or non-numeric value into a default int rather than
            // throwing.
            return strTemperature.toSafeInt()
        }

    /**
     * Minimum spin speed of device
     */
    val currentSpinSpeedLowerBound: Int
        get() {
            val attribute = "core:TargetSpinSpeedLowerBound".attributeValue(this as Device)
            // Bounds come from attributes, not states, so they stay fixed while the target speed
            // changes.
            return DeviceStateUtils.getExactDeviceStateValue(attribute)
        }

    /**
     * Maximum spin speed of device
     */
    val currentSpinSpeedUpperBound: Int
        get() {
            val attribute = "core:TargetSpinSpeedUpperBound".attributeValue(this as Device)
            return DeviceStateUtils.getExactDeviceStateValue(attribute)
        }

    companion object {
        /**
         * Feature name of this trait
         */
        const val FEATURE_NAME: String = "spinControl"
    }
}
