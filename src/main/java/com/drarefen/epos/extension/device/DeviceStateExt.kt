/*
 * Converts a nullable DeviceState's value to Int, Float or Boolean, falling back to the EPConstant
 * defaults or false when the state is null or parsing throws NumberFormatException.
 */
package com.drarefen.epos.extension.device

import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.models.DeviceState

fun DeviceState?.toInt(): Int {
    var result = EPConstant.COMMON_INTEGER_OPERATION.value

    try {
        if (this != null) {
            // Parsing through Float accepts decimals and truncates them, so "21.7" becomes 21.
            result = value.toFloat().toInt()
        }
    } catch (ex: NumberFormatException) {
        ex.printStackTrace()
    }

    return result
}

fun DeviceState?.toFloat(): Float {
    var result = EPConstant.COMMON_FLOAT_OPERATION.value

    try {
        if (this != null) {
            result = value.toFloat()
        }
    } catch (ex: NumberFormatException) {
        ex.printStackTrace()
    }

    return result
}

fun DeviceState?.toBoolean(): Boolean {
    var result = false
    try {
        if (this != null) {
            result = value.toBoolean()
        }
    } catch (ex: NumberFormatException) {
        ex.printStackTrace()
    }

    return result
}
