package com.drarefen.epos.listeners

import com.drarefen.epos.configurator.ZigbeeConfigurator
import com.drarefen.epos.models.EPError

/**
 * This listener allows user to have information about what's happening during network start/close of a zigbee gateway.
 * 
 */
interface ZigbeeConfiguratorNetworkListener : EPListener {
    /**
     * This callback is triggered when the procedure has been successfully ended
     * @param eventType the procedure type
     * @param gatewayId the gateway on which the network status has ended
     * @param deviceUrls the newly discovered devices
     */
    fun onZigbeeNetworkCompletedEvent(eventType: ZigbeeConfigurator.ZigbeeNetworkEvent, gatewayId: String?, deviceUrls: List<String>)

    /**
     * This callback is triggered when the procedure has failed
     * @param eventType the procedure type
     * @param gatewayId the gateway on which the procedure failed
     * @param error the failure details
     */
    fun onZigbeeNetworkFailedEvent(eventType: ZigbeeConfigurator.ZigbeeNetworkEvent,  gatewayId: String?, error: EPError?)

    /**
     * This callback is triggered when the configurator triggers an
     * error.
     * @param error the configurator failure details
     */
    fun onZigbeeNetworkConfiguratorError(error: EPError?)
}
