/*
 * Converts between lowercase classifier strings and enum constants. toString gives the string, and
 * fromString matches it exactly and case-sensitively, so null, "Sensor" or unmatched text yields
 * UNKNOWN.
 */
package com.drarefen.epos.enums

enum class DeviceClassifier(val value: String) {

    EMITTER("emitter"),
    GENERATOR("generator"),
    SENSOR("sensor"),
    UNKNOWN("unknown");

    override fun toString(): String {
        return this.value
    }

    companion object {
        fun fromString(str: String?): DeviceClassifier {
            return str?.let {
                when (it) {
                    EMITTER.value -> EMITTER
                    GENERATOR.value -> GENERATOR
                    SENSOR.value -> SENSOR
                    else -> UNKNOWN
                }
            } ?: UNKNOWN
        }
    }

}
