/*
 * Contract for local token requests; each method returns -1 unless an implementation overrides it.
 */
package com.drarefen.epos.provider.local

interface ILocalModuleRequest {
    fun generateLocalAuthTokenWithGatewayId(gatewayId: String): Int = -1

    fun createLocalAuthToken(token: String, label: String, gatewayId: String): Int = -1

    fun deleteLocalAuthTokenWithId(tokenUUID: String, gatewayId: String): Int = -1
}
