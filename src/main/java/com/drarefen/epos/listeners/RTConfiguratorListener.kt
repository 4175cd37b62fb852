package com.drarefen.epos.listeners

import com.drarefen.epos.configurator.RTGenericConfigurator
import com.drarefen.epos.device.Device

/**
 * An interface to implement in order to get the callbacks of an [RTGenericConfigurator].
 * 
 */
interface RTConfiguratorListener<T : RTGenericConfigurator> : EPListener {
    /**
     * Typed by configurator, so the ready callback hands back the concrete configurator type T.
     */
    fun onRTDeviceReadyToAssociate(configurator: T)

    fun onRTDeviceCreated(d: Device)

    fun onRTError(error: String)

    fun onRTDeviceReadyToDelete(d: Device)
}
