package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeInt
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Yokis transceiver [Device]. Its operating version tells whether Yokis devices need a delayed
 * state refresh after a command (see Device.canRefreshDeviceForDelayCommand).
 */
open class YokisTransceiver(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * Int.MAX_VALUE when the state is missing or not a number.
     */
    val currentOperatingVersion: Int
        get() = "core:OperatingVersionState".stateValue(this).toSafeInt()

    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = emptyList()
}
