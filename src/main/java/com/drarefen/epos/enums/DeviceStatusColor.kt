/*
 * Five status color constants, with no values or conversion logic.
 */
package com.drarefen.epos.enums

enum class DeviceStatusColor {

    ColorRed,
    ColorOrange,
    ColorGray,
    ColorWhite,
    ColorUnknown
}
