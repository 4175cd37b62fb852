/*
 * Static, Java-callable entry points for local auth token requests against a gateway. Each call
 * resolves an implementation through Factory, which picks the offline or online object from
 * EPOSAgent.isOffLine() at that moment, then forwards the arguments unchanged and returns the Int
 * result.
 */
package com.drarefen.epos.provider.local

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.provider.IProvider

class EPLocalModuleRequest {
    companion object {

        @JvmStatic
        fun generateLocalAuthTokenWithGatewayId(gatewayId: String): Int =
                Factory.provide().generateLocalAuthTokenWithGatewayId(gatewayId)

        @JvmStatic
        fun createLocalAuthToken(token: String, label: String, gatewayId: String): Int =
                Factory.provide().createLocalAuthToken(token, label, gatewayId)

        @JvmStatic
        fun deleteLocalAuthTokenWithId(tokenUUID: String, gatewayId: String): Int =
                Factory.provide().deleteLocalAuthTokenWithId(tokenUUID, gatewayId)

        object Factory : IProvider<ILocalModuleRequest> {
            override fun provide(): ILocalModuleRequest {
                // This is checked on every call, so a change in offline state takes effect on the
                // next request.
                return if (EPOSAgent.isOffLine()) {
                    LocalModuleRequestOffline
                } else {
                    LocalModuleRequestOnline
                }
            }
        }
    }
}
