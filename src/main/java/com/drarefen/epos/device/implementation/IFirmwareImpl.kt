package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command

/**
 * Mixin for the parameterless firmware "update" command; applyUpdate casts this to Device, so
 * implementers must be Device subclasses.
 */
interface IFirmwareImpl {
    companion object {
        const val FEATURE_NAME = "firmware"
    }

    /**
     * Returns the command to firmware update features
     */
    fun getCommandForUpdate(): Command {
        return Command("update")
    }

    /**
     * As a Device to apply the update features
     */
    fun applyUpdate(label: String): String? {
        return (this as Device).applyWithCommand(getCommandForUpdate(), label)
    }
}
