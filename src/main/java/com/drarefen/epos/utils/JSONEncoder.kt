package com.drarefen.epos.utils

object JSONEncoder {
    /**
     * json string encoder
     *
     * @param toEncode  to encode value
     * @return encoded json string
     */
    @JvmStatic
    fun encodeJSON(toEncode: String?): String? {
        var toEncode = toEncode
        if (toEncode != null) {
            // Escapes only "/" as "\/", e.g. "a/b" becomes a\/b. Quotes and backslashes are left
            // untouched.
            toEncode = toEncode.replace("/", "\\/")
        }
        return toEncode
    }
}
