/*
 * Models an exterior heater with one dimmable level, read and written through the core:LevelState
 * state. currentLevel reads that state from the device and getLevelFromAction reads it from an
 * action, and both convert it with getLevelFromState. applySetLevel sends a level command through
 * applyWithCommand, and getStateFromCommandList predicts LevelState values from commands.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class DimmerExteriorHeating(json: JSONObject) : Device(
    json
) {
    companion object {
        @JvmStatic
        fun getLevelFromState(state: DeviceState?): Int {
            // Converts through the nullable toInt extension, so callers may pass a state that was
            // not found.
            return state.toInt()
        }
    }

    val currentLevel: Int
        get() = getLevelFromState("core:LevelState".state(this))

    /**
     * Yields -1 when the action has no LevelState, which keeps a missing level apart from a real
     * level of 0.
     */
    fun getLevelFromAction(action: Action): Int {
        return "core:LevelState".stateFrom(this, action)?.let(::getLevelFromState)
            ?: -1
    }

    /**
     * Passes force false and returns the String from applyWithCommand.
     */
    fun applySetLevel(level: Int, label: String): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForLevel(
                level
            ), label, force = false
        )
    }

    /**
     * The on command predicts level 100 and off predicts 0. setLevel copies its first parameter's
     * value, or "0" when the parameters are null or empty, and other command names add no state.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return commandList.filterCommands { name, parameters ->
            when (name) {
                "on" -> arrayOf(
                    DeviceState(
                        "core:LevelState",
                        CommandParameter.Type.INTEGER,
                        "100"
                    )
                )

                "off" -> arrayOf(
                    DeviceState(
                        "core:LevelState",
                        CommandParameter.Type.INTEGER,
                        "0"
                    )
                )

                "setLevel" -> arrayOf(
                    DeviceState(
                        "core:LevelState",
                        CommandParameter.Type.INTEGER,
                        parameters?.getOrNull(0)?.value ?: "0"
                    )
                )

                else -> emptyArray()
            }
        }
    }
}
