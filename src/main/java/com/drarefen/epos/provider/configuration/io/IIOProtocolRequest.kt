package com.drarefen.epos.provider.configuration.io

import org.json.JSONException

/**
 * Every method defaults to -1, meaning no request is sent; the implementing object overrides each
 * one to return the result of its send().
 */
interface IIOProtocolRequest {

    /**
     * Search for devices or sensors in the local protocol
     */
    fun startIODiscover(gatewayId: String): Int {
        // -1 is the value returned when the implementer does not override this method.
        return -1
    }

    /**
     * Only devices are searched
     */
    fun startDiscoverActuators(gatewayId: String): Int {
        return -1
    }


    /**
     * Only sensors are searched
     */
    fun startDiscoverSensors(gatewayId: String): Int {
        return -1
    }

    /**
     * Search for IO devices that can be used in simple mode (and can be controlled by a one-way remote control)<br></br>
     * Only actuators (no sensors) will be processed.
     */
    fun startIODiscoverOneWay(gatewayId: String): Int {
        return -1
    }

    /**
     * Search for IO devices that can be used in simple mode (and can be controlled by a one-way remote control)<br></br>
     * Only actuators (no sensors) will be processed.
     */
    fun startDiscoverActuatorsUsingOneWayRemoteController(gatewayId: String): Int {
        return -1
    }

    /**
     * Search for devices or sensors in the system and activate the sniffer
     */
    fun startIODiscoverInSystem(gatewayId: String): Int {
        return -1
    }

    /**
     * Search for somfy devices or sensors in the system and activate the sniffer
     */
    fun startIODiscoverSomfy(gatewayId: String): Int {
        return -1
    }

    /**
     * Sends the transfer key for sensors only.
     */
    fun startIOSendTransferKey(gatewayId: String): Int {
        return -1
    }

    /**
     * Propagates the transfer key to the entire system
     *
     * @param gatewayId gatewayId
     * @param propagate Add the keys to the devices
     * @return nRequestId request id
     */
    fun startTransferKey(gatewayId: String, propagate: Boolean): Int {
        return -1
    }

    /**
     * unsubscribe a sensor in discovery mode
     *
     * @param deviceUrl device url
     * @param gatewayId gateway id
     * @return nRequestId request id
     */
    fun startIOUnsubscribeSensor(deviceUrl: String, gatewayId: String): Int {
        return -1
    }

    /**
     * Propagate the transfer key to the designated system gateway
     */
    fun startPropagateTransferKey(
        gatewayId: String,
        saveMasterNode: Boolean,
        propagate: Boolean,
    ): Int {
        return -1
    }


    /**
     * Reset the device current key
     *
     * @param gatewayId gateway id
     * @return nRequestId request id
     */
    fun startRevertToCurrentKey(gatewayId: String): Int {
        return -1
    }

    /**
     * Sends IO keys to specified devices
     *
     * @param gatewayId gateway id
     * @param ioActuatorDevices device urls
     * @return request id
     */
    fun startSendIOKeyToDevices(gatewayId: String, ioActuatorDevices: List<String>?): Int {
        return -1
    }

    /**
     * Set the specified device in record mode in the Remote Control Master.
     *
     * @param gatewayId gateway id
     * @param deviceAddress device address
     * @return request id
     */
    fun startOpenDeviceInRCM(gatewayId: String, deviceAddress: String): Int {
        return -1
    }

    /**
     * Send the System Table to the specified controller
     */
    @Throws(JSONException::class)
    fun startSendSystemTable(gatewayId: String, controllerAddress: String): Int {
        return -1
    }

    /**
     * Send the System Table to the specified controller
     *
     * @param urls actuator addresses
     * @param gatewayId gateway id
     * @param controllerAddress controller address
     * @return request id
     */
    fun startSendSystemTable(
        urls: List<String>,
        gatewayId: String,
        controllerAddress: String,
    ): Int {
        return -1
    }

    /**
     * Sets the configuration state of the specified IO devices.
     */
    fun startSetConfigState(
        gatewayId: String,
        actuatorAddresses: List<String>,
        searchForController: Boolean,
        state: Int,
    ): Int {
        return -1
    }
}
