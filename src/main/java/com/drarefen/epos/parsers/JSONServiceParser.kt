/*
 * Collects service names from a top-level JSON array into services, which grows with each parse
 * since nothing here clears it.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.Service

import java.io.InputStream

class JSONServiceParser : JSONDefaultParser() {
    val services = mutableListOf<Service>()

    override fun parse(input: InputStream): Boolean {
        if (!super.parse(input)) {
            return false
        } else if (hasError()) {
            return true
        }

        (0 until mResponseArray.length()).forEach { i ->
            mResponseArray.getJSONObject(i)?.let {
                // Only name is read; a missing name gives an empty string.
                services += Service(it.optString("name"))
            }
        }

        return true
    }
}
