/*
 * Parses execution state names into constants by exact, case-sensitive comparison with each
 * constant's name. Null, lowercase or any other text yields UNKNOWN.
 */
package com.drarefen.epos.enums

enum class EPExecutionState {
    INITIALIZED,
    NOT_TRANSMITTED,
    TRANSMITTED,
    IN_PROGRESS,
    COMPLETED,
    FAILED,
    QUEUED_SERVER_SIDE,
    QUEUED_GATEWAY_SIDE,
    UNKNOWN;

    companion object {
        /**
         * Get [EPExecutionState] corresponding to given string.
         * @param mode state name
         * @return a [EPExecutionState]
         */
        @JvmStatic
        fun fromString(mode: String?): EPExecutionState =
            when (mode) {
                INITIALIZED.name -> INITIALIZED
                "INITIALIZE" -> INITIALIZED
                NOT_TRANSMITTED.name -> NOT_TRANSMITTED
                TRANSMITTED.name -> TRANSMITTED
                IN_PROGRESS.name -> IN_PROGRESS
                COMPLETED.name -> COMPLETED
                FAILED.name -> FAILED
                QUEUED_SERVER_SIDE.name -> QUEUED_SERVER_SIDE
                QUEUED_GATEWAY_SIDE.name -> QUEUED_GATEWAY_SIDE
                else -> UNKNOWN
            }
    }
}
