/*
 * Turns a top-level JSON array into Secret objects, one per index, appending to secrets across
 * parses until clearHandler empties the list.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.Secret

import java.io.InputStream

class JSONSecretsParser : JSONDefaultParser() {
    var secrets = arrayListOf<Secret>()

    override fun parse(input: InputStream): Boolean {
        val result = super.parse(input)

        if (!result) {
            return false
        } else if (hasError()) {
            // A body without an array adds nothing but still returns true.
            return true
        } else if (null != mResponseArray) {
            for (i in 0 until mResponseArray.length()) {
                secrets.add(Secret(mResponseArray.optJSONObject(i)))
            }
        }

        return true
    }

    override fun clearHandler() {
        super.clearHandler()
        secrets.clear()
    }
}
