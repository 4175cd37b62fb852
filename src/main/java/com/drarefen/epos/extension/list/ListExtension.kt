/*
 * Helpers for lists of commands, device states and Sendable items, including a variadic add that
 * filterCommands spreads device states into, bounds-checked lookup and JSON array building.
 */
package com.drarefen.epos.extension.list

import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.sendable.Sendable
import org.json.JSONArray

fun <T> MutableList<T>.add(vararg value: T) {
    if (value.isNotEmpty()) {
        addAll(value)
    }
}

/**
 * Calls the callback once per command, in order, and keeps only returned states with a non-empty
 * name. A null or empty receiver returns an empty list without calling the callback.
 */
fun List<Command>?.filterCommands(call: (commandName: String, parameters: List<CommandParameter>?) -> Array<DeviceState>): List<DeviceState> {
    if (this.isNullOrEmpty()) {
        return emptyList()
    }

    val deviceStates = mutableListOf<DeviceState>()
    forEach {
        deviceStates.add(
            *call(it.commandName, it.parameters).filter { deviceState -> deviceState.name.isNotEmpty() }.toTypedArray()
        )
    }
    return deviceStates
}

fun <T> MutableList<T>.addList(list: List<T>): MutableList<T> {
    addAll(list)
    return this
}

/**
 * Returns null instead of throwing. For example, index 3 on a three-item list or index -1 gives
 * null.
 */
fun <T> List<T>.getSafe(index: Int): T? {
    return when {
        isNullOrEmpty() || index < 0 || index > size -1 -> null
        else -> get(index)
    }
}

/**
 * Returns false for a null or empty list, even when size is 0.
 */
fun List<CommandParameter>?.hasMinParamsSize(size:Int):Boolean {
    return !isNullOrEmpty() && this.size >= size
}

fun <T : Sendable> List<T>.toJSONArray(): JSONArray {
    val jsonArray = JSONArray()
    // Items keep their list order in the array.
    forEach { jsonArray.put(it.toJSON()) }
    return jsonArray
}
