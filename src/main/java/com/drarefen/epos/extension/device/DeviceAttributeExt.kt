/*
 * Reads a device attribute whose value holds JSON array text, and returns the array's elements as
 * strings.
 */
package com.drarefen.epos.extension.device

import android.util.Log
import com.drarefen.epos.models.DeviceAttribute
import org.json.JSONArray
import org.json.JSONException

/**
 * Parses node types from attribute value and
 * @return the list of node types
 */
fun DeviceAttribute?.parseNodeTypes(): List<String> {
    val nodeTypes = mutableListOf<String>()

    if (this != null && value.isNotEmpty()) {
        try {
            val array = JSONArray(value)
            for (i in 0 until array.length()) {
                array.optString(i)?.let { nodeTypes.add(it) }
            }
        } catch (e: JSONException) {
            // A malformed value is only logged, with the attribute name in the tag, and an empty
            // list is returned.
            Log.e("Node Failed - $name", "Invalid array")
        }
    }

    return nodeTypes.toList()
}
