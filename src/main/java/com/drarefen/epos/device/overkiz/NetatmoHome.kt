/*
 * Represents the Netatmo home on a gateway. It reads its operating mode from
 * core:OperatingModeState and sends refresh or operating-mode commands built by
 * DeviceCommandUtils, either immediately or as a delayed command.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.NetatmoOperatingModeState
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DelayCommand
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.Protocol
import java.util.Collections
import org.json.JSONObject

open class NetatmoHome(json: JSONObject) : Device(json) {

    val operatingModeState: NetatmoOperatingModeState?
        get() = NetatmoOperatingModeState.fromString(getValueForDeviceStateName("core:OperatingModeState"))

    /****************** SET UP COMMANDS ***********************/
    fun setOperationModeState(state: NetatmoOperatingModeState, label: String?) = getCommandForOperationModeState(state)?.let { applyWithCommand(it, label, false) }

    /**
     * JvmOverloads gives Java callers a label-only overload that refreshes immediately; any
     * nonzero delay uses a single Netatmo DelayCommand.
     */
    @JvmOverloads
    fun setRefreshState(label: String?, timeDelayInSeconds: Int = 0) {
        if (timeDelayInSeconds == 0) {
            applyWithCommand(getCommandForRefreshState(), label, false)
        } else {
            applyDelayCommand(
                    Collections.singletonList(
                            DelayCommand(getCommandForRefreshState(), Protocol.NETATMO, label, timeDelayInSeconds)
                    )
            )
        }
    }

    /***************************** GET COMMANDS ***************************/
    fun getCommandForRefreshState(): Command = DeviceCommandUtils.getCommandForRefreshState()

    fun getCommandForOperationModeState(state: NetatmoOperatingModeState): Command? {
        // Home modes are checked with isValidForHomeSetOperationMode, not the room-level check. A
        // rejected mode yields null, so nothing is sent.
        return if (state.isValidForHomeSetOperationMode()) {
            DeviceCommandUtils.getCommandForOperationModeState(state)
        } else {
            null
        }
    }

    /**
     * Always empty: no states are derived locally from the commands sent.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return listOf()
    }

}
