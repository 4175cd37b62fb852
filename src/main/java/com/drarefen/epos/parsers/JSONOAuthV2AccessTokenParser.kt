/*
 * Builds an EPOAuthToken from the response object once the base parse succeeds with no reported
 * error; otherwise token keeps its previous value, null at first.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.EPOAuthToken

import java.io.InputStream

class JSONOAuthV2AccessTokenParser : JSONDefaultParser() {
    var token: EPOAuthToken? = null
        private set

    override fun parse(input: InputStream): Boolean {
        if (!super.parse(input)) {
            return false
        } else if (hasError()) {
            return true
        }

        mResponseObject?.let { token = EPOAuthToken(it) }

        return true
    }
}
