package com.drarefen.epos.provider.referenceData

/**
 * Each default returns -1 without sending anything. An implementation that does not override a
 * call reports -1 to the caller.
 */
interface IReferenceDataRequest {

    /**
     * Get the controllables' definition corresponding to specified type.
     */
    fun getControllableDefinition(controllableName: String): Int = -1

    /**
     * Get a description of all controlable types known by ePOS.
     */
    fun getControllableTypes(): Int = -1

    fun getProtocolTypes(): Int = -1

    fun getTimezones(): Int = -1
}
