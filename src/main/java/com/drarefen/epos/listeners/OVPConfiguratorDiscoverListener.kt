package com.drarefen.epos.listeners

/**
 * An interface to implement in order to get the OVP discovery callbacks.
 * 
 */
interface OVPConfiguratorDiscoverListener : EPListener {
    /**
     * Device and sensor discoveries report separately, each with its own success and failure
     * callback.
     */
    fun onOVPDiscoverSuccess(devices: List<String>)

    fun onOVPDiscoverFail(error: String)

    fun onOVPDiscoverSensorSuccess(devices: List<String>)

    fun onOVPDiscoverSensorFail(error: String)
}
