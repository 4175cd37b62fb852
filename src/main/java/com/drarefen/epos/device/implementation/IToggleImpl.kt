package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command

/**
 * Device with Toggle Feature Interface
 */
interface IToggleImpl {
    /**
     * Get Toggle command
     */
    val commandForToggle: Command
        get() = Command("toggle")

    // region Action
    /**
     * Apply Toggle action to the device
     *
     * @param label The label of the execution
     */
    fun applyToggle(label: String?): String? {
        // Unlike applySetTargetTime, this passes false as the third argument to applyWithCommand.
        return (this as Device).applyWithCommand(commandForToggle, label, false)
    }
    // endregion
}
