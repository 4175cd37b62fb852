/*
 * Reads the open or closed state from a sensor in the same way as OpenCloseGate, but on the
 * RTSDevice4T base. The metadata JSON names a device URL, and only a ContactSensor at that URL
 * gives OPEN or CLOSE.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates.OpenCloseStates
import com.drarefen.epos.manager.DeviceManager
import org.json.JSONObject

open class OpenCloseGate4T(jsonObject: JSONObject) : RTSDevice4T(jsonObject) {
    val openCloseState: OpenCloseStates
        get() {
            if (metadata.isNotEmpty()) {
                try {
                    val json = JSONObject(metadata)
                    val deviceUrl = json.optString("deviceURL")
                    // Empty metadata, a missing or non-sensor device, and invalid JSON, which is
                    // caught and logged, all give UNKNOWN.
                    when (val device: Device? = DeviceManager.getInstance().getDeviceByUrl(deviceUrl)) {
                        is ContactSensor ->
                            return if (device.isOpen)
                                OpenCloseStates.OPEN
                            else
                                OpenCloseStates.CLOSE
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            return OpenCloseStates.UNKNOWN
        }
}
