/*
 * Online secret handling: each method builds a fresh request with EPRequestBuilder, setting the
 * method, headers, path segments under setup/secrets and, where needed, a JSON body, then returns
 * whatever send() returns.
 */
package com.drarefen.epos.provider.secret

import com.drarefen.epos.models.Secret
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

object SecretRequestOnline : ISecretRequest {

    override fun createSecret(secret: Secret): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("setup", "secrets")
            .setPostData(secret.toJSON())
            .send()
    }

    /**
     * The oid only locates the secret in the path; the whole secret is still sent as the JSON
     * body, the same body that create posts.
     */
    override fun updateSecret(secret: Secret): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("setup", "secrets", secret.oid)
            .setPostData(secret.toJSON())
            .send()
    }

    /**
     * No post data is set here; the new value is passed as the last path segment, after the oid.
     */
    override fun updateSecretValue(secretOid: String, value: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("setup", "secrets", secretOid, value)
            .send()
    }

    override fun deleteSecret(secretOid: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.delete)
            .addHeader("Content-Type", "application/json")
            .setUrl("setup", "secrets", secretOid)
            .send()
    }

    /**
     * A read with no headers or body; the scope name is the segment after the literal scope.
     */
    override fun getSecrets(scopeName: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.get)
            .setUrl("setup", "secrets","scope", scopeName)
            .send()
    }
}
