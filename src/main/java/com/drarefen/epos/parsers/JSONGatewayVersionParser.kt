package com.drarefen.epos.parsers

import java.io.InputStream

/**
 * JSONGatewayVersionParser Parses the Gateway Version from the response to an API call.
 */
class JSONGatewayVersionParser : JSONDefaultParser() {

    /**
     * Returns the Gateway Version.
     *
     * @return a [String] object.
     */
    var gatewayVersion = ""
        private set

    override fun parse(input: InputStream): Boolean {
        if (!super.parse(input)) {
            return false
        }

        if (hasError()) {
            return true
        }

        mResponseObject?.let { root ->
            gatewayVersion = root.optString("result", "")
        }

        return true
    }

    override fun clearHandler() {
        super.clearHandler()
        gatewayVersion = ""
    }
}
