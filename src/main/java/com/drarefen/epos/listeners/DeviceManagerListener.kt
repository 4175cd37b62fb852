/*
 * Device change callbacks that all have empty default bodies, so implementers override only the
 * events they need. A state change carries the device URL with its DeviceState list.
 */
package com.drarefen.epos.listeners

import com.drarefen.epos.models.DeviceState

interface DeviceManagerListener : EPListener {
    fun onDeviceEvent(deviceUrls: List<String>) { }

    fun onDeviceUpdated(deviceUrl: String)  { }

    fun onDeviceCreated(deviceUrl: String)  { }

    fun onDeviceStateChanged(deviceUrl: String, deviceStates: List<DeviceState>) { }

    fun onDeviceRemoved(deviceUrl: String)  { }
}
