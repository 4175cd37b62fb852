/*
 * Both RTL queries return -1 from these defaults unless an implementation overrides them.
 */
package com.drarefen.epos.provider.configuration.rtl

interface IRTLProtocolRequest {

    fun getRTLChannel(gatewayId: String): Int {
        return -1
    }

    fun getRTLKey(gatewayId: String, channel: Int, type: Int): Int {
        return -1
    }
}
