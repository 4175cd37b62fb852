package com.drarefen.epos.extension.device

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.DeviceAttribute
import com.drarefen.epos.models.DeviceState

/**
 * Returns the [DeviceAttribute] for this attribute name or null
 */
fun String.attribute(device: Device): DeviceAttribute? {
    return device.deviceAttributes.firstOrNull { it.name == this }
}

/**
 * Returns the value for a [DeviceAttribute] with this name or empty string
 */
fun String.attributeValue(device: Device): String {
    return attribute(device)?.value ?: ""
}

/**
 * Returns the value for a [DeviceAttribute] with this name.
 * If the [DeviceAttribute] value is empty or the device attribute is missing, it returns the default value from the constant
 */
fun <T> String.attributeValue(device: Device, constant: EPConstant.ConstantData<T>): T {
    // An empty value and a missing attribute both come back as "", so both fall back to the
    // constant default. A present but unparsable value still goes through format.
    val value = attributeValue(device)
    if (value.isEmpty()) {
        return constant.value
    }
    return constant.format(value)
}

/**
 * Returns the [DeviceState] for state name or null from a list of states
 */
fun String.stateFrom(states: List<DeviceState>?): DeviceState? {
    // A null list means no state can match, so this returns null without searching.
    states ?: return null
    // This returns the first match only. If names repeat, later states with the same name are
    // ignored.
    return states.firstOrNull {
        it.name == this
    }
}

/**
 * Returns the [DeviceState] for state name or null from the actions relative states
 */
fun String.stateFrom(device: Device, action: Action?): DeviceState? {
    return stateFrom(device.getStateFromAction(action))
}

/**
 * Returns the [DeviceState] for state name or null
 * @see [Device.getDeviceStates]
 */
fun String.state(device: Device): DeviceState? {
    return stateFrom(device.deviceStates)
}

/**
 * Returns the value for a [DeviceState] with this name or empty string
 */
fun String.stateValue(device: Device): String {
    return state(device)?.value ?: ""
}

/**
 * Returns the value for a [DeviceState] from an action with this name or empty string
 */
fun String.stateValueFrom(device: Device, action: Action?): String {
    return stateFrom(device, action)?.value ?: ""
}

/**
 * This works like the attribute version. An empty or missing state value returns constant.value,
 * and anything else is passed to constant.format.
 */
fun <T> String.stateValue(device: Device, constant: EPConstant.ConstantData<T>): T {
    val value = stateValue(device)
    if (value.isEmpty()) {
        return constant.value
    }
    return constant.format(value)
}

/**
 * Null input and any parse exception both return defaultValue. For example, "12a" or "1.5" gives
 * the default, while "12" gives 12.
 */
fun String?.toSafeInt(defaultValue: Int = EPConstant.INTEGER.value): Int {
    return try {
        this?.toInt() ?: defaultValue
    } catch (ex: Exception) {
        defaultValue
    }
}

/**
 * Null or unparsable text such as "abc" returns defaultValue instead of throwing.
 */
fun String?.toSafeFloat(defaultValue: Float = EPConstant.FLOAT.value): Float {
    return try {
        this?.toFloat() ?: defaultValue
    } catch (ex: Exception) {
        defaultValue
    }
}

/**
 * Null or unparsable text returns defaultValue instead of throwing.
 */
fun String?.toSafeDouble(defaultValue: Double = EPConstant.DOUBLE.value): Double {
    return try {
        this?.toDouble() ?: defaultValue
    } catch (ex: Exception) {
        defaultValue
    }
}

/**
 * Null returns defaultValue. Non-null text is converted with toBoolean.
 */
fun String?.toSafeBoolean(defaultValue: Boolean = EPConstant.BOOLEAN.value): Boolean {
    return try {
        this?.toBoolean() ?: defaultValue
    } catch (ex: Exception) {
        defaultValue
    }
}
