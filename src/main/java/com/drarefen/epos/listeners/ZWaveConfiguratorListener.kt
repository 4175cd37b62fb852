package com.drarefen.epos.listeners

/**
 * An interface to implement in order to get the Z-Wave inclusion and exclusion callbacks.
 * 
 */
interface ZWaveConfiguratorListener : EPListener {
    /**
     * Inclusion and exclusion each finish with a device list or fail with an error string.
     */
    fun onFinishInclusionMode(list_devices: List<String>)

    fun onFailedInclusionMode(error: String)

    fun onFinishExclusionMode(list_devices: List<String>)

    fun onFailedExclusionMode(error: String)
}
