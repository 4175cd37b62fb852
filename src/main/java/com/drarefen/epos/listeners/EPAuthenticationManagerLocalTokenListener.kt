package com.drarefen.epos.listeners

import com.drarefen.epos.models.EPError

/**
 * Reports the outcome of a local token request; success gives the token and failure gives an
 * error.
 */
interface EPAuthenticationManagerLocalTokenListener: EPListener {

    /**
     * Method called by the [AuthenticationManager] when local token has been successfully retrieved
     *
     * @param token The token retrieved
     */
    fun didRetrieveToken(token:String)

    /**
     * Method called by the [AuthenticationManager] when local token has not been retrieved
     *
     * @param error The error encountered
     */
    fun failedRetrieveToken(error:EPError)
}
