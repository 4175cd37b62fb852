/*
 * All three RTN calls return -1 by default, so an implementation that overrides none of them sends
 * no pairing requests.
 */
package com.drarefen.epos.provider.configuration.rtn

interface IRTNProtocolRequest {

    fun startRTNPairing(
        gatewayId: String,
        deviceAddress: String,
        deviceType: String,
        deviceLabel: String
    ): Int {
        return -1
    }

    fun startRTNProgPairing(gatewayId: String): Int {
        return -1
    }

    fun stopRTNProgPairing(gatewayId: String): Int {
        return -1
    }
}
