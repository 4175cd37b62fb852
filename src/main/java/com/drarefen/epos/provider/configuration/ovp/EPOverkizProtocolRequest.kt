/*
 * Sends POST requests with no body that start OVP discovery on a gateway. One goes to the
 * "discover" path and one to its "sensors" sub-path, and each returns send()'s Int.
 */
package com.drarefen.epos.provider.configuration.ovp

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

object EPOverkizProtocolRequest : IOverkizProtocolRequest {
    override fun startOVPDiscover(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", gatewayId, "ovp", "discover")
            .send()
    }

    /**
     * Uses the same path as startOVPDiscover with an extra trailing "sensors" segment.
     */
    override fun startOVPDiscoverSensor(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", gatewayId, "ovp", "discover", "sensors")
            .send()
    }

}
