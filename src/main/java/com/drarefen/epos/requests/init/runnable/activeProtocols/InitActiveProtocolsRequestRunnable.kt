/*
 * Request task for EPInitMask.ActiveProtocols that asks for the active protocols of the current
 * gateway by its id.
 */
package com.drarefen.epos.requests.init.runnable.activeProtocols

import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.provider.gateway.EPGatewayRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitActiveProtocolsRequestRunnable : InitRequestRunnable(EPInitMask.ActiveProtocols) {

    override fun processTask(): Int {
        // The return inside let exits processTask, so -1 is returned only when no gateway is set.
        GatewayManager.getInstance().getCurrentGateWay()?.let {
            return EPGatewayRequest.getActiveProtocols(it.getGateWayId())
        }
        // no current gateway
        return -1
    }
}
