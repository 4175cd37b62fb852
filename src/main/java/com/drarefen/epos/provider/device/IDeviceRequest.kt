/*
 * Declares device request operations for implementers in this module. Every method has a default
 * body that returns -1 without doing anything. An implementer overrides only the operations it
 * supports, and callers get -1 for the rest. Each operation names its target device by a device
 * URL string. startGetSetupRequestWithDeviceURLOrNull is the only one that accepts a null URL.
 */
package com.drarefen.epos.provider.device

import com.drarefen.epos.requests.postData.EPPostDataDeleteDevice

internal interface IDeviceRequest {
    fun startRefreshAllStates(): Int {
        return -1
    }

    fun startGetSetupRequestWithDeviceURLOrNull(deviceURLOrNull: String?): Int {
        return -1
    }

    fun startGetAlternativeControllables(deviceUrl: String): Int {
        return -1
    }

    fun startDeleteDeviceSimple(deviceUrl: String): Int {
        return -1
    }

    fun startDeleteDeviceSimpleREST(deviceUrl: String): Int {
        return -1
    }

    fun startDeleteDevice(deviceUrl: String): Int {
        return -1
    }

    /**
     * This overload also takes an optional EPPostDataDeleteDevice. The default body ignores it,
     * the same as the one-argument form.
     */
    fun startDeleteDevice(
        deviceUrl: String,
        postDataDeleteDevice: EPPostDataDeleteDevice?
    ): Int {
        return -1
    }

    fun startDeleteDeviceREST(deviceUrl: String): Int {
        return -1
    }

    /**
     * This is the REST counterpart of the overload above, with the same optional delete payload.
     * It also returns -1 unless overridden.
     */
    fun startDeleteDeviceREST(
        deviceUrl: String,
        postDataDeleteDevice: EPPostDataDeleteDevice?
    ): Int {
        return -1
    }

    fun startUpdateDeviceLabel(deviceUrl: String, label: String): Int {
        return -1
    }

    fun startSetMetaDataForDevice(deviceUrl: String, metadata: String): Int {
        return -1
    }

    fun startRelocateDevice(deviceUrl: String, placeOID: String): Int {
        return -1
    }

    fun startUpdateDevice(deviceUrl: String, deviceType: String): Int {
        return -1
    }

    /**
     * The state name, value and type are separate strings. An implementer receives them unparsed.
     */
    fun startUpdateDeviceState(
        deviceUrl: String,
        stateName: String,
        stateValue: String,
        stateType: String
    ): Int {
        return -1
    }

    fun startUpdateDeviceControllable(deviceUrl: String, controllable: String): Int {
        return -1
    }
}
