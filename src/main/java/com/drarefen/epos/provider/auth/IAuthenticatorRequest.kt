package com.drarefen.epos.provider.auth

import com.drarefen.epos.models.local.EPLoginCredential

/**
 * Interface for online and offline requests
 */
interface IAuthenticatorRequest {
    /**
     * Defaults to the main server when callers omit the flag.
     */
    fun login(credentials: EPLoginCredential, useMainServer: Boolean = true): Int
    /**
     * Returns a response code, 0 offline.
     */
    fun logout(): Int
}
