/*
 * Wraps a decoded response object in a DawnDuskTime exposed as time. clearHandler resets time to
 * null along with the base parser state.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.DawnDuskTime
import java.io.InputStream

/**
 * <p>JSONDawnDuskTimeParser class.</p>
 */
class JSONDawnDuskTimeParser : JSONDefaultParser() {

    /**
     * Returns the [com.drarefen.epos.models.DawnDuskTime].
     *
     * @return a [com.drarefen.epos.models.DawnDuskTime] object.
     */
    var time: DawnDuskTime? = null
        private set

    /** {@inheritDoc}  */
    override fun parse(input: InputStream): Boolean {
        if (!super.parse(input)) {
            return false
        }

        if (hasError()) {
            return true
        }

        // Without a response object, for example when the reply is an array, time keeps its
        // previous value.
        mResponseObject?.let { root ->
            time = DawnDuskTime(root)
        }

        return true
    }

    /** {@inheritDoc}  */
    override fun clearHandler() {
        super.clearHandler()
        time = null
    }
}
