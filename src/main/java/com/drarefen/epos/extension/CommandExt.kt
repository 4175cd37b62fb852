/*
 * Matches a Command by name and a minimum parameter count, and turns a JSON array into typed
 * CommandParameter entries that keep each element's text and take a type from its runtime class.
 */
package com.drarefen.epos.extension

import com.drarefen.epos.extension.list.hasMinParamsSize
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import org.json.JSONArray
import org.json.JSONObject

fun Command.any(commandName: String, minParameters: Int): Boolean =
    this.commandName == commandName && parameters.hasMinParamsSize(minParameters)

fun Command.parseParameters(array: JSONArray): List<CommandParameter> {
    return mutableListOf<CommandParameter>().apply {
        for (i in 0 until array.length()) {
            val param = array.get(i)
            // Each parameter keeps the element's toString text; a nested JSONObject becomes BLOB,
            // and anything that is not an Int, Double or Boolean, such as a nested JSONArray,
            // falls to STRING.
            add(
                CommandParameter(
                    param.toString(), when (param) {
                        is JSONObject -> CommandParameter.Type.BLOB
                        is Int -> CommandParameter.Type.INTEGER
                        is Double -> CommandParameter.Type.FLOAT
                        is Boolean -> CommandParameter.Type.BOOLEAN
                        else -> CommandParameter.Type.STRING
                    }
                )
            )
        }
    }
}
