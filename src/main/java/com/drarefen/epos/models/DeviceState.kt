/*
 * Models a named device state with a typed string value that can be built from JSON and written
 * back through Sendable.toJSON. Every secondary constructor delegates to the no-argument one, so
 * type starts as INTEGER and value as empty before any arguments are applied. The string-typed
 * constructor and setter convert through CommandParameter.Type.fromString. Equality and hashing
 * depend only on the name, ignoring case, so a set or map key holds at most one state per name
 * whatever its value.
 */
package com.drarefen.epos.models

import com.drarefen.epos.sendable.Sendable
import org.json.JSONObject

class DeviceState() : Sendable {
    var name: String = ""
    var value: String = ""
    var type: CommandParameter.Type = CommandParameter.Type.INTEGER
    var genericValue: JSONObject? = null

    constructor(
        name: String,
        type: CommandParameter.Type = CommandParameter.Type.INTEGER,
        value: String = ""
    ) : this() {
        this.name = name
        this.type = type
        this.value = value
    }

    @Deprecated(
        message = "constructor with type as String",
        level = DeprecationLevel.WARNING,
        replaceWith = ReplaceWith("constructor (name: String, type: CommandParameter.Type, value: String)")
    )
    constructor(name: String, type: String, value: String) : this(
        name,
        CommandParameter.Type.fromString(type),
        value
    )

    constructor(json: JSONObject) : this() {
        name = json.optString("name")
        type = CommandParameter.Type.fromString(json.optString("type"))
        value = json.optString("value")
        // genericValue is filled only when "value" holds a JSON object; for a string or number,
        // optJSONObject returns null.
        genericValue = if (json.has("value")) {
            json.optJSONObject("value")
        } else null
    }

    @Deprecated(
        message = "DeviceState type is enum",
        level = DeprecationLevel.WARNING,
        replaceWith = ReplaceWith("setType(type: CommandParameter.Type)")
    )
    fun setType(type: String) {
        this.type = CommandParameter.Type.fromString(type)
    }

    /**
     * Equality compares only name, ignoring case, and hashCode uses only the case-folded name,
     * so equal states hash alike in sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other is DeviceState && other.name.equals(name, ignoreCase = true)
    }

    override fun hashCode(): Int {
        var result = 0
        for (c in name) {
            // Folding each char to upper case and then to lower case matches how equals with
            // ignoreCase compares characters, so "Temp" and "TEMP" hash alike.
            result = 31 * result + c.uppercaseChar().lowercaseChar().code
        }
        return result
    }

    override fun toJSON(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("name", name)
        jsonObject.put("type", type)
        jsonObject.put("value", value)
        return jsonObject
    }
}
