package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.any
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeBoolean
import com.drarefen.epos.extension.device.toSafeInt
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils

/**
 * Device Time Control Interface
 */
interface ITimeControlImpl {
    /**
     * Get current ongoing Time value of the device
     */
    val remainingTime: Int
        get() = "core:RemainingTimeState".stateValue(this as Device)
            .toSafeInt()

    /**
     * Get current Target Time value of the device
     */
    val currentTargetTime: Int
        get() = "core:TargetTimeState".stateValue(this as Device)
            .toSafeInt()

    /**
     * Defines if timer is running
     */
    val isTimerRunning: Boolean
        get() = "core:RunningTimerState".stateValue(this as Device)
            .toSafeBoolean()

    /**
     * Get Max Target Time value of the device
     */
    val currentTargetTimeUpperBound: Int
        get() = DeviceStateUtils.getExactDeviceStateValue("core:TargetTimeUpperBound".attributeValue(this as Device))

    /**
     * Get Min Target Time value of the device
     */
    val currentTargetTimeLowerBound: Int
        get() = DeviceStateUtils.getExactDeviceStateValue("core:TargetTimeLowerBound".attributeValue(this as Device))

    /**
     * Get Recommended Target Time value of the device
     */
    val currentRecommendedTargetTime: Int
        get() = DeviceStateUtils.getExactDeviceStateValue("core:RecommendedTargetTime".attributeValue(this as Device))

    // region Action
    /**
     * Apply SetTargetTime action to the device
     *
     * @param targetTimeInSeconds The value to set
     * @param label The label of the execution
     */
    fun applySetTargetTime(targetTimeInSeconds: Int, label: String?): String? {
        // Every implementer must also be a Device, or this cast throws ClassCastException; the
        // same applies to each "this as Device" in these interfaces.
        return (this as Device).applyWithCommand(getCommandForTargetTime(targetTimeInSeconds), label)
    }

    /**
     * Convert parameters to command, given a specific target time value
     *
     * @param targetTimeInSeconds The value to set
     * @return Time control command
     */
    fun getCommandForTargetTime(targetTimeInSeconds: Int) = Command("setTargetTime").apply {
        // The seconds value is sent as a single INTEGER parameter in decimal text, for example 90
        // becomes "90".
        addParameter(CommandParameter(targetTimeInSeconds.toString(), CommandParameter.Type.INTEGER))
    }
    // endregion

    /**
     * Build the expected states from a setTargetTime command (missing value counts as 0)
     */
    @Suppress("MagicNumber")
    @DeviceStateFromCommand
    fun getStates(commandList: List<Command>?): List<DeviceState> {
        // Only the first setTargetTime command that matches is used, so later ones in the list are
        // ignored; a null list or no match gives an empty list.
        return commandList?.find { it.any("setTargetTime", 1) }
            ?.let { command ->
                val targetTime = (command.parameters?.getOrNull(0)?.value ?: "0").toInt()
                // Remaining time is expected to equal the new target, and the timer counts as
                // running for any value other than 0, so 300 gives "300", "300" and "true".
                listOf(
                    DeviceState(
                        "core:TargetTimeState",
                        CommandParameter.Type.INTEGER,
                        targetTime.toString()
                    ),
                    DeviceState(
                        "core:RemainingTimeState",
                        CommandParameter.Type.INTEGER,
                        targetTime.toString()
                    ),
                    DeviceState(
                        "core:RunningTimerState",
                        CommandParameter.Type.BOOLEAN,
                        (targetTime != 0).toString()
                    )
                )
            } ?: emptyList()
    }

    /**
     * FEATURE_NAME is the key under which this time control feature is named.
     */
    companion object {
        const val FEATURE_NAME = "timeControl"
    }
}
