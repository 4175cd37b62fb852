/*
 * Builds a Command from an already decoded JSON object rather than from a stream. It then attaches
 * one CommandParameter per element of the object's parameters array, typed by that element's JSON
 * type. clearHandler resets command to null.
 */
package com.drarefen.epos.parsers

import android.util.Log
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import org.json.JSONException
import org.json.JSONObject

class JSONCommandParser : JSONDefaultParser() {

    var command: Command? = null
        get() = field
        private set

    fun parseFromJSONObject(jsonCommand: JSONObject?) {
        if (jsonCommand == null) return

        command = Command(jsonCommand)

        val array = jsonCommand.optJSONArray("parameters")

        // Copying into a local val lets the compiler smart-cast it to non-null for the loop, which
        // a mutable property does not allow.
        val command = command
        if (command == null || array == null) {
            return
        }

        val length = array.length()

        for (i in 0 until length) {
            try {
                val o = array[i]

                // Int maps to INTEGER, Float or Double to FLOAT, and anything else to STRING. The
                // stored value is always the optString text, so 2.5 becomes "2.5".
                when (o) {
                    is Int -> {
                        command.addParameter(CommandParameter(array.optString(i), CommandParameter.Type.INTEGER))
                    }
                    is Float -> {
                        command.addParameter(CommandParameter(array.optString(i), CommandParameter.Type.FLOAT))
                    }
                    is Double -> {
                        command.addParameter(CommandParameter(array.optString(i), CommandParameter.Type.FLOAT))
                    }
                    else -> {
                        command.addParameter(CommandParameter(array.optString(i), CommandParameter.Type.STRING))
                    }
                }
            } catch (e: JSONException) {
                val message = e.localizedMessage ?: ""
                Log.w("JSONCommandParser", message)
                command.addParameter(CommandParameter(array.optString(i), CommandParameter.Type.STRING))
            }
        }
    }

    override fun clearHandler() {
        super.clearHandler()
        command = null
    }
}
