/*
 * Drives a positionable, lockable sliding window. setPositionAndLinearSpeed commands are built
 * from either a numeric closure or a mode string, with an optional "lowspeed" second parameter,
 * and sent through applyWithCommand. The device also reads its secured-ventilation states.
 * getStateFromCommandList merges the predicted states of three features into one list. The Action
 * predicates read parameter positions that match the builders: closure at index 0 and "lowspeed"
 * at index 1.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.device.implementation.ILockUnlockImpl
import com.drarefen.epos.device.implementation.IOpenClosePositionImpl
import com.drarefen.epos.extension.any
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.stateValueFrom
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import kotlin.jvm.JvmStatic
import org.json.JSONObject

@Suppress("unused")
class PositionableAndLockableSlidingWindow(jsonObject: JSONObject) : Device(jsonObject),
    IOpenClosePositionImpl, ILockUnlockImpl {

    companion object {

        @JvmStatic
        fun getCommandForPositionAndLinearSpeed(closure: Int, lowSpeed: Boolean = false): Command {
            // Example: closure 30 with lowSpeed true gives parameters ["30" INTEGER, "lowspeed"
            // STRING]. With lowSpeed false, only the first parameter is added.
            val c = Command("setPositionAndLinearSpeed")
            c.addParameter(CommandParameter(closure.toString(), CommandParameter.Type.INTEGER))
            if (lowSpeed) {
                c.addParameter(CommandParameter("lowspeed", CommandParameter.Type.STRING))
            }
            return c
        }

        @JvmStatic
        fun getCommandForPositionAndLinearSpeed(
            myOrSecured: String,
            lowSpeed: Boolean = false,
        ): Command {
            val c = Command("setPositionAndLinearSpeed")
            // The mode string sits at index 0 as STRING, the same type
            // getClosurePositionAndLinearSpeedFeatureStateFromCommandList infers for non-numeric
            // values.
            c.addParameter(CommandParameter(myOrSecured, CommandParameter.Type.STRING))
            if (lowSpeed) {
                c.addParameter(CommandParameter("lowspeed", CommandParameter.Type.STRING))
            }
            return c
        }
    }

    // Utility functionality
    // ----------------------------------------------------------------------------------------

    val isSecuredVentilationEnabled: Boolean
        get() = "core:SecuredVentilationFeatureState".stateValue(this) == "enabled"

    /**
     * Parsing of the raw state value is left to fromString.
     */
    val currentOpenClosedSecuredVentilationState: EPOSDevicesStates.OpenClosedVentilationState
        get() = EPOSDevicesStates.OpenClosedVentilationState.fromString("core:OpenClosedSecuredVentilationState".stateValue(this))


    /**
     * States are appended in feature order: open and close position, then closure with linear
     * speed, then lock and unlock. Entries are not deduplicated.
     */
    override fun getStateFromCommandList(commandList: List<Command>): MutableList<DeviceState> {
        val list = mutableListOf<DeviceState>()
        list.addAll(getOpenClosePositionFeatureStateFromCommandList(commandList))
        list.addAll(getClosurePositionAndLinearSpeedFeatureStateFromCommandList(commandList))
        list.addAll(getLockUnlockFeatureStateFromCommandList(commandList))
        return list
    }


    /**
     * Builds the closure state from the first position and linear speed command.
     */
    @DeviceStateFromCommand
    fun getClosurePositionAndLinearSpeedFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        // A null command list skips everything and returns an empty list.
        commandList?.let {
            commandList
                .firstOrNull { it.any("setClosureAndLinearSpeed", 1) || it.any("setPositionAndLinearSpeed", 1) }
                ?.takeIf { it.parameters != null }
                ?.let {

                    // The type is inferred from the first parameter. "45" gives INTEGER, while
                    // "securedVentilation", or no first parameter at all, gives STRING.
                    val type = if (it.parameters?.getOrNull(0)?.value?.toIntOrNull() == null) {
                        CommandParameter.Type.STRING
                    } else {
                        CommandParameter.Type.INTEGER
                    }

                    // Only the first matching command counts. An empty parameter list yields a
                    // STRING state with value "".
                    return listOf(DeviceState("core:ClosureState", type).apply {
                        value = it.parameters?.getOrNull(0)?.value ?: ""
                    })
                }
        }
        return emptyList()
    }


    /**
     * Whether the action contains a closure command with the low speed parameter.
     */
    fun isDiscreteFromAction(action: Action?): Boolean {
        // A null action or null command list gives false. Otherwise only index 1 is checked for
        // "lowspeed", matching where the builders put it.
        return action?.commands?.any {

            (it.commandName == "core:ClosureState" || it.commandName == "setPositionAndLinearSpeed" || it.commandName == "setClosureAndLinearSpeed") &&
                    it.parameters?.getOrNull(1)?.value == "lowspeed"

        } ?: false
    }

    /**
     * Whether the closure state taken from the action is the secured ventilation mode.
     */
    fun isSecuredVentilationFromAction(action: Action?): Boolean {
        val s = "core:ClosureState".stateValueFrom(this, action)
        // A numeric closure such as "50" returns false. Only the exact string "securedVentilation"
        // returns true.
        return s.toIntOrNull() == null && s == "securedVentilation"
    }


    fun applySetPositionAndLinearSpeed(closure: Int, lowSpeed: Boolean, label: String?): String? {
        // Returns whatever applyWithCommand returns for the built command, with label passed
        // through unchanged.
        return applyWithCommand(getCommandForPositionAndLinearSpeed(closure, lowSpeed), label)
    }


    fun applySetPositionAndLinearSpeed(
        closureMode: String,
        lowSpeed: Boolean,
        label: String?,
    ): String? {
        // Same as the numeric overload, except the closure is sent as a STRING mode at index 0.
        return applyWithCommand(getCommandForPositionAndLinearSpeed(closureMode, lowSpeed), label)
    }

}
