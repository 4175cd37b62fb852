package com.drarefen.epos.listeners

import com.drarefen.epos.manager.SessionManager

/**
 * To get notified if the session expired and if the user reloged
 * 
 */
interface SessionManagerListener : EPListener {
    /**
     * Triggered if the session has expired
     */
    fun sessionExpired()

    /**
     * Triggered if the session expire and the user reloged
     */
    fun userReloged()

    /**
     * Triggered when the internet connection state changes, with the new
     * [SessionManager.InternetConnectionState]
     */
    fun onConnectionStateChanged(newState: SessionManager.InternetConnectionState)

    /**
     * Triggered when the server connection state changes, with the new
     * [SessionManager.ServerConnectionState]
     */
    fun onServerStateChanged(newState: SessionManager.ServerConnectionState)

    /**
     * Triggered if the user logged out or not
     */
    fun userIsLoggedOut(isLoggedOut: Boolean)
}
