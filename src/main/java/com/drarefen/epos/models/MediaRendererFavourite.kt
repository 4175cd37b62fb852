/*
 * Holds one favourite for a media renderer addressed by deviceUrl, built from a JSON favourite or
 * from a bare stream URI with metadata. Properties are set only by the constructors, and because
 * they sit in the class body, data-class equality and hashCode compare deviceUrl alone.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class MediaRendererFavourite(val deviceUrl: String) {

    var streamURI = ""
        private set
    var streamURIMetadata = ""
        private set
    var albumArtURI = ""
        private set
    var description = ""
        private set
    var title = ""
        private set
    var timestamp: Long = 0
        private set
    var isRadioStation = false
        private set

    /**
     * A non-null object marks the entry as a radio station. With null, only the timestamp is set
     * and every string stays empty. Missing keys also become empty strings through optString.
     */
    constructor(jsonObject: JSONObject?, deviceUrl: String, timeStamp: Long) : this(deviceUrl) {
        timestamp = timeStamp
        if (jsonObject != null) {
            isRadioStation = true
            albumArtURI = jsonObject.optString("albumArtURI")
            description = jsonObject.optString("description")
            streamURI = jsonObject.optString("streamURI")
            streamURIMetadata = jsonObject.optString("streamURIMetadata")
            title = jsonObject.optString("title")
        }
    }

    constructor(streamUri: String, streamUriMetadata: String, deviceUrl: String):this(deviceUrl) {
        streamURI = streamUri
        streamURIMetadata = streamUriMetadata
    }
}
