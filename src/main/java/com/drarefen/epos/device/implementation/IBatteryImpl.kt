/*
 * Exposes a Device's battery level as an Int taken from the "core:BatteryLevelState" state value,
 * casting this to Device.
 */
package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.extension.device.stateValue

interface IBatteryImpl {
    companion object {
        const val FEATURE_NAME = "battery"
    }

    val currentBatteryLevel: Int
        get() = "core:BatteryLevelState".stateValue(this as Device, EPConstant.COMMON_INTEGER_OPERATION).toInt()
}
