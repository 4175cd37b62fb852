/*
 * RTS gate whose open or closed state comes from a linked contact sensor named in its metadata
 * JSON. It also offers a memorized-position command that is sent only for Yokis devices.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPOSDevicesStates.OpenCloseStates
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.Protocol
import org.json.JSONObject

open class OpenCloseGate(jsonObject: JSONObject) : RTSDevice(jsonObject) {

    val openCloseState: OpenCloseStates
        get() {
            // Empty metadata skips the sensor lookup and gives UNKNOWN.
            if (metadata.isNotEmpty()) {
                try {
                    val json = JSONObject(metadata)
                    val deviceUrl = json.optString("deviceURL")
                    // Only a ContactSensor at the linked URL decides the state; a missing device
                    // or a device of any other type falls through to UNKNOWN.
                    when (val device: Device? = DeviceManager.getInstance().getDeviceByUrl(deviceUrl)) {
                        is ContactSensor ->
                            return if (device.isOpen)
                                OpenCloseStates.OPEN
                            else
                                OpenCloseStates.CLOSE
                    }

                } catch (e: Exception) {
                    // Malformed metadata JSON is caught and logged here, which also ends in
                    // UNKNOWN.
                    e.printStackTrace()
                }

            }
            return OpenCloseStates.UNKNOWN
        }

    fun applyGoToMemorizedPosition(label: String?): String? =
            if (this.isProtocol(Protocol.YOKIS))
                applyWithCommand(DeviceCommandUtils.getMemorizedPositionCommand(), label, false)
            else
                null
}
