package com.drarefen.epos.device.implementation

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.device.Device
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * This declares an interface to implement in a case of device supports stop feature
 */
interface IStopImpl {

    /**
     * Sends the stop command with the given label; the implementing class must be a [Device]
     */
    fun applyStop(label: String?): String? {
        // The cast throws ClassCastException if the implementer is not a Device; the false
        // argument and the offline flag are passed through unchanged to applyWithCommand.
        return (this as Device).applyWithCommand(getCommandForStop(), label, false, EPOSAgent.isOffLine())
    }

    fun getCommandForStop(): Command {
        return Command(FEATURE_NAME)
    }

    /**
     * This function derive [DeviceState] list from list of [Command]s
     *
     */
    @DeviceStateFromCommand
    fun getStopFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        // Only the first stop command counts; with a null or stop-free list no state is derived.
        commandList?.firstOrNull { it.commandName == FEATURE_NAME }?.let {
            val state = DeviceState("core:StartedStoppedState", CommandParameter.Type.STRING).apply {
                // The match above guarantees the name equals FEATURE_NAME, so this always yields
                // "STOPPED".
                value = if (it.commandName == FEATURE_NAME) "STOPPED" else "started"
            }
            return listOf(state)
        }

        return emptyList()
    }

    companion object {
        const val FEATURE_NAME: String = "stop"
    }
}
