/*
 * Sends local auth token requests for one gateway through EPRequestBuilder, with gatewayId as the
 * path segment after "config".
 */
package com.drarefen.epos.provider.local

import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder
import org.json.JSONObject

object LocalModuleRequestOnline : ILocalModuleRequest {
    override fun generateLocalAuthTokenWithGatewayId(gatewayId: String): Int {
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.get)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("config", gatewayId, "local", "tokens", "generate")
                .send()
    }

    override fun createLocalAuthToken(token: String, label: String, gatewayId: String): Int {
        // The body holds the token and label; gatewayId goes only into the URL.
        val obj = JSONObject()
        // JSONObject.put can throw JSONException; the exception is printed, and the request is
        // still sent with whatever fields were added before the failure.
        try {
            obj.put("token", token)
            obj.put("label", label)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.post)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .setUrl("config", gatewayId, "local", "tokens")
                .setPostData(obj)
                .send()
    }

    override fun deleteLocalAuthTokenWithId(tokenUUID: String, gatewayId: String): Int {

        // The token is named by its UUID as the final path segment, so no body is sent.
        return EPRequestBuilder.create()
                .setMethod(EPRequest.Method.delete)
                .addHeader("Content-Type", "application/json")
                .setUrl("config", gatewayId, "local", "tokens", tokenUUID)
                .send()
    }
}
