/*
 * Builds three POST requests for OpenDoors configuration, each with a small JSON body, and returns
 * send()'s Int. The first is a login call to the shared "tokens" path. The other two start
 * discovery of gateways, or of the devices on one gateway. Each method builds a fresh request, so
 * no state is shared between calls.
 */
package com.drarefen.epos.provider.configuration.openDoors

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONObject

object EPOpenDoorsProtocolRequest : IOpenDoorsProtocolRequest {

    override fun startOpenDoorsDiscoverWithLogin(
        login: String,
        password: String,
        applicationId: String
    ): Int {
        val dataJson = JSONObject()
        dataJson.putOpt("username", login)
        dataJson.putOpt("password", password)
        // An empty applicationId leaves that key out, so the body then holds only "username" and
        // "password".
        if (applicationId.isNotEmpty())
            dataJson.putOpt("applicationId", applicationId)

        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("config", "opendoors", "tokens")
            .setPostData(dataJson)
            .send()
    }

    override fun startOpenDoorsDiscoverGateway(
        autoCreateDevices: Boolean,
        withGuests: Boolean
    ): Int {
        val dataJson = JSONObject()
        // The autoCreateDevices flag is stored under the "scope" key. Unlike the login call, this
        // call adds no Content-Type header.
        dataJson.putOpt("scope", autoCreateDevices)
        dataJson.putOpt("withGuests", withGuests)
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", "opendoors", "discoverGateway")
            .setPostData(dataJson)
            .send()
    }

    override fun startOpenDoorsDiscoverDevices(
        gatewayId: String,
        autoCreateDevices: Boolean,
        withGuests: Boolean
    ): Int {
        // The body matches gateway discovery. The gateway id is the third path segment, placed
        // before "discoverDevices".
        val dataJson = JSONObject()
        dataJson.putOpt("scope", autoCreateDevices)
        dataJson.putOpt("withGuests", withGuests)
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("config", "opendoors", gatewayId, "discoverDevices")
            .setPostData(dataJson)
            .send()
    }
}
