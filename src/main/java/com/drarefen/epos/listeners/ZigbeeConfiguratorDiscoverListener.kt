package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPError

/**
 * This listener allows user to have some information about what's happening during discovery of a zigbee gateway.
 * 
 */
interface ZigbeeConfiguratorDiscoverListener : EPListener {
    /**
     * This callback is triggered when the discovery procedure has been successfully ended
     * @param gatewayId the gateway on which the discovery procedure has ended
     * @param deviceUrls the newly discovered devices
     */
    fun onZigbeeDiscoverCompletedEvent(gatewayId: String?, deviceUrls: List<String>)

    /**
     * This callback is triggered when the discovery procedure has failed
     * @param gatewayId the gateway on which the discovery procedure failed
     * @param error the failure details
     */
    fun onZigbeeDiscoverFailedEvent(gatewayId: String?, error: EPError?)

    /**
     * This callback is triggered when the configurator triggers an
     * error.
     * @param error the configurator failure details
     */
    fun onZigbeeDiscoverConfiguratorError(error: EPError?)
}
