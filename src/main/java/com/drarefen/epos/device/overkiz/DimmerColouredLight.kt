/*
 * Models a dimmable RGB light built from a JSON object: it reads overall intensity and red, green
 * and blue channel levels from named device states, and sends changes as commands. The companion
 * helpers turn a DeviceState into an Int through DeviceStateUtils. The current... properties feed
 * them the device's own states, while the ...FromAction methods feed them the state found for an
 * Action. getStateFromCommandList maps command names to the states they predict, and each applySet
 * method builds a command with DeviceCommandUtils and hands it to applyWithCommand with force set
 * to false.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.list.filterCommands
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

open class DimmerColouredLight(json: JSONObject) : Device(
    json
) {
    /**
     * The single-state helpers all make the same DeviceStateUtils call; they differ only in which
     * state their callers look up and pass in.
     */
    companion object {
        @JvmStatic
        fun getIntensityFromState(state: DeviceState?): Int {
            return DeviceStateUtils.getExactDeviceStateValue(state)
        }

        @JvmStatic
        fun getIntensityFromState(states: List<DeviceState>): Int {
            // Finds the overall intensity by name in the list and yields 0 when no such state is
            // present, so callers always get a number.
            return "core:LightIntensityState".stateFrom(states)
                ?.let { getIntensityFromState(it) } ?: 0
        }

        fun getBlueIntensityFromState(state: DeviceState?): Int {
            return DeviceStateUtils.getExactDeviceStateValue(state)
        }

        fun getGreenIntensityFromState(state: DeviceState?): Int {
            return DeviceStateUtils.getExactDeviceStateValue(state)
        }

        fun getRedIntensityFromState(state: DeviceState?): Int {
            return DeviceStateUtils.getExactDeviceStateValue(state)
        }
    }

    /**
     * Each current... property is looked up anew on every read, so it follows state changes
     * without caching anything.
     */
    val currentIntensity: Int
        get() = getIntensityFromState("core:LightIntensityState".state(this))

    val currentBlueIntensity: Int
        get() = getBlueIntensityFromState("core:BlueColorIntensityState".state(this))

    val currentGreenIntensity: Int
        get() = getGreenIntensityFromState("core:GreenColorIntensityState".state(this))

    /**
     * These channel values feed currentARGBIntensity below. Kotlin applies infix calls left to
     * right there, so each channel is masked to its low 8 bits before shifting: red 255, green
     * 128, blue 0 give 0xFFFF8000, and a reading of 256 wraps to 0.
     */
    val currentRedIntensity: Int
        get() = getRedIntensityFromState("core:RedColorIntensityState".state(this))

    // Packs the current colour as an opaque ARGB int
    val currentARGBIntensity: Int
        get() = 0xFF shl 24 or (currentRedIntensity and 0xFF shl 16) or (currentGreenIntensity and 0xFF shl 8) or (currentBlueIntensity and 0xFF)

    /**
     * The on and off commands predict overall intensity 100 and 0 and leave the colour channels
     * untouched. Each set...Intensity command copies its first parameter's value, or "0" when the
     * parameters are null or empty. Any other command name adds no state.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return commandList.filterCommands { name, parameters ->
            when (name) {
                "on" -> arrayOf(
                    DeviceState(
                        "core:LightIntensityState",
                        CommandParameter.Type.INTEGER,
                        "100"
                    )
                )

                "off" -> arrayOf(
                    DeviceState(
                        "core:LightIntensityState",
                        CommandParameter.Type.INTEGER,
                        "0"
                    )
                )

                "setIntensity" -> arrayOf(
                    DeviceState(
                        "core:LightIntensityState",
                        CommandParameter.Type.INTEGER,
                        parameters?.getOrNull(0)?.value ?: "0"
                    )
                )

                "setBlueColorIntensity" -> arrayOf(
                    DeviceState(
                        "core:BlueColorIntensityState",
                        CommandParameter.Type.INTEGER,
                        parameters?.getOrNull(0)?.value ?: "0"
                    )
                )

                "setGreenColorIntensity" -> arrayOf(
                    DeviceState(
                        "core:GreenColorIntensityState",
                        CommandParameter.Type.INTEGER,
                        parameters?.getOrNull(0)?.value ?: "0"
                    )
                )

                "setRedColorIntensity" -> arrayOf(
                    DeviceState(
                        "core:RedColorIntensityState",
                        CommandParameter.Type.INTEGER,
                        parameters?.getOrNull(0)?.value ?: "0"
                    )
                )

                else -> emptyArray()
            }
        }
    }

    fun getIntensityFromAction(action: Action): Int {
        // Unlike the colour variants, this goes through getStateFromAction and the list overload,
        // so a missing intensity state gives 0.
        return getIntensityFromState(getStateFromAction(action))
    }

    fun getBlueIntensityFromAction(action: Action): Int {
        // Returns 0 when the action yields no blue state, so 0 does not tell an explicit zero
        // apart from an action without that state. The green and red methods below follow the same
        // rule.
        return "core:BlueColorIntensityState".stateFrom(this, action)?.let {
            DeviceStateUtils.getExactDeviceStateValue(
                it
            )
        } ?: 0
    }

    fun getGreenIntensityFromAction(action: Action): Int {
        return "core:GreenColorIntensityState".stateFrom(this, action)?.let {
            DeviceStateUtils.getExactDeviceStateValue(
                it
            )
        } ?: 0
    }

    fun getRedIntensityFromAction(action: Action): Int {
        return "core:RedColorIntensityState".stateFrom(this, action)?.let {
            DeviceStateUtils.getExactDeviceStateValue(
                it
            )
        } ?: 0
    }

    /**
     * Passes force false to applyWithCommand and returns the String that applyWithCommand
     * gives back.
     */
    fun applySetIntensity(intensity: Int, label: String): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForIntensity(
                intensity
            ), label, force = false
        )
    }

    /**
     * Sends all three channels in one command from DeviceCommandUtils, whereas each single-colour
     * method below sends a command for one channel only.
     */
    fun applySetRGBIntensity(
        red: Int,
        green: Int,
        blue: Int,
        label: String
    ): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForRGBIntensity(
                red,
                green,
                blue
            ), label, force = false
        )
    }

    fun applySetBlueIntensity(blueIntensity: Int, label: String): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForBlueIntensity(
                blueIntensity
            ), label, force = false
        )
    }

    fun applySetGreenIntensity(greenIntensity: Int, label: String): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForGreenIntensity(
                greenIntensity
            ), label, force = false
        )
    }

    fun applySetRedIntensity(redIntensity: Int, label: String): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForRedIntensity(
                redIntensity
            ), label, force = false
        )
    }
}
