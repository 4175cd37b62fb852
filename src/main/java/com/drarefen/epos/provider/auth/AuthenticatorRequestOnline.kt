package com.drarefen.epos.provider.auth

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.local.EPLoginCredential
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

/**
 * Online request manager
 */
object AuthenticatorRequestOnline : IAuthenticatorRequest {
    /**
     * Login to the server
     * @param credentials the credentials to login
     * @param useMainServer true to use the main server, false to use the backup server
     * @return the response code
     */
    override fun login(credentials: EPLoginCredential, useMainServer: Boolean): Int {
        // Validation runs before the server URL is switched, so invalid credentials leave the
        // current URL untouched.
        credentials.validate()
        // Each login repoints the shared request manager; if no factory or manager exists the URL
        // is left unchanged and the request still goes out.
        EPOSAgent
            .getEPOSRequestManagerFactory()
            ?.requestManager
            ?.setWebServiceUrl(if (useMainServer) credentials.primaryServer else credentials.backupServer)

        // The credentials query is posted form-encoded to the relative "login" path on whichever
        // server was selected above.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .setUrl("login")
            .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
            .setPostData(credentials.query)
            .send()
    }

    /**
     * Uses the builder's default method and whatever server URL the last login set.
     */
    override fun logout(): Int =
        EPRequestBuilder.create()
            .setUrl("logout")
            .send()
}
