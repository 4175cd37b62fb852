/*
 * Collects the elements of a top-level JSON array response as strings into a list that
 * getAlternativeControllables exposes read-only.
 */
package com.drarefen.epos.parsers

import java.io.InputStream

/**
 *
 * JSONAlternativeControllablesParser class.
 *
 *
 *
 */
class JSONAlternativeControllablesParser : JSONDefaultParser() {
    private val alternativeControllables: MutableList<String> = arrayListOf()

    /**
     * Returns compatible controllables.
     * @return a [java.util.List] object.
     */
    fun getAlternativeControllables(): List<String> = alternativeControllables

    override fun parse(input: InputStream): Boolean {
        val b = super.parse(input)

        if (!b) {
            return false
        }
        if (hasError()) {
            return true
        }
        // A successful read whose response is not an array returns false. Each element is read
        // with optString, so a number such as 7 is stored as "7".
        mResponseArray?.let { jsonArray ->
            for (i in 0 until jsonArray.length()) {
                alternativeControllables.add(jsonArray.optString(i))
            }
            return true
        } ?: return false
    }

    companion object {
        val TAG: String = JSONAlternativeControllablesParser::class.java.simpleName
    }

}
