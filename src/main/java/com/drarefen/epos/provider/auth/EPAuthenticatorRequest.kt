package com.drarefen.epos.provider.auth

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.local.EPLoginCredential
import com.drarefen.epos.provider.IProvider

/**
 * Helper class to authenticate the user
 */
class EPAuthenticatorRequest {

    companion object {
        object Factory : IProvider<IAuthenticatorRequest> {
            override fun provide(): IAuthenticatorRequest {
                // Chosen on every call, so switching offline mode takes effect at the next login
                // or logout.
                return if (EPOSAgent.isOffLine()) {
                    AuthenticatorRequestOffline
                } else {
                    AuthenticatorRequestOnline
                }
            }
        }

        /**
         * Login to the server
         * @param credential the credentials to login
         * @param useMainServer true to use the main server, false to use the backup server
         * @return the response code
         */
        @JvmStatic
        fun login(credential: EPLoginCredential, useMainServer: Boolean): Int {
            // Returns the implementation's code directly; offline mode always yields 0.
            return Factory.provide().login(credential, useMainServer)
        }

        /**
         * Logout
         */
        @JvmStatic
        fun logout(): Int {
            return Factory.provide().logout()
        }
    }
}
