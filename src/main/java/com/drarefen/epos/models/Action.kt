package com.drarefen.epos.models

import com.drarefen.epos.extension.list.toJSONArray
import com.drarefen.epos.sendable.Sendable

import org.json.JSONException
import org.json.JSONObject

/**
 * This class is a formalized action for a device
 * (more specific object than epos `ActionGroup`)
 */
class Action(
    var deviceUrl: String
) : Sendable, Cloneable {

    /**
     * Commands that must be applied to [deviceUrl]
     * Initialized by the JSON constructor or by [addCommand]
     */
    var commands: MutableList<Command>? = null

    /**
     * Prepare action object from server JSON return check
     * @param obj JSON object received when check commands
     * @throws Exception When arguments doesn't have correct objects
     */
    @Throws(Exception::class)
    constructor(obj: JSONObject) : this(obj.optString("deviceURL")) {
        // The list is created even when "commands" is absent, so such an action serializes with an
        // empty "commands" array.
        commands = ArrayList()
        commands?.addAll(
            obj.optJSONArray("commands")?.let {
                (0 until it.length()).map { i ->
                    Command::class.java.getConstructor(JSONObject::class.java)
                        .newInstance(it.optJSONObject(i))
                }
            } ?: emptyList()
        )
    }

    /**
     * Add a command to the current action
     * @param command Command to add
     */
    fun addCommand(command: Command?) {
        // Creates the list lazily, so even a null command leaves commands non-null and makes
        // toJSON emit an empty array.
        if (commands == null) {
            commands = ArrayList()
        }

        command?.also { cmd ->
            commands?.add(cmd)
        }
    }

    override fun toJSON(): JSONObject {
        return JSONObject().apply {
            try {
                put("deviceURL", deviceUrl)
                // A null list omits the "commands" key, while an empty list sends an empty array.
                if (commands != null) {
                    put("commands", commands?.toJSONArray())
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    override fun toString() : String {
        // Falls back to the default identity string until commands has been set.
        return commands?.let { "$it@$deviceUrl" } ?: super.toString()
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // Deep copy: each command is cloned, so edits to the copy's commands leave the source
        // untouched.
        val acAction = Action(deviceUrl)
        commands?.forEach {
            acAction.addCommand(it.clone() as Command)
        }
        return acAction
    }
}
