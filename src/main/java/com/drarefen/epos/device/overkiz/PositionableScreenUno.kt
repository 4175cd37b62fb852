/*
 * Extends the positionable screen with the device's target closure value.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.extension.device.state
import com.drarefen.epos.utils.DeviceStateUtils
import org.json.JSONObject

open class PositionableScreenUno(jsonObject: JSONObject) : PositionableScreen(jsonObject) {


    /**
     * Is -1 when the state lookup or its safe value gives null.
     */
    val targetClosureState: Int
        get() = "core:TargetClosureState".state(this)?.let { DeviceStateUtils.getSafeDeviceStateValue(it) } ?: -1

}
