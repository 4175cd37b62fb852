/*
 * Maps device states, given as named states or numeric strings, to integers on a 0–100 scale. An
 * exact value is derived first. Callers can then clamp it to bounds or snap it to the steps 0, 25,
 * 50, 75 or 100.
 */
package com.drarefen.epos.utils

import com.drarefen.epos.models.DeviceState

object DeviceStateUtils {

    /**
     * returns exact device state value
     */
    @JvmStatic
    fun getExactDeviceStateValue(deviceState: DeviceState?): Int {
        return if (deviceState == null) 0 else getExactDeviceStateValue(deviceState.value)
    }

    /**
     * returns exact device state value
     */
    @JvmStatic
    fun getExactDeviceStateValue(value: String): Int {
        // Named states map to 0 or 100, and "down" gives 100 like the closed-type names.
        return when (value) {
            "down" -> 100
            "opened", "open", "up", "notDetected", "noPersonInside", "off" -> 0
            "closed", "on", "personInside", "rocker", "detected", "close" -> 100
            else -> {
                try {
                    // Numeric strings pass through unclamped, so "150" gives 150. Anything
                    // unparsable, such as "half", falls into the catch and yields 0.
                    return value.toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                0
            }
        }
    }

    /**
     * returns exact device state value clamped within the given bounds (0 and 100 by default)
     */
    @JvmStatic
    @JvmOverloads
    fun getSafeDeviceStateValue(deviceState: DeviceState?, minBound: Int = 0, maxBound: Int = 100): Int {
        // With the default bounds, "150" becomes 100 and "-5" becomes 0.
        var exactDeviceStateValue = getExactDeviceStateValue(deviceState)
        if (exactDeviceStateValue < minBound) {
            exactDeviceStateValue = minBound
        } else if (exactDeviceStateValue > maxBound) {
            exactDeviceStateValue = maxBound
        }
        return exactDeviceStateValue
    }

    /**
     * returns normalized values for device state values
     */
    @JvmStatic
    fun getValueForDeviceStateValue(deviceState: DeviceState?): Int {
        return getValueForDeviceStateValue(getExactDeviceStateValue(deviceState))
    }

    /**
     * returns normalized values for device state values
     */
    @JvmStatic
    fun getValueForDeviceStateValue(x: Int): Int {
        // Only exactly 0 or 100 keep their value. Negatives and 1–25 give 25, 26–74 give 50, and
        // 75–99 or anything above 100 give 75, so 30 gives 50 and 120 gives 75.
        var value = 75
        if (x == 0) {
            value = 0
        } else if (x == 100) {
                value = 100
            } else if (x <= 25) {
                value = 25
            } else if (x < 75) {
                    value = 50
                }
        return value
    }
}
