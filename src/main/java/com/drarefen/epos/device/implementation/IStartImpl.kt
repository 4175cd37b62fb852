package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * An interface for device which must be piloted with simple start action
 * example : irrigation system
 */
interface IStartImpl {
    /**
     * Function to call to apply start to the device
     * @param: label an optional label to apply
     * @return a queryId to track action result
     */
    fun applyStart(label: String?): String? {
        // The command comes from the commandStart getter, so an implementer overriding it changes
        // what applyStart sends.
        return (this as Device).applyWithCommand(commandStart, label)
    }

    val commandStart: Command
        /**
         * The [Command] to send to device to start
         */
        get() {
            return Command("start")
        }

    /**
     * If the device is in started state
     */
    val isStarted: Boolean
        get() {
            // A missing core:StartedState reads as not started.
            return isStartedFromState("core:StartedState".state(this as Device))
        }

    /**
     * Function to know if an [Action] will or was started
     */
    fun isStartedFromAction(action: Action): Boolean {
        // Only the first core:StartedState of the action's states is checked.
        val state = (this as Device).getStateFromAction(action).firstOrNull { it.name == "core:StartedState" }

        return isStartedFromState(state)
    }

    /**
     * Function to know if a [DeviceState] is started
     */
    fun isStartedFromState(state: DeviceState?): Boolean {
        // Exact, case-sensitive "true" only; anything else, including null, is false.
        return state?.value == "true"
    }

    /**
     * Builds the started states expected from the first start command of the list
     */
    @DeviceStateFromCommand
    fun getStartFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        if (commandList != null) {
            // Only a start command is matched, so the else branches below are never reached from
            // this list.
            val command = commandList.firstOrNull { it.commandName == "start" }
            if (command != null) {
                // Two states are produced: core:StartedStoppedState as "started" and
                // core:StartedState as "true".
                return listOf(
                    DeviceState(
                        "core:StartedStoppedState", CommandParameter.Type.STRING,
                        if (command.commandName == "start") "started" else "STOPPED"
                    ),
                    DeviceState(
                        "core:StartedState", CommandParameter.Type.BOOLEAN,
                        (command.commandName == "start").toString()
                    )
                )
            }
        }
        // A null list or a list without start yields no expected states.
        return emptyList()
    }

    companion object {
        /**
         * Feature name of this trait
         */
        const val FEATURE_NAME: String = "start"
    }
}
