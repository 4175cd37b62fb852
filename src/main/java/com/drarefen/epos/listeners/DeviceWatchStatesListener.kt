/*
 * Signals that watching the states of the given device URL has finished.
 */
package com.drarefen.epos.listeners

interface DeviceWatchStatesListener: EPListener {
    fun onDeviceWatchFinished(deviceUrl:String)
}
