package com.drarefen.epos.listeners

import com.drarefen.epos.models.DawnDuskTime
import com.drarefen.epos.models.UserLocation

/**
 * A listener to get events from the [SetupManager]
 * 
 */
interface SetupManagerListener : EPListener {
    /**
     * Called when the user's location has successfully been updated
     * @param userLocation `UserLocation` the location of the user
     */
    fun onUserLocationUpdated(userLocation: UserLocation?)

    /**
     * Called whenever a dawn/dusk time value has been requested
     * @param dawnDuskTime `DawnDuskTime` the dawn/dusk time value
     * @param isDawnTime `boolean` whether or not the dawn/dusk time value is a dawn one
     */
    fun onDawnDuskTimeUpdated(dawnDuskTime: DawnDuskTime?, isDawnTime: Boolean)
}
