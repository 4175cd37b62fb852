package com.drarefen.epos.provider.configuration.rtw

/**
 * Name of the class : [IRTWProtocolRequest]
 * Description : Interface of RTW protocol instruction
 *
 * Methods :
 * @method getRTWChannel ask for the channel used by the gateway to communicate with the elements
 * @method getRTWKey ask for the key used to make the RTW connection
 */
interface IRTWProtocolRequest {
    /**
     * Defaults of -1 let an implementation override only what it supports; callers must treat -1
     * as "not handled".
     */
    fun getRTWChannel(gatewayId: String): Int = -1
    fun getRTWKey(gatewayId: String, channel: Int, type: Int): Int = -1
}
