package com.drarefen.epos.listeners

/**
 * Callbacks for the outcome of an account reset request.
 */
interface AccountResetListener: EPListener {
    /**
     * Fired when the account reset succeeds.
     */
    fun onAccountResetSucceeded()

    /**
     * Fired when the account reset fails.
     */
    fun onAccountResetFailed()
}
