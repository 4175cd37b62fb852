/*
 * Sends and reads a device's mode. applySetMode turns the chosen OGPMode into a setMode command
 * with one string parameter and hands it to the device. The read side turns a core:ModeState
 * value, taken from the device's current state or from an action's states, into an OGPMode. Every
 * lookup goes through OGPMode.fromString, so unmatched or null text becomes UNKNOWN instead of
 * failing. getSupportedModes keeps only recognised modes, and the command-list builder predicts
 * the state from the first matching setMode command.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.any
import com.drarefen.epos.extension.device.attribute
import com.drarefen.epos.extension.device.parseNodeTypes
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * Feature interface for devices that expose an OGP "mode" (`setMode` command, `core:ModeState` state).
 *
 * This feature surfaces a [OGPMode] that describes the requested behaviour of the device
 * (oven heating mode, washer cycle, ...).
 *
 */
interface ModeControlFeature : OGPFeature {
    companion object {
        const val FEATURE_NAME = "modeControl"
    }

    /**
     * Sends the `setMode` command with an explicit [OGPMode].
     */
    fun applySetMode(ogpMode: OGPMode, label: String?, device: Device = (this as Device)): String? =
        device.applyWithCommand(getCommandForMode(ogpMode), label)

    /**
     * The parameter carries the enum's wire text through toString, so ECO_COTTON sends "ecoCotton"
     * rather than the constant name.
     */
    fun getCommandForMode(ogpMode: OGPMode): Command =
        Command("setMode").apply { addParameter(CommandParameter(ogpMode.toString(), CommandParameter.Type.STRING)) }

    fun getCurrentModeState(): OGPMode = OGPMode.fromString("core:ModeState".stateValue(this as Device))

    /**
     * If the action yields several core:ModeState entries the last one wins, and if it yields none
     * the result is UNKNOWN.
     */
    fun getModeStateFromAction(action: Action, device: Device = (this as Device)): OGPMode {
        return getModeStateFromState(
            device.getStateFromAction(action).lastOrNull { it.name == "core:ModeState" }
        )
    }

    fun getModeStateFromState(deviceState: DeviceState?) =
        OGPMode.fromString(deviceState?.value)


    /**
     * Attribute entries that match no enum value map to UNKNOWN and are filtered out, so an
     * unrecognised mode never appears in the list.
     */
    fun getSupportedModes(): List<OGPMode> = "core:SupportedModes".attribute(this as Device)
        .parseNodeTypes()
        .map { OGPMode.fromString(it) }
        .filter { it != OGPMode.UNKNOWN }

    /**
     * Builds the mode state from the first `setMode` command in [commandList].
     */
    @DeviceStateFromCommand
    fun getModeControlFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        return commandList?.firstOrNull { cmd ->
            cmd.any("setMode", 1)
        }?.let { cmd ->
            DeviceState(name = "core:ModeState", type = CommandParameter.Type.STRING).apply {
                // A command with no first parameter gives a non-null empty value instead of
                // leaving the state value unset.
                value = cmd.parameters?.getOrNull(0)?.value ?: ""
            }
        }?.let(::listOf) ?: listOf()
    }

    enum class OGPMode(val value: String) {
        HEAT("heat"),
        COOL("cool"),
        DRY("dry"),
        FAN("fan"),
        COMFORT("comfort"),
        ECO("eco"),
        ANTIFROST("antifrost"),
        AUTO("auto"),
        MANU("manu"),
        PROG("prog"),
        CONVENTIONAL("conventional"),
        CONVENTIONAL_FAN("conventionalFan"),
        BOTTOM_FAN("bottomFan"),
        FAN_COOKING("fanCooking"),
        GRILL_FAN("grillFan"),
        DEFROST("defrost"),
        FANNED_GRILL("fannedGrill"),
        KEEPING_WARM("keepingWarm"),
        CLEANING_PYROLITIC_EXPRESS("cleaningPyroliticExpress"),

        ECO_COTTON("ecoCotton"),
        QUICK("quick"),
        SPONGE_COTTON("spongeCotton"),
        SYNTHETICS("synthetics"),
        WOOL("wool"),
        TOWEL("towel"),
        SHIRTS("shirts"),
        VERY_QUICK("veryQuick"),
        SPORT("SPORT"),
        STEAM_DELICATES("steamDelicates"),
        STEAM_MIXED("steamMixed"),
        STEAM_COTTON("steamCotton"),
        RINSE_SPIN("rinseSpin"),
        RINSE_HOLD("rinseHold"),

        UNKNOWN("");

        /**
         * getCommandForMode relies on this override returning the wire text rather than the enum
         * name.
         */
        override fun toString(): String = value

        companion object {
            @JvmStatic
            fun fromString(value: String?): OGPMode {
                // Matching ignores case, so "ECOCOTTON" resolves to ECO_COTTON, while null or
                // unmatched text falls through to UNKNOWN.
                return values().firstOrNull { it.value.equals(value, true) } ?: UNKNOWN
            }
        }
    }
}
