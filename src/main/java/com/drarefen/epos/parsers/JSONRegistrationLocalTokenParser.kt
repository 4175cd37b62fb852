/*
 * Reports whether a local token registration succeeded, using the response's success flag.
 */
package com.drarefen.epos.parsers

import java.io.InputStream

class JSONRegistrationLocalTokenParser : JSONDefaultParser() {

    override fun parse(input: InputStream): Boolean {
        val result = super.parse(input)

        if (!result) {
            return false
        } else if (hasError()) {
            return true
        } else if (null != mResponseObject) {
            // A missing flag or response object gives false, while an error reported by hasError
            // still returns true.
            return mResponseObject.optBoolean("success", false)
        }

        return false
    }
}
