package com.drarefen.epos.parsers

import com.drarefen.epos.models.EPHistoryValue
import com.drarefen.epos.models.EPHistoryValues
import com.drarefen.epos.models.EPMultipleHistoryValues
import com.drarefen.epos.models.EPMultipleStackedHistoryValues
import com.drarefen.epos.models.EPStackedHistoryValue
import com.drarefen.epos.models.EPStackedHistoryValues
import java.io.InputStream

/**
 * This parser handle EPOS History Value.
 */
class JSONHistoryValueParser : JSONDefaultParser() {

    // Single History Values

    /**
     * Parse a JSON EPOS HistoryValues message
     * @param content the HistoryValues to be parsed
     * @return The parsed HistoryValues
     */
    fun parseMultipleHistoryValues(content: InputStream): EPMultipleHistoryValues {
        // Returns an empty object only when reading fails; a server error response is still passed
        // on to the constructor.
        return if (super.parse(content).not()) EPMultipleHistoryValues()
        else EPMultipleHistoryValues(mResponseArray)
    }

    /**
     * Parse a JSON EPOS HistoryValues message
     *
     * @param content the HistoryValues to be parsed
     * @return The parsed HistoryValues
     */
    fun parseHistoryValues(content: InputStream): EPHistoryValues {
        // Uses mResponseObject, which may be null when the body is an array; the constructor
        // receives that null.
        return if (super.parse(content).not()) EPHistoryValues()
        else EPHistoryValues(mResponseObject)
    }

    /**
     * Parse a JSON EPOS HistoryValue message
     *
     * @param content the HistoryValue to be parsed
     * @return The parsed HistoryValue
     */
    fun parseHistoryValue(content: InputStream): EPHistoryValue {
        return if (super.parse(content).not()) EPHistoryValue()
        else EPHistoryValue(mResponseObject)
    }

    // Stacked History Values

    /**
     * Parse a JSON EPOS StackedHistoryValues message
     * @param content the StackedHistoryValues to be parsed
     * @return The parsed StackedHistoryValues
     */
    fun parseMultipleStackedHistoryValues(content: InputStream): EPMultipleStackedHistoryValues {
        // Reads mResponseArray; an object body passes null to the constructor.
        return if (super.parse(content).not()) EPMultipleStackedHistoryValues()
        else EPMultipleStackedHistoryValues(mResponseArray)
    }

    /**
     * Parse a JSON EPOS StackedHistoryValues message
     *
     * @param content the StackedHistoryValues to be parsed
     * @return The parsed StackedHistoryValues
     */
    fun parseStackedHistoryValues(content: InputStream): EPStackedHistoryValues {
        // Like parseHistoryValues, this reads the object form and does not check hasError.
        return if (super.parse(content).not()) EPStackedHistoryValues()
        else EPStackedHistoryValues(mResponseObject)
    }

    /**
     * Parse a JSON EPOS StackedHistoryValue message
     *
     * @param content the StackedHistoryValue to be parsed
     * @return The parsed StackedHistoryValue
     */
    private fun parseStackedHistoryValue(content: InputStream): EPStackedHistoryValue {
        // Private and called nowhere in this class.
        return if (super.parse(content).not()) EPStackedHistoryValue()
        else EPStackedHistoryValue(mResponseObject)
    }
}
