/*
 * Looks up device types by widget name. toString returns the widget, and fromString matches it
 * ignoring case, so "statelessalarmcontroller" gives RTDDeviceStatelessAlarmController, while null
 * gives unknown.
 */
package com.drarefen.epos.enums

enum class RTDDeviceType(val value: Int, private val widget: String) {

    unknown(-1, ""),
    RTDDeviceStatelessAlarmController(1, "StatelessAlarmController");

    override fun toString(): String {
        return widget
    }

    companion object {

        @JvmStatic
        fun fromString(text: String?): RTDDeviceType {
            return values().firstOrNull {
                text?.equals(it.toString(), true) ?: false
            } ?: unknown
        }
    }
}
