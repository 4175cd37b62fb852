package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Device from protocol EnOcean
 */
open class Repeater(jsonObject: JSONObject) : Device(jsonObject) {

    /**
     * Returns a fresh, empty mutable list, so commands never map to states for this device.
     */
    override fun getStateFromCommandList(commandList: List<Command>): MutableList<DeviceState> {
        return ArrayList()
    }

    val currentLevelState: LevelState
        get() = LevelState.fromString("enocean:RepeaterLevelState".stateValue(this))

    /***
     * Activate repeater level 1
     * *@param label: This label is the order name displayed in the history of the orders of the IHM.
     */
    fun applyActivateRepeaterLevel1(label: String?): String? {
        // As with the other repeater commands, the third argument is false.
        return applyWithCommand(DeviceCommandUtils.getActivateRepeaterLevel1(), label, false)
    }

    /***
     * Activate repeater level 2
     * *@param label: This label is the order name displayed in the history of the orders of the IHM.
     */
    fun applyActivateRepeaterLevel2(label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.getActivateRepeaterLevel2(), label, false)
    }

    /***
     * Deactivate repeater
     * *@param label: This label is the order name displayed in the history of the orders of the IHM.
     */
    fun applyDeactivateRepeater(label: String?): String? {
        return applyWithCommand(DeviceCommandUtils.deactivateRepeater(), label, false)
    }

    enum class LevelState(private val str: String) {

        LEVEL1("level1"),
        LEVEL2("level2"),
        OFF("off"),
        /**
         * The empty string is never matched in fromString except against an empty value, because
         * it is used only as the fallback.
         */
        UNKNOWN("");

        override fun toString(): String = str

        companion object {

            @JvmStatic
            fun fromString(value: String?): LevelState = values().firstOrNull {
                // The null check keeps null from matching anything, and the comparison ignores
                // case, so "LEVEL1" maps to LEVEL1.
                value != null && it.toString().equals(value, ignoreCase = true)
            } ?: UNKNOWN
        }
    }
}
