package com.drarefen.epos.listeners

import com.drarefen.epos.configurator.RTDConfigurator
import com.drarefen.epos.device.Device

/**
 * An interface to implement in order to get the callbacks of the [RTDConfigurator].
 * 
 */
interface RTDConfiguratorListener : EPListener {
    /**
     * Same shape as the generic RT listener, but bound to RTDConfigurator rather than a type
     * parameter.
     */
    fun onRTDDeviceReadyToAssociate(configurator: RTDConfigurator)

    fun onRTDDeviceCreated(d: Device)

    fun onRTDError(error: String)

    fun onRTDDeviceReadyToDelete(d: Device)
}
