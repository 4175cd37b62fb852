/*
 * Singleton that answers RTW queries by building a request from the segments config, gateway id
 * and rtw, then returning the Int from send().
 */
package com.drarefen.epos.provider.configuration.rtw

import com.drarefen.epos.requests.EPRequestBuilder

object EPRTWProtocolRequest :
    IRTWProtocolRequest {
    override fun getRTWChannel(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setUrl("config", gatewayId, "rtw", "channel").send()
    }

    /**
     * For channel 3 and type 1 this appends the segments transferKey, 3 and 1.
     */
    override fun getRTWKey(gatewayId: String, channel: Int, type: Int): Int {
        return EPRequestBuilder.create()
            .setUrl("config", gatewayId, "rtw", "transferKey", channel.toString(), type.toString()).send()
    }
}
