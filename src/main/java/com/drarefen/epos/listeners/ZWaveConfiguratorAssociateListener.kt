package com.drarefen.epos.listeners

/**
 * An interface to implement in order to get the Z-Wave association callbacks.
 * 
 */
interface ZWaveConfiguratorAssociateListener : EPListener {
    /**
     * This callback is triggered when a node has been associated successfully
     */
    fun onNodeAssociated()

    /**
     * This callback is triggered when a node failed to associate
     */
    fun onNodeAssociatedFailed()
}
