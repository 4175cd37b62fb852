package com.drarefen.epos.parsers

import java.io.InputStream

/**
 * Contract for the EPOS parsers: parse reports whether the JSON was read, while hasError and
 * getErrorMessage report a server error carried in that JSON.
 */
interface IEPOSParser {
    /**
     * <p>Parse an EPOS input stream, containing a message structured in JSON format and
     * representing an EPOS Object</p>
     *
     * @param input JSON message to be decoded
     */
    fun parse(input: InputStream): Boolean


    /**
     * <p>Clear all information linked to the handler.</p>
     */
    fun clearHandler()


    /**
     * @return the success indicator
     */
    fun hasError(): Boolean


    /**
     * @return the last received error
     */
    fun getErrorMessage(): String?

}
