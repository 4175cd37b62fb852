package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.DeviceState

/**
 * An interface for device which must be piloted in open, close and tilt
 * example : shutter, blind
 */
interface IOpenCloseTiltImpl {

    /**
     * Current open/close/tilt state of the device (state core:OpenClosedTiltState)
     */
    val currentOpenClosedTiltState: EPOSDevicesStates.OpenClosedTiltState
        get() = EPOSDevicesStates.OpenClosedTiltState.fromString("core:OpenClosedTiltState".stateValue(this as Device))

    /**
     * Function to get current device [EPOSDevicesStates.OpenClosedTiltState] from a [DeviceState]
     */
    fun getOpenCloseStatedTiltFromState(deviceState: DeviceState?): EPOSDevicesStates.OpenClosedTiltState {
        // A null state or a null value both yield UNKNOWN, so callers never see null.
        val valueLabel = deviceState?.value ?: return EPOSDevicesStates.OpenClosedTiltState.UNKNOWN

        // Matching ignores case and uses each constant's toString, so a label that matches no
        // constant falls back to UNKNOWN.
        return EPOSDevicesStates.OpenClosedTiltState.values()
            .firstOrNull { valueLabel.equals(it.toString(), true) }
            ?: EPOSDevicesStates.OpenClosedTiltState.UNKNOWN
    }

    /**
     * Function to get current device [EPOSDevicesStates.OpenClosedTiltState] from an [Action]
     */
    fun getOpenClosedTiltStateFromAction(action: Action): EPOSDevicesStates.OpenClosedTiltState {
        // The this-as-Device cast throws ClassCastException when the implementing class is not a
        // Device.
        return getOpenCloseStatedTiltFromState("core:OpenClosedTiltState".stateFrom(this as Device, action))
    }

}
