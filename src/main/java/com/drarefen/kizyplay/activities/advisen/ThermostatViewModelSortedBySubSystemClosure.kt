/*
 * Compares any two elements by casting each to Device and comparing its deviceSubSystem as an Int;
 * a non-Device element throws ClassCastException.
 */
package com.drarefen.kizyplay.activities.advisen

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.deviceSubSystem

// Orders devices by their numeric sub-system index
class ThermostatViewModelSortedBySubSystemClosure<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
            compareValues((a as Device).deviceSubSystem.toInt(), (b as Device).deviceSubSystem.toInt())
}
