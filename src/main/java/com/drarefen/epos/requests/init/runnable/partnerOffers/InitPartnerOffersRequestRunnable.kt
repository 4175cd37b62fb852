/*
 * Starts the partner offers init request for the gateway currently held by the gateway manager
 * singleton, under the PartnerOffers mask, returning the provider's Int result.
 */
package com.drarefen.epos.requests.init.runnable.partnerOffers

import android.util.Log
import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.provider.gateway.EPGatewayRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitPartnerOffersRequestRunnable : InitRequestRunnable(EPInitMask.PartnerOffers) {
    override fun processTask(): Int {
        val currentGateway = GatewayManager.getInstance().currentGateWay
        return when (currentGateway) {
            // With no current gateway there is no id to query, so no request is made; the error is
            // logged and -1 is returned instead.
            null -> {
                Log.e("InitManager", "Current gateway is null")
                -1
            }
            else -> {
                // The gateway read above is reused, so the id comes from the same instance that
                // passed the null check.
                EPGatewayRequest.getPartnerOffers(currentGateway.gateWayId)
            }
        }
    }
}
