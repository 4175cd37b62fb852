/*
 * Wraps a heat-pump device built from JSON. It reads the operating mode, holiday mode, holiday end
 * time and cooling availability from named device states each time they are accessed. Command
 * builders delegate to DeviceCommandUtils, and each apply method passes the built command and a
 * label to applyWithCommand from Device.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates.AristonOperatingMode
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class AristonHeatPump(json: JSONObject?) : Device(json) {

    val currentOperatingModeState: AristonOperatingMode
        get() {
            val state = findStateWithName("core:OperatingModeState")
            return AristonOperatingMode.fromString(state?.value)
        }

    val currentHolidayModeState: OnOffState
        get() {
            val state = findStateWithName("core:HolidaysModeState")
            return OnOffState.fromString(state?.value)
        }

    /**
     * The non-null cast accepts only a Long, so a null or differently typed value throws instead
     * of returning a default.
     */
    val currentHolidayModeEndDateTimeState: Long
        get() = "core:HolidaysModeEndDateTimeState".stateValue<Any>(this, EPConstant.HOLIDAY) as Long

    val isCoolingModeActivableState: Boolean
        get() {
            val state = findStateWithName("ariston:CoolingModeActivableState")
            // A missing state or value gives false; otherwise only "true" in any letter case gives
            // true, so "1" or "yes" gives false.
            return state?.value?.toBoolean() ?: false
        }

    fun getCommandForOperatingMode(mode: AristonOperatingMode): Command =
        DeviceCommandUtils.getCommandForAristonOperatingModeState(mode)

    fun getCommandForHolidaysOnOffWithTimer(state: OnOffState, number_of_days: Int): Command =
        DeviceCommandUtils.getCommandForHolidayModeWithTimer(state, number_of_days)

    /**
     * Always sends with force false, whereas the holiday apply method lets callers pass force.
     */
    fun applyOperatingMode(mode: AristonOperatingMode, label: String?): String? =
        applyWithCommand(getCommandForOperatingMode(mode), label, false)

    fun applyHolidaysOnOffWithTimer(state: OnOffState, number_of_days: Int, label: String?, force: Boolean = false): String? =
        applyWithCommand(getCommandForHolidaysOnOffWithTimer(state, number_of_days), label, force)

    /**
     * Ignores the given commands and reports no states for any list.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }
}
