/*
 * Builds a gateway's connectivity from a JSON object: a status, a protocol version and a read-only
 * list of problem strings. All three are read once, at construction.
 */
package com.drarefen.epos.models

import org.json.JSONObject

/**
 * Represents a Gateway Connectivity.
 */
data class GatewayConnectivity(private val jsonObject: JSONObject){
    enum class Status(val value: String) {
        UNKNOWN(""),
        OK("OK"),
        PARTIAL("Partial"),
        DISCONNECTED("Disconnected");

        companion object {
            fun fromString(value: String): Status {
                for (type in values()) {
                    // Compares against the enum name, not value, ignoring case; "partial" gives
                    // PARTIAL.
                    if (value.equals(type.toString(), ignoreCase = true)) {
                        return type
                    }
                }
                return UNKNOWN
            }
        }
    }

    /**
     * A missing key yields "" from optString, which maps to UNKNOWN.
     */
    var status: Status = Status.fromString(jsonObject.optString("status"))
    val protocolVersion: String = jsonObject.optString("protocolVersion")
    private val _problems: MutableList<String> = mutableListOf()
    val problems: List<String>
        get() = _problems

    init {
        // With no problems array, the list stays empty.
        jsonObject.optJSONArray("problems")?.let {
            for (i in 0 until it.length()) {
                _problems.add(it.optString(i))
            }
        }
    }
}
