/*
 * Models an electrical heater whose heating level is read from device states and changed with a
 * "setHeatingLevel" command. HeatingMode turns raw level strings into enum values, and any text it
 * does not recognise becomes UNKNOWN. currentHeatingModeState, getHeatingLevelFromAction and
 * getHeatingLevelFromState all convert through HeatingMode.fromString. getCommandSetHeatingMode
 * builds the command that applySetHeatingMode sends. getStateFromCommandList predicts the states
 * those commands produce and adds them after the on/off states.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.implementation.OnOffImpl
import com.drarefen.epos.extension.list.addList
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.extension.list.getSafe
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import kotlin.jvm.JvmStatic

import org.json.JSONObject

/**
 * Electrical Heater/Radiator device class
 *
 * Constructor
 */
open class ElectricalHeater(json: JSONObject) : Device(json), OnOffImpl {

    // states
    enum class HeatingMode(val value: String) {
        /**
         * UNKNOWN's empty value means an empty string passed to fromString matches it directly,
         * and nothing else maps to "".
         */
        UNKNOWN(""),
        COMFORT("comfort"),
        COMFORT1("comfort-1"),
        COMFORT2("comfort-2"),
        ECO("eco"),
        FROSTPROTECTION("frostprotection"),
        OFF("off");

        /**
         * fromString compares against this raw value, not the enum name, so "comfort-1" maps to
         * COMFORT1.
         */
        override fun toString(): String {
            return this.value
        }

        companion object {
            @JvmStatic
            @SuppressWarnings("ENUM")
            fun fromString(value: String?): HeatingMode {
                // Matching ignores case, so "ECO" gives ECO; a null input makes the safe call
                // yield null, which "== true" turns into false, so null and unmatched text both
                // fall back to UNKNOWN.
                return HeatingMode.values().firstOrNull {
                    value?.equals(it.toString(), ignoreCase = true) == true
                } ?: HeatingMode.UNKNOWN
            }
        }
    }

    // API
    val currentHeatingModeState: HeatingMode
        get() {
            // A missing state or null value becomes "", which fromString maps to UNKNOWN.
            val heatingModeString = this.findStateWithName("enocean:TargetHeatingLevelState")?.value ?: ""
            return HeatingMode.fromString(heatingModeString)
        }

    fun getCommandSetHeatingMode(mode: HeatingMode): Command = Command(
        "setHeatingLevel"
    ).apply {
        // The only parameter is the mode's raw value, e.g. ECO sends "eco" and UNKNOWN sends an
        // empty string.
        addParameter(CommandParameter(mode.value, CommandParameter.Type.STRING))
    }

    fun getHeatingLevelFromAction(action: Action?): HeatingMode {
        if (action == null) return HeatingMode.UNKNOWN
        // Takes the first state named "io:TargetHeatingLevelState" or "setHeatingLevelForTrigger",
        // ignoring case; if none matches, the result is UNKNOWN.
        return this.getStateFromAction(action).firstNotNullOfOrNull {
            when {
                it.name.equals("io:TargetHeatingLevelState", ignoreCase = true) -> it
                it.name.equals(
                    "setHeatingLevelForTrigger",
                    ignoreCase = true
                )
                -> it

                else -> null
            }
        }?.let { getHeatingLevelFromState(it) } ?: HeatingMode.UNKNOWN
    }

    fun getHeatingLevelFromState(
        state: DeviceState?
    ): HeatingMode {
        if (state == null) return HeatingMode.UNKNOWN
        // A null value stays null here, and fromString then returns UNKNOWN.
        val value = state.value?.lowercase()
        return HeatingMode.fromString(value)
    }

    // Commands execution
    fun applySetHeatingMode(mode: HeatingMode, label: String?): String? {
        return applyWithCommand(getCommandSetHeatingMode(mode), label)
    }

    // Override from Device abstract class.
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // An empty list returns early, before any on/off states are computed.
        if (commandList.isNullOrEmpty()) return emptyList()
        val states = getDeviceStateFromOnOff(commandList).toMutableList()

        // Example: a setHeatingLevel command with parameter "comfort-1" yields state
        // io:TargetHeatingLevelState = "comfort-1"; setHeatingMode maps to the ovp set-point mode
        // state instead, and every other command adds nothing.
        val deviceStateList = commandList.filterCommands { name, values ->
            when (name) {
                "setHeatingMode", "setHeatingLevel" -> {
                    // A command with no parameters still yields a state, with an empty value.
                    arrayOf(
                        DeviceState(
                            name = if (name == "setHeatingLevel") "io:TargetHeatingLevelState"
                            else "ovp:HeatingTemperatureInterfaceSetPointModeState",
                            type = CommandParameter.Type.STRING,
                            value = values?.getSafe(0)?.value ?: ""
                        )
                    )
                }

                else -> arrayOf()
            }
        }
        return states.addList(deviceStateList)
    }
}
