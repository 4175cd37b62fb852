package com.drarefen.epos.utils

import android.text.TextUtils
import java.io.InputStream
import java.util.Random
import java.util.Scanner
import java.util.regex.Matcher

object StringUtils {

    /**
     * checks if any of the given strings is null or empty
     *
     * @param string strings
     * @return boolean
     */
    @JvmStatic
    fun isEmptyAny(vararg string: String?): Boolean {
        // An empty vararg returns false.
        for (str in string) {
            if (str.isNullOrEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * checks if given string is empty
     *
     * @param string string to check
     * @return boolean
     */
    @Deprecated("Use TextUtils.isEmpty()", ReplaceWith("TextUtils.isEmpty(string)", "android.text.TextUtils"))
    @JvmStatic
    fun isEmpty(string: String?): Boolean {
        return TextUtils.isEmpty(string)
    }

    /**
     * converts given inputstream into UTF-8 string
     *
     * @param inputStream inputstream
     * @return string representation
     */    
    @JvmStatic
    fun convertStreamToString(inputStream: InputStream?): String {
        if (inputStream == null) return ""
        var toReturn = ""
        try {
            val scanner = Scanner(inputStream, "UTF-8")
            // "\A" matches only at input start, so next() returns the whole stream as one token.
            // Empty input leaves "".
            scanner.useDelimiter("\\A")
            if (scanner.hasNext()) {
                toReturn = scanner.next()
            }
            // Closing the Scanner also closes inputStream. On an exception, close is skipped and
            // the error is swallowed, returning "".
            scanner.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return toReturn
    }

    /**
     * create pseudo uuid
     *
     * @return uuid string
     */    
    @JvmStatic
    fun createUID(): String {
        // Produces 4-5-4-5 alphanumeric groups, e.g. "aB3x-K9pQ2-...". This is not an RFC 4122
        // UUID, and java.util.Random is not cryptographically strong.
        return randomString(4) + "-" + randomString(5) + "-" + randomString(4) + "-" + randomString(5)
    }

    /**
     * create random string
     *
     * @param len string len
     * @return random string
     */
    @JvmStatic
    fun randomString(len: Int): String {
        val AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
        val rnd = Random()
        val sb = StringBuilder(len)
        for (i in 0 until len) sb.append(AB[rnd.nextInt(AB.length)])
        return sb.toString()
    }

    /**
     * escape string from quote character
     *
     * @param string string to check
     * @return replaced string
     */    
    @JvmStatic
    fun escapeString(string: String): String {
        return if (string.isEmpty()) {
            ""
        } else {
            val symbol = "\""
            // The regex matches each '"', and quoteReplacement keeps the backslash literal, so a"b
            // becomes a\"b. Existing backslashes are not escaped.
            string.replace(symbol.toRegex(),  Matcher.quoteReplacement("\\\""))
        }
    }
}
