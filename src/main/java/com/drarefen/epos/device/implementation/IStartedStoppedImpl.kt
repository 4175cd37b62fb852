/*
 * Reads and predicts a device's started/stopped state: isActionStarted compares the current
 * core:StartedStoppedState value with "started", and getStartStopFeatureStateFromCommandList
 * derives the state a command list would produce. Both cast the implementer to Device.
 */
package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.any
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import java.util.Locale

interface IStartedStoppedImpl {

    /**
     * Get the current Start/Stopped state of the device from state core:StartedStoppedState
     */
    val isActionStarted: Boolean
        get() {
            // The !! throws when the device holds no value for this state.
            val actionInProgressValue =
                "core:StartedStoppedState".stateValue(this as Device)!!.lowercase(Locale.getDefault())
            // Both sides are lowercased with the default locale, so "STARTED" also counts as
            // started.
            return actionInProgressValue == "started".lowercase(Locale.getDefault())
        }

    /**
     * Builds the started/stopped state expected from the first matching start command of the list
     */
    @DeviceStateFromCommand
    fun getStartStopFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        if (commandList != null) {
            // Only the first command accepted by any("start", 1) is used; later ones are ignored.
            val command = commandList.firstOrNull { it.any("start", 1) }
            if (command != null) {
                return listOf(
                    DeviceState(
                        "core:StartedStoppedState", CommandParameter.Type.STRING
                    ).apply {
                        // A first parameter's value wins; without one, a command named "start"
                        // gives "started" and any other name gives "STOPPED".
                        value = command.parameters?.getOrNull(0)?.value
                            ?: if (command.commandName == "start") "started" else "STOPPED"
                    }
                )
            }
        }
        // A null list or no matching command gives an empty list.
        return emptyList()
    }
}
