/*
 * Reports whether an account deletion succeeded or failed, with no detail on either outcome.
 */
package com.drarefen.epos.listeners

interface AccountDeletionListener:EPListener {

    fun onDeleteSuccess()

    fun onDeleteError()
}
