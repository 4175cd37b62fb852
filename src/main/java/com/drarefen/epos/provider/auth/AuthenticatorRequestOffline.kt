/*
 * Offline login and logout send nothing and return 0, whatever credentials or server choice are
 * given.
 */
package com.drarefen.epos.provider.auth

import com.drarefen.epos.models.local.EPLoginCredential

/**
 * Offline request manager
 */
object AuthenticatorRequestOffline : IAuthenticatorRequest {
    override fun login(credentials: EPLoginCredential, useMainServer: Boolean): Int {
        return 0
    }

    override fun logout(): Int {
        return 0
    }
}
