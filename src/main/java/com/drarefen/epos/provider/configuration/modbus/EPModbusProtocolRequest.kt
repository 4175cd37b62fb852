/*
 * Starts a Modbus discovery on a gateway with one POST request and returns the Int that send()
 * yields.
 */
package com.drarefen.epos.provider.configuration.modbus

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

object EPModbusProtocolRequest : IModbusProtocolRequest {
    override fun startModbusDiscover(
        gatewayId: String,
        ovpGatewayAddress: String
    ): Int {
        // The OVP gateway address goes in the final path segment, after "discover". No post data
        // is attached.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("config", gatewayId, "modbus", "discover", ovpGatewayAddress)
            .send()
    }
}
