package com.drarefen.epos.parsers

import java.io.InputStream

/**
 *
 * JSONExecutionIdParser class.
 *
 *
 *
 */
class JSONExecutionIdParser : JSONDefaultParser() {

    /**
     * Returns the exec Id.
     *
     * @return a [String] object.
     */
    var executionId: String? = null
        private set
    /**
     * Returns the request Id.
     *
     * @return a [String] object.
     */
    var requestId: String? = null
        private set
    /**
     * Returns the token.
     *
     * @return a [String] object.
     */
    var token = ""
        private set

    override fun parse(input: InputStream): Boolean {
        if (!super.parse(input)) {
            return false
        }

        if (hasError()) {
            return true
        }

        // optString returns an empty string for missing keys, so absent fields become empty
        // strings rather than null.
        mResponseObject?.let { root ->
            executionId = root.optString("execId")
            token = root.optString("token")
            requestId = root.optString("requestId")
        }

        return true
    }
}
