/*
 * Extracts an OID string from the response object once the base parse succeeds without a reported
 * error.
 */
package com.drarefen.epos.parsers

import java.io.InputStream

class JSONOidParser : JSONDefaultParser() {
    var oid = ""
        private set

    override fun parse(input: InputStream): Boolean {
        if (!super.parse(input)) {
            return false
        } else if (hasError()) {
            return true
        }

        mResponseObject?.let {
            // The lowercase key wins when both exist; with neither, oid keeps its previous value.
            if (it.has("oid")) {
                oid = it.optString("oid")
            } else if (it.has("OID")) {
                oid = it.optString("OID")
            }
        }

        return true
    }
}
