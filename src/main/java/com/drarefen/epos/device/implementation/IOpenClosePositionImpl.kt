package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.any
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.utils.DeviceStateUtils

/**
 * Adds a 0–100 closure position on top of open/close; the Device cast rule of IOpenCloseImpl
 * applies here too.
 */
interface IOpenClosePositionImpl: IOpenCloseImpl {

    /**
     * Set the closure position for a particular device implementing OPENCLOSABLE
     *
     * @param closure position in % (0-100)
     * @param label label of the command
     *
     * @return id of the command
     */
    fun applySetClosure(closure: Int, label: String): String? {
        return (this as Device).applyWithCommand(getCommandForClosure(closure), label)
    }

    /**
     * Get the closure position for a particular device implementing OPENCLOSABLE
     *
     * @return closure of a device (0 to 100)
     */
    fun getCurrentClosurePosition(): Int {
        return getClosurePositionFromState("core:ClosureState".state(this as Device))
    }

    /**
     * Get the closure position from an action
     */
    fun getClosurePositionFromAction(action: Action): Int {
        // The open/close state takes precedence: an action with core:OpenClosedState maps to 0 or
        // 100 and any core:ClosureState in it is ignored.
        return when (getOpenCloseStateFromAction(action)) {
            EPOSDevicesStates.OpenCloseStates.OPEN -> 0
            EPOSDevicesStates.OpenCloseStates.CLOSE -> 100
            EPOSDevicesStates.OpenCloseStates.UNKNOWN -> {
                // Only when open/close is UNKNOWN is the numeric closure read, e.g. setClosure(40)
                // gives 40.
                getClosurePositionFromState((this as Device).getStateFromAction(action).find {
                    it.name == "core:ClosureState"
                })
            }
        }
    }

    /**
     * Get the closure position from a state
     */
    fun getClosurePositionFromState(state: DeviceState?): Int {
        // A null state is passed through; the result for it depends on getExactDeviceStateValue.
        return DeviceStateUtils.getExactDeviceStateValue(state)
    }

    /**
     * Get the action to apply for change the closure of a device
     *
     * @param closure between 0 (open) to 100 (close)
     * @return command corresponding to the closure
     */
    fun getCommandForClosure(closure: Int): Command {
        return DeviceCommandUtils.getCommandForClosure(closure)
    }

    /**
     * Closure position state from the command
     *
     * @param commandList list of command of the action
     *
     * @return state of the closure position
     */
    @DeviceStateFromCommand
    fun getOpenClosePositionFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        // Only setClosure commands that match any(…, 1) are used; the first one found wins.
        return commandList?.find { it.any("setClosure", 1) }?.let {
            listOf(
                DeviceState(name = "core:ClosureState", type = CommandParameter.Type.INTEGER).apply {
                    // The parameter value is copied as given, with no 0–100 check; a missing
                    // parameter gives an empty value despite the INTEGER type.
                    value = it.parameters?.getOrNull(0)?.value ?: ""
                }
            )
        } ?: emptyList()
    }

    companion object {
        const val FEATURE_NAME = "openClosePosition"
    }
}
