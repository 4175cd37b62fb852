/*
 * Builds and sends each third-party request through EPRequestBuilder and returns the Int that
 * send() yields, with the model name passed through encodeUtf8 before it becomes a URL segment.
 */
package com.drarefen.epos.provider.thirdParty

import com.drarefen.epos.extension.encodeUtf8
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

object ThirdPartyRequestOnline : IThirdPartyRequest {
    override fun getActivatedThirdPartyModels(): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.get)
            .setUrl("setup", "thirdparty", "activated")
            .send()
    }

    /**
     * Example: model X is read with GET from the segments setup, thirdparty, model, encoded X,
     * security, status.
     */
    override fun getSecurityStatusThirdParty(modelName: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.get)
            .setUrl("setup", "thirdparty", "model", modelName.encodeUtf8(), "security", "status")
            .send()
    }

    /**
     * Unlike the two reads, this uses POST and declares a JSON UTF-8 content type header.
     */
    override fun unlockThirdPartySecurityAction(modelName: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("setup", "thirdparty", "model", modelName.encodeUtf8(), "security", "unlock")
            .send()
    }
}
