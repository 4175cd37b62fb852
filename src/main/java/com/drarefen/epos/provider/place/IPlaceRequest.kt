/*
 * Place operations that return an Int; every default returns -1, so PlaceRequestOffline, which
 * overrides only updatePlace and deletePlace, returns -1 for the other four.
 */
package com.drarefen.epos.provider.place

import com.drarefen.epos.models.Place

interface IPlaceRequest {

    fun getPlaces(): Int {
        return -1
    }

    fun getPlace(placeOID: String): Int {
        return -1
    }

    fun createPlace(parentPlaceOID: String, type: String, label: String, metaData: String): Int {
        return -1
    }

    fun updatePlace(place: Place): Int {
        return -1
    }

    fun relocatePlace(placeOID: String, newParentPlaceOID: String): Int {
        return -1
    }

    fun deletePlace(placeOID: String): Int {
        return -1
    }
}
