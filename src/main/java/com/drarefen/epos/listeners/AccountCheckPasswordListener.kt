package com.drarefen.epos.listeners

import com.drarefen.epos.models.CheckPasswordResult

/**
 * Callbacks for the outcome of an account password check.
 */
interface AccountCheckPasswordListener : EPListener {

    /**
     * Fired on checkAccountPassword when server validates the password.
     */
    fun onCheckPasswordSucceeded(result: CheckPasswordResult?)

    /**
     * Fired on checkAccountPassword when server does not validates the password.
     */
    fun onCheckPasswordFailed()
}
