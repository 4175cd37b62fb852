/*
 * Singleton that answers RTS queries by building a request from the segments config, gateway id
 * and rts, then returning the Int from send().
 */
package com.drarefen.epos.provider.configuration.rts

import com.drarefen.epos.requests.EPRequestBuilder

object EPRTSProtocolRequest :
    IRTSProtocolRequest {
    override fun getRTSChannel(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setUrl("config", gatewayId, "rts", "channel").send()
    }

    /**
     * For channel 3 and type 1 this appends the segments transferKey, 3 and 1.
     */
    override fun getRTSKey(gatewayId: String, channel: Int, type: Int): Int {
        return EPRequestBuilder.create()
            .setUrl("config", gatewayId, "rts", "transferKey", channel.toString(), type.toString()).send()
    }
}
