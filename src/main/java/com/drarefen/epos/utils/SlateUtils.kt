/*
 * Snaps a slate state value to steps of 25 using two threshold tables. The DeviceState overloads
 * first convert the state to an integer and return 0 on a NumberFormatException, while any other
 * exception propagates to the caller.
 */
package com.drarefen.epos.utils

import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.models.DeviceState

object SlateUtils {

    @JvmStatic
    fun getValueForSlateStateValue(deviceState: DeviceState?): Int {
        return try {
            getValueForSlateStateValue(deviceState.toInt())
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            0
        }
    }

    @JvmStatic
    fun getValueForPOORSlateStateValue(deviceState: DeviceState?): Int {
        return try {
            getValueForPOORSlateStateValue(deviceState.toInt())
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            0
        }
    }

    @JvmStatic
    fun getValueForPOORSlateStateValue(x: Int): Int {
        // This table never yields 100: up to 0 gives 0, 1–69 gives 25, 70–79 gives 50, and 80 or
        // more gives 75.
        var value = 75
        if (x <= 0) {
            value = 0
        } else if (x < 70) {
                value = 25
            } else if (x < 80) {
                    value = 50
                }
        return value
    }

    @JvmStatic
    fun getValueForSlateStateValue(x: Int): Int {
        // Below 5 gives 0, 5–44 gives 25, 45–59 gives 50, 60–94 gives 75, and 95 or more gives
        // 100, so 50 gives 50.
        var value = 100
        if (x < 5) {
            value = 0
        } else if (x < 45) {
                value = 25
            } else if (x < 60) {
                    value = 50
                } else if (x < 95) {
                        value = 75
                    }
        return value
    }
}
