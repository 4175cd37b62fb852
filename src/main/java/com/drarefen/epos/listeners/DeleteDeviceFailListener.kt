/*
 * Reports a failed device deletion. The device URL passed may be null.
 */
package com.drarefen.epos.listeners

interface DeleteDeviceFailListener: EPListener {
    fun onDeleteDeviceFail(deviceUrl:String?)
}
