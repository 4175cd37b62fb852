package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates

/**
 * Mixin exposing the device's current cycle stage; implementers must be Device subclasses because
 * the getter casts this to Device.
 */
interface ICycleStageImpl {
    companion object {
        const val FEATURE_NAME = "cycleStage"
    }

    /**
     * Retrieves the current cycle stage state of the associated device.
     *
     * The state value is parsed into a cycle stage; an empty value is used
     * when the state is not found.
     *
     * @return The current [EPOSDevicesStates.CycleStageState] of the device.
     */
    val currentCycleStage: EPOSDevicesStates.CycleStageState
        get() {
            // A missing state is passed to fromString as an empty value instead of null, so
            // parsing an absent state is left to fromString.
            val currentCycleStageState = EPOSDevicesStates.CycleStageState.fromString(
                (this as Device).findStateWithName("core:CurrentCycleStageState")?.value ?: ""
            )
            return currentCycleStageState
        }
}
