/*
 * Reads a picture range: the response object carries session, gateway and camera ids plus a
 * pictures array, and each array entry becomes a Picture tagged with those three ids. Pictures
 * pile up across parses until clearHandler runs.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.Picture

import java.io.InputStream

class JSONPictureRangeParser : JSONDefaultParser() {
    val pictures = mutableListOf<Picture>()
    /**
     * clearHandler does not reset the ids; they keep their last values until a later parse
     * overwrites them.
     */
    var sessionId: String = ""
        private set
    var gatewayId: String = ""
        private set
    var cameraId: String = ""
        private set

    override fun parse(input: InputStream): Boolean {
        val result = super.parse(input)

        if (!result) {
            return false
        } else if (hasError()) {
            return true
        } else if (null != mResponseObject) {
            mResponseObject?.also {
                // The ids are read before the array so each Picture built below receives this
                // response's values.
                sessionId = it.optString("sessionId")
                gatewayId = it.optString("gatewayId")
                cameraId = it.optString("cameraId")
                val jsonArray = it.optJSONArray("pictures")

                if (null != jsonArray && 0 < jsonArray.length()) {

                    for (i in 0 until jsonArray.length()) {
                        pictures.add(Picture(jsonArray.optJSONObject(i), cameraId, sessionId, gatewayId))
                    }
                }
            }
        }

        return true
    }

    override fun clearHandler() {
        super.clearHandler()
        pictures.clear()
    }
}
