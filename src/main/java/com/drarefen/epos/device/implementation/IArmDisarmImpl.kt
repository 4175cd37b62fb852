/*
 * Gives a Device arm and disarm support. It reads the armed flag from "core:ArmedState", either as
 * the device's current state or as carried by an action. It sends arm or disarm commands built by
 * DeviceCommandUtils, with or without an authentication string. The annotated method maps a
 * command list back to that same state, so a stored action can be read as armed or disarmed. Every
 * member casts this to Device.
 */
package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.toBoolean
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

interface IArmDisarmImpl {
    companion object {
        const val FEATURE_NAME = "armDisarm"
    }

    val isArmed: Boolean
        get() = "core:ArmedState".state(this as Device).toBoolean()

    // -- Actions --

    fun isArmed(action: Action): Boolean {
        return "core:ArmedState".stateFrom(this as Device, action).toBoolean()
    }

    fun applyArm(label: String?): String? {
        return (this as Device).applyWithCommand(DeviceCommandUtils.getCommandForArm(), label)
    }

    fun applyArm(authentication: String, label: String?): String? {
        return (this as Device).applyWithCommand(DeviceCommandUtils.getCommandForArm(authentication), label)
    }

    fun applyDisarm(label: String?): String? {
        return (this as Device).applyWithCommand(DeviceCommandUtils.getCommandForDisarm(), label)
    }

    fun applyDisarm(authentication: String, label: String?): String? {
        return (this as Device).applyWithCommand(
            DeviceCommandUtils.getCommandForDisarm(authentication),
            label
        )
    }

    @DeviceStateFromCommand
    fun getArmDisarmStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        // Only the first arm or disarm command counts, and later ones in the list are ignored. For
        // example, [disarm, arm] yields one state with value "false". A null list or no match
        // yields an empty list.
        return commandList?.firstOrNull { command ->
            command.commandName == "arm" || command.commandName == "disarm"
        }?.let { command ->
            DeviceState("core:ArmedState", CommandParameter.Type.BOOLEAN).apply {
                value = (command.commandName == "arm").toString()
            }
        }?.let { state -> listOf(state) } ?: emptyList()
    }
}
