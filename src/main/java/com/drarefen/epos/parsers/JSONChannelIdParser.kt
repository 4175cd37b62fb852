package com.drarefen.epos.parsers

import java.io.InputStream

/**
 * JSONChannelIdParser Parses the channel Id from the response to an API call.
 */
class JSONChannelIdParser : JSONDefaultParser() {

    /**
     * Returns the channel Id.
     *
     * @return a [String] object.
     */
    var channelId = ""
        /**
         * Stays empty when no known key is present; it is not reset by clearHandler.
         */
        private set


    override fun parse(input: InputStream): Boolean {
        if (!super.parse(input)) {
            return false
        }

        if (hasError()) {
            return true
        }

        // The first matching key wins in this order: rts, rtw, rtl, then deviceAddress, so a
        // response with several keys yields the rts value.
        mResponseObject?.let { root ->
            if (root.has("rtsChannelId")) {
                channelId = root.optString("rtsChannelId")
            } else if (root.has("rtwChannelId")) {
                channelId = root.optString("rtwChannelId")
            } else if (root.has("rtlChannelId")) {
                channelId = root.optString("rtlChannelId")
            } else if (root.has("deviceAddress")) {
                channelId = root.optString("deviceAddress")
            }
        }

        return true
    }

}
