package com.drarefen.epos.listeners

/**
 * To get notified if a user preference was updated/created/fetched
 * 
 */
interface UserPreferenceManagerListener : EPListener{
    /**
     * Triggered when an event in a user preference category happens
     */
    fun onUserPreferenceEvent()
}
