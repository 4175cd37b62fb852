package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * An interface for device which must be piloted with pause/resume action
 * example : irrigation system
 */
interface IPauseResumeImpl {

    /**
     * Function to call to apply pause to the device
     * @param label an optional label to apply
     * @return a queryId to track action result
     */
    fun applyPause(label: String?): String? {
        // Each call builds a fresh pause Command from the getter, so the sent command is never
        // shared between calls.
        return (this as Device).applyWithCommand(commandPause, label)
    }

    /**
     * Function to call to apply resume to the device
     * @param label an optional label to apply
     * @return a queryId to track action result
     */
    fun applyResume(label: String?): String? {
        return (this as Device).applyWithCommand(commandResume, label)
    }

    /**
     * The [Command] to send to device to pause
     */
    val commandPause: Command
        get() =  Command("pause")

    /**
     * The [Command] to send to device to resume
     */
    val commandResume: Command
        get() =  Command("resume")

    /**
     * If the device is in pause state
     */
    val isPaused: Boolean
        get() = isPausedFromState("core:PausedState".state(this as Device))

    /**
     * Function to know if an [Action] will or was paused
     */
    fun isPausedFromAction(action: Action): Boolean {
        // Only the first state named core:PausedState counts; a missing one reads as not paused.
        val state = (this as Device).getStateFromAction(action).firstOrNull { it.name == "core:PausedState" }

        return isPausedFromState(state)
    }

    /**
     * Builds the paused state expected from the first pause or resume command of the list
     */
    @DeviceStateFromCommand
    fun getPauseResumeFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        // A null list and a list with no pause or resume command both give an empty list.
        if (commandList != null) {
            // Only the first pause or resume counts, so for [resume, pause] the expected state is
            // "false".
            val command =
                commandList.firstOrNull { it.commandName == "pause" || it.commandName == "resume" }
            if (command != null) {
                // Pause maps to value "true" and resume to "false", the same strings
                // isPausedFromState compares against.
                return listOf(
                    DeviceState(
                        "core:PausedState", CommandParameter.Type.BOOLEAN
                    ).apply { value = (command.commandName == "pause").toString() }
                )
            }
        }
        return emptyList()
    }

    /**
     * Function to know if a [DeviceState] is paused
     */
    fun isPausedFromState(state: DeviceState?): Boolean {
        // Exact, case-sensitive match: "TRUE", null or a missing state all read as not paused.
        return state?.value == "true"
    }

    companion object {
        /**
         * Feature name of this trait
         */
        const val FEATURE_NAME: String = "pauseResume"
    }
}
