/*
 * Issues the gateway-list request for the Gateways init step and returns the Int from
 * EPGatewayRequest.getGateways unchanged.
 */
package com.drarefen.epos.requests.init.runnable.gateway

import com.drarefen.epos.provider.gateway.EPGatewayRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitGatewayRequestRunnable : InitRequestRunnable(EPInitMask.Gateways) {
    override fun processTask(): Int {
        return EPGatewayRequest.getGateways()
    }
}
