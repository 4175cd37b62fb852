package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPError

/**
 * This listener allows user to have information about what's happening during network shutdown of a zigbee gateway.
 * 
 */
interface ZigbeeConfiguratorCloseNetworkListener : EPListener {
    /**
     * This callback is triggered when the close procedure has been successfully ended
     * @param gatewayId the gateway on which the network was closed
     */
    fun onZigbeeCloseNetworkCompletedEvent(gatewayId: String)

    /**
     * This callback is triggered when the close procedure has failed
     * @param gatewayId the gateway on which the close procedure failed
     * @param error the failure details
     */
    fun onZigbeeCloseNetworkFailedEvent(gatewayId: String, error: EPError)

    /**
     * This callback is triggered when the configurator triggers an
     * error.
     * @param error the configurator failure details
     */
    fun onZigbeeCloseNetworkConfiguratorError(error: EPError)
}
