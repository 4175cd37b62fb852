/*
 * Derives a sliding gate's open or closed state from two sources in turn. For YOKIS devices the
 * gate's own core:OpenClosedState decides it when that state has a value. Otherwise the metadata
 * string is parsed as JSON, and its deviceURL is looked up through DeviceManager. If that linked
 * device is a ContactSensor, its isOpen gives the result. Every other case yields UNKNOWN.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.Protocol
import org.json.JSONObject

open class OpenCloseSlidingGate(jsonObject: JSONObject) :
    RTSDevice(jsonObject) {

    val openCloseState: EPOSDevicesStates.OpenCloseStates
        get() {
            if (isProtocol(Protocol.YOKIS)) {

                val openClosedState = "core:OpenClosedState".state(this)
                // A missing state or null value falls through to the metadata lookup instead of
                // returning.
                if (openClosedState?.value != null) {
                    // Any string other than "closed" or "open" returns UNKNOWN at once, without
                    // trying the metadata sensor.
                    return when (openClosedState.value) {
                        "closed" -> EPOSDevicesStates.OpenCloseStates.CLOSE
                        "open" -> EPOSDevicesStates.OpenCloseStates.OPEN
                        else -> EPOSDevicesStates.OpenCloseStates.UNKNOWN
                    }
                }

            }

            if (metadata.isNotEmpty()) {
                try {
                    val passThroughDevice = JSONObject(metadata)
                    // optString gives "" when the key is absent, so the lookup then runs with an
                    // empty URL.
                    val sensorDeviceURL: String = passThroughDevice.optString("deviceURL")
                    val sensorDevice = DeviceManager.getInstance().getDeviceByUrl(sensorDeviceURL)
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
