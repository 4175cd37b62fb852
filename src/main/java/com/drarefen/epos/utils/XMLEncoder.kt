package com.drarefen.epos.utils

object XMLEncoder {
    /**
     * xml string encoder
     *
     * @param toEncode  to encode value
     * @return the value with the five XML special characters escaped as entities
     */
    @JvmStatic
    fun encodeXML(toEncode: String?): String? {
        var toEncode = toEncode
        if (toEncode != null) {
            // "&" goes first so the entities written after it are not escaped again.
            toEncode = toEncode.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;")
        }
        return toEncode
    }
}
