package com.drarefen.epos.listeners

/**
 * Covers two separate requests: the validation email and the account unlock.
 */
interface AccountValidationListener:EPListener {

    /**
     * Fired when requestAccountValidationEmail succeeds.
     */
    fun onRequestValidationEmailSuccess()

    /**
     * Fired when requestAccountValidationEmail fails.
     */
    fun onRequestValidationEmailFailed()

    /**
     * Fired when requestAccountUnlock succeeds.
     */
    fun onRequestAccountUnlockSuccess(validated:Boolean)

    /**
     * Fired when requestAccountUnlock fails.
     */
    fun onRequestAccountUnlockFailed()
}
