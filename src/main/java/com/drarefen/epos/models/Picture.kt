/*
 * Builds a picture record from JSON plus camera, session and gateway ids. Pictures count as equal
 * when their ids match, and they sort newest first by timestamp.
 */
package com.drarefen.epos.models

import org.json.JSONObject

class Picture(jsonObject: JSONObject, val cameraId: String?, val sessionId: String?, val gatewayId: String) : Comparable<Picture> {
    var timeStamp: Long = 0
    var id: String? = jsonObject.optString("pictureId")

    init {
        try {
            timeStamp = jsonObject.optLong("timestamp")

        } catch (e: Exception) {

            e.printStackTrace()
        }

    }

    override fun equals(other: Any?): Boolean {
        return other is Picture && other.id == id
    }

    /**
     * The order is reversed: a later timestamp gives -1, so sorting places a picture at 200 before
     * one at 100.
     */
    override fun compareTo(other: Picture): Int {
        return if (other.timeStamp < timeStamp) {
            -1
        } else if (other.timeStamp == timeStamp) {
            0
        } else {
            1
        }
    }

    /**
     * A concatenation of the picture id and the camera id
     */
    @Deprecated("Deprecated variable")
    val imageManagerPictureKey: String
        get() = id + cameraId

}
