/*
 * Requests the box version of the gateway that GatewayManager holds as current, for the
 * GatewayVersion init step, and returns the request's Int result.
 */
package com.drarefen.epos.requests.init.runnable.gatewayVersion

import android.util.Log

import com.drarefen.epos.manager.GatewayManager
import com.drarefen.epos.provider.gateway.EPGatewayRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitGatewayVersionRequestRunnable : InitRequestRunnable(EPInitMask.GatewayVersion) {
    override fun processTask(): Int {
        val gateway = GatewayManager.getInstance().getCurrentGateWay()

        // With no current gateway, logs an error and returns -1 without sending a request.
        return gateway?.let {
            EPGatewayRequest.getBoxVersion(it.gateWayId)
        } ?: run {
            Log.e("InitManager", "Current gateway is null")
            -1
        }
    }
}
