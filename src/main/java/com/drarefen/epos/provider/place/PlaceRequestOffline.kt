/*
 * Applies place edits locally without a network call, writing them into two in-memory stores,
 * PlaceManager and EPPlacesManager, and firing each store's notifications.
 */
package com.drarefen.epos.provider.place

import android.os.Handler

import com.drarefen.epos.manager.EPPlacesManager
import com.drarefen.epos.manager.PlaceManager
import com.drarefen.epos.models.Place

object PlaceRequestOffline : IPlaceRequest {
    override fun updatePlace(place: Place): Int {
        val placeManager = PlaceManager.getInstance()
        val placeById = placeManager.getPlaceById(place.placeOID)
        // A place missing from PlaceManager is skipped without notice; the EPPlacesManager update
        // still runs, and 0 is returned either way.
        if (placeById != null) {
            placeById.placeType = place.placeType
            placeById.placeName = place.placeName
            placeById.label = place.label
            placeManager.notifyPlaceUpdated(place.placeOID)
            placeManager.notifyPlaceEvent()
        }
        EPPlacesManager.instance.getPlaceByOID(place.placeOID)?.apply {
            placeName = place.placeName
            placeType = place.placeType
            label = place.label
            EPPlacesManager.instance.notifyPlaceUpdated(this)
        }
        return 0
    }

    override fun deletePlace(placeOID: String): Int {
        // Handler() binds to the calling thread's Looper, so this must be called on a thread that
        // has one; removal runs 3000 ms later, while 0 is returned at once.
        Handler().postDelayed({
            // data manager
            PlaceManager.getInstance().apply {
                val place = getPlaceById(placeOID)
                removePlaceFromManager(place)
                notifyPlaceDeleted(placeOID)
                notifyPlaceEvent()
            }

            EPPlacesManager.instance.apply {
                val remainingPlaces = allPlaces.filter { it.oid != placeOID }
                allPlaces = remainingPlaces
                notifyPlaceDeleted(placeOID)
            }
        }, 3000)
        return 0
    }
}
