/*
 * Parameterless notifications for gateway events and for failed gateway syncs.
 */
package com.drarefen.epos.listeners

interface GatewayManagerListener:EPListener {
    fun onGatewayEvent()

    fun onGatewaySyncFailedEvent()
}
