/*
 * Holds one command entry of a history record: its device URL, failure type and command text, plus
 * parameters added after construction. The JSON constructor reads the keys "deviceURL",
 * "failureType" and "command" with optString, so a missing key yields an empty string rather than
 * an error. Parameters are not in the primary constructor, so data-class equals, hashCode and copy
 * ignore them, and a copy starts with no parameters.
 */
package com.drarefen.epos.models

import org.json.JSONObject

data class HistoryCommand(
    val deviceUrl: String,
    val failureType: String,
    val command: String
) {

    // region PUBLIC FIELDS & METHODS

    private val _parameters: MutableList<HistoryCommandParameter> = mutableListOf()

    /**
     * Each read returns a fresh snapshot, so callers cannot change the internal list and must go
     * through addParameter.
     */
    val parameters: List<HistoryCommandParameter> get() = _parameters.toList()

    constructor(jsonObject: JSONObject) : this(
        deviceUrl = jsonObject.optString("deviceURL"),
        failureType = jsonObject.optString("failureType"),
        command = jsonObject.optString("command")
    )

    fun addParameter(param: HistoryCommandParameter) {
        // Insertion order is kept and duplicates are not filtered.
        _parameters.add(param)
    }

    // endregion

    companion object {
        /**
         * Constant strings that a failureType value can be compared against.
         */
        const val FAILURE_NO_FAILURE = "NO_FAILURE"
        const val FAILURE_CANCELED = "CANCELLED"
        const val FAILURE_CMD_CANCELLED = "CMDCANCELLED"
        const val FAILURE_DEAD_SENSOR = "DEAD_SENSOR"
        const val FAILURE_SENSOR_MAINTENANCE_REQUIRED = "SENSOR_MAINTENANCE_REQUIRED"

        // Failure type for forcing priority lock
        const val FAILURE_PRIORITY_LOCK__WIND = "PRIORITY_LOCK__WIND"
        const val FAILURE_PRIORITY_LOCK__USER = "PRIORITY_LOCK__USER"
        const val FAILURE_PRIORITY_LOCK__LOCAL_USER = "PRIORITY_LOCK__LOCAL_USER"
        const val FAILURE_PRIORITY_LOCK__WIND_FORCING_AVAILABLE = "PRIORITY_LOCK__WIND_FORCING_AVAILABLE"
        const val FAILURE_PRIORITY_LOCK__WIND_FORCING_UNAVAILABLE = "PRIORITY_LOCK__WIND_FORCING_UNAVAILABLE"
        const val FAILURE_PRIORITY_LOCK__DEAD_SENSOR = "PRIORITY_LOCK__DEAD_SENSOR"
        const val FAILURE_PRIORITY_LOCK__NO_SECURITY_DEVICE = "PRIORITY_LOCK__NO_SECURITY_DEVICE"
    }
}
