package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.DeviceCommandUtils
import org.json.JSONObject

/*
Device without state with on/off modes.
 */
open class StatelessOnOff(jsonObject: JSONObject) : RTSDevice(jsonObject) {
    /**
     * Switch on the device
     *
     * @return the exec id if set
     */
    fun switchOn(label: String): String? = applyWithCommand(
        DeviceCommandUtils.getOnCommand(),
        label,
        false
    )


    /**
     * Switch off the device
     *
     * @return the exec id if set
     */
    fun switchOff(label: String): String? = applyWithCommand(
        DeviceCommandUtils.getOffCommand(),
        label,
        false
    )

    /**
     * Activate ON-mode for the given duration
     *
     * @param timer the duration
     * @return the exec id if set
     */
    fun switchOnWithTimer(label: String, timer: Int): String? = applyWithCommand(
        DeviceCommandUtils.getOnCommandWithTimer(timer),
        label,
        false
    )
}
