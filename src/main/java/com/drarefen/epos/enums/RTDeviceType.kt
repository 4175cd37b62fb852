/*
 * Common widget-name property implemented by the RTL, RTS and RTW type enums.
 */
package com.drarefen.epos.enums

interface RTDeviceType {
    val widget: String
}
