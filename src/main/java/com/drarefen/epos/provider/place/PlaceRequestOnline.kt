/*
 * Turns each place operation into one HTTP request under the setup/places path, built by
 * EPRequestBuilder, and returns the Int from send(). Reads use the builder's default method,
 * create posts to the parent's subPlaces, update and relocate use PUT, and delete uses DELETE.
 */
package com.drarefen.epos.provider.place

import com.drarefen.epos.models.Place
import com.drarefen.epos.requests.EPRequest
import com.drarefen.epos.requests.EPRequestBuilder

import org.json.JSONObject

object PlaceRequestOnline : IPlaceRequest {
    override fun getPlaces(): Int {
        return EPRequestBuilder.create()
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("setup", "places")
            .send()
    }

    override fun getPlace(placeOID: String): Int {
        return EPRequestBuilder.create()
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("setup", "places", placeOID)
            .send()
    }

    override fun createPlace(
        parentPlaceOID: String,
        type: String,
        label: String,
        metaData: String,
    ): Int {
        // The JSON body carries only type, label and metadata, because the parent is identified by
        // the URL path segments instead.
        val jo = JSONObject().apply {
            put("type", type)
            put("label", label)
            put("metadata", metaData)
        }

        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.post)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("setup", "places", parentPlaceOID, "subPlaces")
            .setPostData(jo)
            .send()
    }

    override fun updatePlace(place: Place): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .addHeader("Content-Type", "application/json; charset=UTF-8")
            .setUrl("setup", "places", place.placeOID)
            .setPostData(place.toJSON())
            .send()
    }

    override fun relocatePlace(placeOID: String, newParentPlaceOID: String): Int {
        // Both IDs go in the URL segments, and no body or Content-Type header is set, unlike in
        // updatePlace.
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.put)
            .setUrl("setup", "places", placeOID, "parent", newParentPlaceOID)
            .send()
    }

    override fun deletePlace(placeOID: String): Int {
        return EPRequestBuilder.create()
            .setMethod(EPRequest.Method.delete)
            .setUrl("setup", "places", placeOID)
            .setPostData(null as String?)
            .send()
    }
}
