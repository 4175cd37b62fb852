/*
 * Turns each object element of a top-level array response into a ConditionGroup and appends it to
 * the list behind parsedConditionGroups.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.ConditionGroup
import java.io.InputStream

/**
 *
 * JSONConditionGroupParser class.
 *
 *
 *
 */
class JSONConditionGroupParser : JSONDefaultParser() {

    private val mParsedGroups = ArrayList<ConditionGroup>()

    val parsedConditionGroups: List<ConditionGroup>
        get() = mParsedGroups

    override fun parse(input: InputStream): Boolean {
        if (!super.parse(input)) {
            return false
        }

        if (hasError()) {
            return true
        }

        // An object response yields nothing, and array elements that are not objects are skipped.
        val array = mResponseArray ?: return true

        for (i in 0 until array.length()) {
            val o = array.optJSONObject(i) ?: continue

            mParsedGroups.add(ConditionGroup(o))
        }
        return true
    }
}
