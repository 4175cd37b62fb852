/*
 * Maps integer type codes to constants. fromValue scans the constants in declaration order and
 * returns TYPE_UNKNOWN for unlisted codes such as 5 or 6.
 */
package com.drarefen.epos.enums

enum class DeviceType(val value: Int) {

    TYPE_UNKNOWN(0),
    TYPE_ACTUATOR(1),
    TYPE_SENSOR(2),
    TYPE_VIDEO_SYSTEM(3),
    TYPE_REMOTER_CONTROLLER(4),
    TYPE_GROUP(7);

    companion object {

        fun fromValue(value: Int): DeviceType {

            DeviceType.values().forEach {
                if (value == it.value) return it
            }

            return TYPE_UNKNOWN
        }
    }
}
