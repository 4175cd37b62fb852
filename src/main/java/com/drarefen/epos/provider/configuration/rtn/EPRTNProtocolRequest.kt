/*
 * Drives RTN pairing on a gateway with POST requests that carry no body, and each call returns
 * send()'s Int. One call registers a device by putting its address, protocol id, type and label in
 * the path. The other two open and close a pairing mode with separate "start" and "stop" calls.
 */
package com.drarefen.epos.provider.configuration.rtn

import com.drarefen.epos.models.Protocol
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

object EPRTNProtocolRequest : IRTNProtocolRequest {
    override fun startRTNPairing(
        gatewayId: String,
        deviceAddress: String,
        deviceType: String,
        deviceLabel: String
    ): Int {
        // The protocol segment is Protocol.RTN's numeric id as text, placed between the device
        // address and the device type.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Accept", "application/json")
            .setUrl(
                "config",
                gatewayId,
                "devices",
                deviceAddress,
                Protocol.RTN.id.toString(),
                deviceType,
                deviceLabel
            )
            .send()
    }

    override fun startRTNProgPairing(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", gatewayId, "rtn", "pair", "start")
            .send()
    }

    override fun stopRTNProgPairing(gatewayId: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", gatewayId, "rtn", "pair", "stop")
            .send()
    }
}
