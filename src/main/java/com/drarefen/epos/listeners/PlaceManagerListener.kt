package com.drarefen.epos.listeners

/**
 * To get notified if a place is deleted or updated
 *  
 */
@Deprecated("Use {@link DeviceAreaManagerListener}\n  ")
interface PlaceManagerListener : EPListener {
    /**
     * Triggered when an event in a place happens
     */
    fun onPlaceEvent()
}
