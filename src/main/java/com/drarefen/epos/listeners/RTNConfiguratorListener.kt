package com.drarefen.epos.listeners

/**
 * An interface to implement in order to get the RTN configuration callbacks.
 * 
 */
interface RTNConfiguratorListener : EPListener {
    /**
     * Creation and stop outcomes arrive on separate success and failure callbacks.
     */
    fun onRTNDeviceCreated(devices: List<String>)
    fun onRTNError(error: String)
    fun onRTNStopSuccess()
    fun onRTNStopFail(error: String)
}
