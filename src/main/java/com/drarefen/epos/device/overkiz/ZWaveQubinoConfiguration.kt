package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState

import org.json.JSONObject

/**
 * This device is available through a ZWave configuration protocol where configurable values are
 * exposed to unify over devices.
 */
open class ZWaveQubinoConfiguration(jsonObject: JSONObject) : Device(jsonObject) {
    /**
     * Returns an empty list, so none of the commands below predicts a state change; updated values
     * come only from device reports.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

    /**
     * The command comes from DeviceCommandUtils and the boolean is always false in this class; the
     * String result is whatever applyWithCommand returns.
     */
    fun applySetInput1SwitchTypeConfiguration(mode: EPOSDevicesStates.SwitchModeState, label: String): String?
        = applyWithCommand(DeviceCommandUtils.getCommandForSetInput1SwitchTypeConfiguration(mode), label, false)

    /* Set Qubino roller shutter operating mode */
    fun applySetQubinoRollerShutterOperatingModeState(mode: EPOSDevicesStates.QubinoRollerShutterOperatingModeState, label: String): String?
            = applyWithCommand(DeviceCommandUtils.getCommandForSetQubinoRollerShutterOperatingModeState(mode), label, false)

    /* Refresh operating mode */
    fun applyRefreshQubinoRollerShutterOperatingMode(label: String): String?
            = applyWithCommand(DeviceCommandUtils.getCommandForRefreshQubinoRollerShutterOperatingMode(), label, false)
}
