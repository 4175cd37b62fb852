package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandUtils
import org.json.JSONObject

/**
 * This device is an UpDown exterior screen
 *
 */
open class UpDownExteriorScreen(jsonObject: JSONObject): RTSDevice(jsonObject) {
    /**
     * Applies go to memorized1 position.
     *
     * @param label
     * @return exec id if set
     */
    fun applyGoToMemorized1Position(label: String?) = applyWithCommand(
            DeviceCommandUtils.getMemorizedPositionCommand(),
            label,
            false
        )
}
