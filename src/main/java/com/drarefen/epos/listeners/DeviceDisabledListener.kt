/*
 * Notifies that the device at the given URL was disabled.
 */
package com.drarefen.epos.listeners

interface DeviceDisabledListener:EPListener {
    fun onDeviceDisabled(deviceUrl:String)
}
