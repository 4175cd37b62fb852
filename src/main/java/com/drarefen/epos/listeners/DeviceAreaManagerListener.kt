/*
 * Callbacks for place and device area changes. Place success events carry the place OID. Failures
 * carry an error string, identified by label for creation and deletion but by OID for updates.
 */
package com.drarefen.epos.listeners

interface DeviceAreaManagerListener:EPListener {
    fun onPlaceAreaEvent()

    fun onDeviceAreaEvent()

    fun onPlaceUpdatedEvent(placeOID:String)

    fun onPlaceDeletedEvent(placeOID:String)

    fun onPlaceCreatedEvent(placeOID:String)

    fun onPlaceCreationFailed(label:String, error:String)

    fun onPlaceUpdateFailed(placeOID:String, error:String)

    fun onPlaceDeleteFailed(label:String, error:String)
}
