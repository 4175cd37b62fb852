package com.drarefen.epos.extension

import org.json.JSONArray
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * Encodes the string values in UTF-8 format.
 * @return the string encoded as UTF-8 format.
 */
internal fun String.encodeUtf8(): String {
    return try {
        // Form-encodes, so a space becomes "+" and "a/b" becomes "a%2Fb". If the charset is
        // rejected, the input is returned unchanged.
        URLEncoder.encode(this, "UTF-8")
    } catch (e: UnsupportedEncodingException) {
        e.printStackTrace()
        this
    }
}

fun List<String>.toJSONArray(): JSONArray {
    return JSONArray().apply {
        this@toJSONArray.forEach { value ->
            put(value)
        }
    }
}
