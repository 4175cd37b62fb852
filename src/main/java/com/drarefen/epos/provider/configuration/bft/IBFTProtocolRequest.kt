package com.drarefen.epos.provider.configuration.bft

/**
 * Every method defaults to -1, so an implementer that overrides nothing yields -1 for every call
 * instead of sending a request.
 */
interface IBFTProtocolRequest {

    /**
     * Request tokens for a user with a pair of login/password
     *
     * @param login    login of the user
     * @param password password of the user
     */
    fun startBFTAuthentTokenWithLogin(login: String, password: String): Int {
        // -1 is the value returned when no request is sent.
        return -1
    }

    /**
     * Search all gateways that speak the BFT local protocol
     */
    fun startBFTDiscoverGateways(): Int {
        return -1
    }

    /**
     * Search the BFT local protocol gateway with the given gateway id
     */
    fun startBFTDiscoverGateway(gatewayId: String): Int {
        return -1
    }

    /**
     * Search all devices that are available on the specified gateway
     */
    fun startBFTDiscoverDevices(gatewayId: String): Int {
        return -1
    }
}
