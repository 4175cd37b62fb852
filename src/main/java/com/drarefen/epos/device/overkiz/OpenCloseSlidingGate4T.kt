/*
 * Reports a 4T sliding gate's open or closed state only from the ContactSensor named by deviceURL
 * in its JSON metadata. There is no protocol-specific state check, and an empty metadata string, a
 * linked device that is not a ContactSensor, or a parse failure all give UNKNOWN.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.manager.DeviceManager
import org.json.JSONObject

@Suppress("unused")
open class OpenCloseSlidingGate4T(jsonObject: JSONObject) :
    RTSDevice4T(jsonObject) {

    val openCloseState: EPOSDevicesStates.OpenCloseStates
        get() {

            if (metadata.isNotEmpty()) {
                try {
                    val passThroughDevice = JSONObject(metadata)
                    val sensorDeviceURL: String = passThroughDevice.optString("deviceURL")
                    val sensorDevice = DeviceManager.getInstance().getDeviceByUrl(sensorDeviceURL)
                    // A null or non-contact device falls through to UNKNOWN.
                    if (sensorDevice is ContactSensor) {
                        return if (sensorDevice.isOpen)
                            EPOSDevicesStates.OpenCloseStates.OPEN
                        else
                            EPOSDevicesStates.OpenCloseStates.CLOSE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            return EPOSDevicesStates.OpenCloseStates.UNKNOWN
        }

}
