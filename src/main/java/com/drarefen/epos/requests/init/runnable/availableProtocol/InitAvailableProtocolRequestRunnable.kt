/*
 * Request task for EPInitMask.AvailableProtocol that queries the protocols available on the
 * current gateway, found by its id.
 */
package com.drarefen.epos.requests.init.runnable.availableProtocol

import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.provider.gateway.EPGatewayRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitAvailableProtocolRequestRunnable : InitRequestRunnable(EPInitMask.AvailableProtocol) {

    override fun processTask(): Int {
        // Without a current gateway no request is made and -1 is returned.
        GatewayManager.getInstance().getCurrentGateWay()?.let {
            return EPGatewayRequest.getAvailableProtocols(it.getGateWayId())
        }
        // no current gateway
        return -1
    }
}
