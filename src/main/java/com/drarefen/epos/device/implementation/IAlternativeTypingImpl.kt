/*
 * Lets a Device report which alternative node types it supports and switch its node type through a
 * "setNodeType" command. Every member casts this to Device, so an implementer that is not a Device
 * throws on the cast. Reading an action and building a command use the same command name, with the
 * node type as its first string parameter.
 */
package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.attribute
import com.drarefen.epos.extension.device.parseNodeTypes
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter

interface IAlternativeTypingImpl{
    companion object{
        const val FEATURE_NAME = "alternativeTyping"
    }

    val supportedAlternativeNodeTypes: List<String>
        get() = "core:SupportedAlternativeNodeTypes".attribute(this as Device).parseNodeTypes()

    // -- Actions --

    fun getNodeTypeFromAction(action: Action): String? {
        // Takes the first setNodeType command that has at least one parameter. Returns null if the
        // action has no commands or none match.
        return action.commands?.firstOrNull { command ->
            command.commandName == "setNodeType" && command.parameters.isNullOrEmpty().not()
        }?.parameters?.get(0)?.value
    }

    // -- Commands --

    fun getCommandForNodeType(nodeType: String): Command {
        return Command("setNodeType").apply {
            addParameter(CommandParameter(nodeType, CommandParameter.Type.STRING))
        }
    }

    // -- Action --

    fun applySetNodeType(
        nodeTye: String,
        label: String?
    ): String? {
        return (this as Device).applyWithCommand(getCommandForNodeType(nodeTye), label)
    }
}
