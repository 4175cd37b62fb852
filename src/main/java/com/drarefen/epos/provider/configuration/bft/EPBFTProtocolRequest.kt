/*
 * Implements the BFT configuration calls as builder chains: each method creates an
 * EPRequestBuilder, sets POST and a URL under config/bft, and returns the Int from send(). Only
 * the credentials call sets a JSON UTF-8 content type and attaches a body, a JSONObject holding
 * userName and userPassword.
 */
package com.drarefen.epos.provider.configuration.bft

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

import org.json.JSONObject

object EPBFTProtocolRequest : IBFTProtocolRequest {

    override fun startBFTAuthentTokenWithLogin(login: String, password: String): Int {
        val postData = JSONObject()

        postData.put("userName", login)
        postData.put("userPassword", password)

        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .headerContentTypeJsonUtf8()
            .setUrl("config", "bft", "tokensFromCredentials")
            .setPostData(postData)
            .send()
    }

    override fun startBFTDiscoverGateways(): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", "bft", "discoverGateways")
            .send()


    override fun startBFTDiscoverGateway(gatewayId: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", "bft", "discoverGateways", gatewayId)
            .send()


    /**
     * Here the gateway id precedes the action segment, while in startBFTDiscoverGateway it follows
     * discoverGateways.
     */
    override fun startBFTDiscoverDevices(gatewayId: String): Int =
        EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", "bft", gatewayId, "discoverDevices")
            .send()
}
