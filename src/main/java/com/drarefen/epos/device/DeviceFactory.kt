/*
 * Contract for turning a device's JSON description into a Device. Implementations may throw.
 */
package com.drarefen.epos.device

import org.json.JSONObject

abstract class DeviceFactory {
    @Throws(Exception::class)
    abstract fun getDevice(jsonObject: JSONObject): Device
}
