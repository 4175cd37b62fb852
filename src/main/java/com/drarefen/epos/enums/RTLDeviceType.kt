/*
 * Resolves device types by numeric id or by widget name, falling back to unknown. fromId compares
 * ids exactly, fromString compares widget names ignoring case, and null text never matches.
 */
package com.drarefen.epos.enums

enum class RTLDeviceType(val value: Int, override val widget: String) :
    RTDeviceType {

    unknown(-1, "");

    override fun toString(): String {
        return widget
    }

    companion object {
        @JvmStatic
        fun fromId(id: Int): RTLDeviceType {
            return values().firstOrNull {
                id == it.value
            } ?: unknown
        }

        @JvmStatic
        fun fromString(text: String?): RTLDeviceType {
            return values().find {
                text?.equals(it.toString(), true) ?: false
            } ?: unknown
        }
    }
}
