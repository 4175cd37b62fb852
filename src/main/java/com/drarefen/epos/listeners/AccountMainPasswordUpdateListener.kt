package com.drarefen.epos.listeners

/**
 * One callback reports both outcomes of a main password update.
 */
interface AccountMainPasswordUpdateListener:EPListener {

    /**
     * Fired on updateAccountMainPassword.
     *
     * @param success indicates success or failure of the operation.
     */
    fun onAccountMainPasswordUpdate(success: Boolean)
}
