package com.drarefen.epos.provider.configuration.rts

/**
 * Name of the class : [IRTSProtocolRequest]
 * Description : Interface of RTS protocol instruction
 *
 * Methods :
 * @method getRTSChannel ask for the channel used by the gateway to communicate with the elements
 * @method getRTSKey ask for the key used to make the RTS connection
 */
interface IRTSProtocolRequest {
    /**
     * Defaults of -1 let an implementation override only what it supports; callers must treat -1
     * as "not handled".
     */
    fun getRTSChannel(gatewayId: String): Int = -1
    fun getRTSKey(gatewayId: String, channel: Int, type: Int): Int = -1
}
