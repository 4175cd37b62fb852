/*
 * Static entry points for device requests. Each one forwards its call, with its arguments
 * unchanged, to an IDeviceRequest picked by the private Factory. That pick is made afresh on every
 * call, so when EPOSAgent switches between offline and online, the next request follows the change
 * without any reset. Java callers reach these methods as statics through @JvmStatic, and each
 * returns whatever Int the chosen provider returns.
 */
package com.drarefen.epos.provider.device

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.provider.IProvider
import com.drarefen.epos.requests.postData.EPPostDataDeleteDevice

/**
 * Holds no state of its own; all behaviour lives in the companion object.
 */
class EPDeviceRequest {

    companion object {
        @JvmStatic
        fun startGetSetupRequestWithDeviceURLOrNull(deviceURLOrNull: String?): Int {
            // A null device URL is passed through as is, and the chosen provider decides what it
            // means.
            return Factory.provide().startGetSetupRequestWithDeviceURLOrNull(deviceURLOrNull)
        }

        @JvmStatic
        fun startUpdateDeviceState(
            deviceUrl: String,
            stateName: String,
            stateValue: String,
            stateType: String,
        ): Int {
            return Factory.provide().startUpdateDeviceState(
                deviceUrl,
                stateName,
                stateValue,
                stateType
            )
        }

        @JvmStatic
        fun startUpdateDeviceLabel(
            deviceUrl: String,
            label: String,
        ): Int {
            return Factory.provide().startUpdateDeviceLabel(deviceUrl, label)
        }

        @JvmStatic
        fun startUpdateDevice(deviceUrl: String, deviceType: String): Int {
            return Factory.provide().startUpdateDevice(deviceUrl, deviceType)
        }

        @JvmStatic
        fun startUpdateDeviceControllable(
            deviceUrl: String,
            controllable: String,
        ): Int {
            return Factory.provide().startUpdateDeviceControllable(deviceUrl, controllable)
        }

        @JvmStatic
        fun startRefreshAllStates(): Int {
            return Factory.provide().startRefreshAllStates()
        }

        @JvmStatic
        fun startDeleteDeviceREST(deviceUrl: String): Int {
            // No body is supplied here, so the provider's own default delete body applies.
            return Factory.provide().startDeleteDeviceREST(deviceUrl);
        }

        @JvmStatic
        fun startDeleteDeviceSimpleREST(deviceUrl: String): Int {
            return Factory.provide().startDeleteDeviceSimpleREST(deviceUrl);
        }

        @JvmStatic
        fun startDeleteDeviceREST(
            deviceUrl: String,
            postDataDeleteDevice: EPPostDataDeleteDevice?,
        ): Int {
            return Factory.provide().startDeleteDeviceREST(deviceUrl, postDataDeleteDevice)
        }

        /**
         * Deprecated with an empty message; startDeleteDeviceSimpleREST and the
         * startDeleteDeviceREST overloads are the non-deprecated delete calls in this object.
         */
        @Deprecated("")
        @JvmStatic
        fun startDeleteDeviceSimple(deviceUrl: String): Int {
            return Factory.provide().startDeleteDeviceSimple(deviceUrl)
        }

        @Deprecated("")
        @JvmStatic
        fun startDeleteDevice(deviceUrl: String): Int {
            return Factory.provide().startDeleteDevice(deviceUrl)
        }

        @Deprecated("")
        @JvmStatic
        fun startDeleteDevice(
            deviceUrl: String,
            postDataDeleteDevice: EPPostDataDeleteDevice?,
        ): Int {
            return Factory.provide().startDeleteDevice(deviceUrl, postDataDeleteDevice)
        }

        @JvmStatic
        fun startRelocateDevice(
            deviceUrl: String, placeOID: String
        ): Int {
            return Factory.provide().startRelocateDevice(deviceUrl, placeOID)
        }

        @JvmStatic
        fun startSetMetaDataForDevice(
            deviceUrl: String, metadata: String
        ): Int {
            // The metadata goes through as a raw string, and any wrapping into JSON is left to the
            // provider.
            return Factory.provide().startSetMetaDataForDevice(deviceUrl, metadata)
        }

        @JvmStatic
        fun startGetAlternativeControllables(
            deviceUrl: String
        ): Int {
            return Factory.provide().startGetAlternativeControllables(deviceUrl)
        }

        /**
         * Returns the offline provider's shared instance when EPOSAgent reports offline, and the
         * online singleton otherwise. It keeps no reference between calls, so the check runs on
         * every request.
         */
        private object Factory : IProvider<IDeviceRequest> {
            override fun provide(): IDeviceRequest {
                return if(EPOSAgent.isOffLine()) DeviceRequestOffline.instance else DeviceRequestOnline.getInstance()
            }
        }
    }
}
