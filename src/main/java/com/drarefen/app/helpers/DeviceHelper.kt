package com.drarefen.app.helpers

import com.drarefen.epos.device.overkiz.ElectricalHeater
import com.drarefen.epos.device.overkiz.ThermostatSetPoint
import com.drarefen.epos.manager.DeviceManager

fun show(deviceURL: String): Boolean {
    // The part before the first "#" is the base URL; a URL with no "#" is its own base.
    val id = deviceURL.split("#").getOrNull(0) ?: deviceURL

    // Devices other than thermostats and heaters are always shown; those only when no other device shares their base URL.
    return if ((DeviceManager.getInstance().getDeviceByUrl(deviceURL) !is ThermostatSetPoint)
        && (DeviceManager.getInstance().getDeviceByUrl(deviceURL) !is ElectricalHeater)) {
        true
    } else {
        // Matching uses contains, so any device whose URL includes the base counts, including this
        // device itself.
        DeviceManager.getInstance().devices.filter { it.deviceUrl.contains(id) }.size == 1
    }
}
