/*
 * Edits a group's node entries by sending commands. Adding and deleting build one command per
 * entry, with the entry string as its only parameter, and send them together as a list. Clearing
 * sends a single command with no parameters. No states are derived from commands.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import java.util.Collections

import org.json.JSONObject

open class GroupConfiguration(json: JSONObject) : Device(json) {
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = Collections.emptyList()

    // API
    public fun applyAddNodeEntry(entries: List<String>, label: String?): String? {
        // Example: ["a", "b"] becomes two addNodeEntry commands; an empty list passes an empty
        // command list on.
        val command = entries.map {
            Command("addNodeEntry").apply {
                addParameter(CommandParameter(it, CommandParameter.Type.STRING))
            }
        }
        return applyWithCommand(command, label, false)
    }

    public fun applyDeleteNodeEntry(entries: List<String>, label: String?): String? {
        val command = entries.map {
            Command("deleteNodeEntry").apply {
                addParameter(CommandParameter(it, CommandParameter.Type.STRING))
            }
        }
        return applyWithCommand(command, label, false)
    }

    public fun applyDeleteAllEntries(label: String?): String? {
        val command = Command("deleteAllEntries")
        // Unlike the entry methods, this uses the two-argument applyWithCommand without the false
        // flag.
        return applyWithCommand(command, label)
    }
}
