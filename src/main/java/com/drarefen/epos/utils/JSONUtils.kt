package com.drarefen.epos.utils

import android.text.TextUtils
import org.json.JSONArray
import org.json.JSONObject

object JSONUtils {

    /**
     * format JSON list
     *
     * @param name   list name
     * @param list   list
     * @param comma  should set ","
     * @return formated json string
     */
    @JvmStatic
    fun formatList(name: String?, list: String?, comma: Boolean): String {
        var dto = ""
        if (name != null && list != null) {
            val value = if (comma) "," else ""
            // Splices list in raw, so it must already be valid JSON text. Returns "" when name or
            // list is null, which the caller must account for when joining fields.
            dto = String.format("\"%s\" : %s%s", name, list, value)
        }
        return dto
    }

    /**
     * format JSON param
     *
     * @param name  param name
     * @param value value
     * @param comma should set ","
     * @return formated json string
     */
    @JvmStatic
    fun formatParam(name: String?, value: String?, comma: Boolean): String {
        var dto = ""
        if (name != null && value != null) {
            val separator = if (comma) "," else ""
            // Value is wrapped in quotes but not escaped; a value containing a quote breaks the
            // output unless escaped beforehand (see StringUtils.escapeString).
            dto = String.format("\"%s\" : \"%s\"%s", name, value, separator)
        }
        return dto
    }

    /**
     * format JSON param
     *
     * @param name  param name
     * @param value value
     * @param comma should set ","
     * @return formated json string
     */
    @JvmStatic
    fun formatParam(name: String?, value: Number?, comma: Boolean): String {
        var dto = ""
        if (name != null && value != null) {
            val separator = if (comma) "," else ""
            // Writes the number via toString with a space before the separator, e.g. "\"n\" : 5
            // ,". Returns "" if value is null.
            dto = String.format("\"%s\" : %s %s", name, value, separator)
        }
        return dto
    }

    /**
     * format JSON param
     *
     * @param name  param name
     * @param value value
     * @param comma should set ","
     * @return formated json string
     */
    @JvmStatic
    fun formatParam(name: String?, value: Boolean, comma: Boolean): String {
        var dto = ""
        if (name != null) {
            val separator = if (comma) "," else ""
            val val1 = if (value) "true" else "false"

            // The boolean is never null, so only a null name produces "".
            dto = String.format("\"%s\" : %s %s", name, val1, separator)
        }
        return dto
    }

    /**
     * checks if given value is a valid JSONArray
     *
     * @param value string value
     * @return boolean
     */
    @JvmStatic
    fun isJsonArray(value: String?): Boolean {
        // Null and "" are rejected before parsing; any parse failure also returns false instead of
        // throwing.
        if (TextUtils.isEmpty(value)) {
            return false
        }
        return try {
            JSONArray(value)
            true
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * checks if given value is a valid JSONObject
     *
     * @param value string value
     * @return boolean
     */
    @JvmStatic
    fun isJsonObject(value: String?): Boolean {
        // Same contract as isJsonArray: null, empty or unparsable input gives false.
        if (value != null && value.isNotEmpty()) {
            return try {
                JSONObject(value)
                true
            } catch (ex: Exception) {
                false
            }
        }
        return false
    }
}
