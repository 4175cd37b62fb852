/*
 * Requests a gateway's RTL channel, and the transfer key for a given channel and type. No HTTP
 * method is set, so the builder's default applies.
 */
package com.drarefen.epos.provider.configuration.rtl

import com.drarefen.epos.requests.EPRequestBuilder

object EPRTLProtocolRequest : IRTLProtocolRequest {
    override fun getRTLChannel(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setUrl("config", gatewayId, "rtl", "channel")
            .send()
    }

    /**
     * Both numbers become decimal path segments. For example, channel 3 and type 1 end the path
     * with "3", "1".
     */
    override fun getRTLKey(gatewayId: String, channel: Int, type: Int): Int {
        return EPRequestBuilder.create()
            .setUrl("config", gatewayId, "rtl", "transferKey", channel.toString(), type.toString())
            .send()
    }
}
