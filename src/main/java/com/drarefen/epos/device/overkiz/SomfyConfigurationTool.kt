/*
 * Exposes read-only views of a Zigbee configuration tool's states and attributes, plus one action
 * that sends a reset-to-factory-defaults command. Each getter recomputes its value from the device
 * data on every access. Integer states are read with the common integer operation and then
 * converted with toInt. String attributes are read with the common string operation. Command lists
 * never produce states here.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject
import java.util.Collections

open class SomfyConfigurationTool(jsonObject: JSONObject) : Device(jsonObject) {

    val zigbeeUpdateDownloadProgressState: Int
        get() = "zigbee:ZigbeeUpdateDownloadProgressState".stateValue(this, EPConstant.COMMON_INTEGER_OPERATION).toInt()

    val linkQualityIndicator: Int
        get() = "zigbee:LinkQualityIndicatorState".stateValue(this, EPConstant.COMMON_INTEGER_OPERATION).toInt()

    val zigbeeUpdateState: EPOSDevicesStates.ZigbeeUpdateState
        get() = EPOSDevicesStates.ZigbeeUpdateState.fromString(getValueForDeviceStateName("zigbee:ZigbeeUpdateState"))

    val role: String
        get() = "zigbee:Role".attributeValue(this, EPConstant.COMMON_STRING_OPERATION)

    val macAddress: String
        get() = "core:MacAddress".attributeValue(this, EPConstant.COMMON_STRING_OPERATION)

    /**
     * Unlike the other integer getters, battery level is read through state() with no operation
     * constant before toInt is applied.
     */
    val batteryLevel: Int
        get() = "core:BatteryLevelState".state(this).toInt()

    /**
     * Collections.emptyList is an immutable shared list, so calling add on this MutableList throws
     * UnsupportedOperationException.
     */
    override fun getStateFromCommandList(commandList: List<Command>): MutableList<DeviceState> = Collections.emptyList()

    fun applyResetFactoryDefaults(actionName: String?): String? = applyWithCommand(
            DeviceCommandUtils.getCommandForResetFactoryDefaults(),
            actionName,
            false
        )
}
