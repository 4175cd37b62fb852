package com.drarefen.epos.listeners

/**
 * An interface to implement in order to get the Z-Wave inclusion and exclusion stop callbacks.
 *  
 */
interface ZWaveConfiguratorStopListener : EPListener {
    /**
     * Stopping exclusion and stopping inclusion are reported separately, each success or failure.
     */
    fun onExclusionStopSuccess()

    fun onExclusionStopFailed(failure: String)

    fun onInclusionStopSuccess()

    fun onInclusionStopFailed(failure: String)
}
