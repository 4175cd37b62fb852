/*
 * Reads the login result and server version from the JSON object the base parser leaves in
 * mResponseObject, returning false only when the base parse fails.
 */
package com.drarefen.epos.parsers

import java.io.InputStream

class JSONLoginParser : JSONDefaultParser() {
    var isLoginSuccess: Boolean = false
        private set
    var versionServer: String? = null
        private set

    override fun parse(input: InputStream): Boolean {
        if (!super.parse(input)) {
            return false
        } else if (hasError()) {
            return true
        }

        mResponseObject?.let {
            // A missing flag reads as false; with no response object both fields keep their
            // previous values.
            isLoginSuccess = it.optBoolean("success")
            versionServer = it.optString("version")
        }

        return true
    }

    companion object {
        val TAG = JSONLoginParser::class.java.simpleName
    }
}
