package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

/**
 * Boiler whose holiday mode and operating mode are read from its states and set by commands.
 */
open class AristonBoiler : Device {

    constructor(json: JSONObject) : super(json)

    /**
     * No state is derived from commands for this device.
     *
     * @param commandList The list of commands to apply
     * @return Always an empty list
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Commands are not turned into predicted states, so operating or holiday mode changes show
        // only once the device reports them.
        return listOf()
    }

    /**
     * Method to return the current HolidaysModeState of this device.
     *
     * @return The HolidaysModeState
     */
    val currentHolidayModeState: EPOSDevicesStates.OnOffState
        get() = EPOSDevicesStates.OnOffState.fromString(getValueForDeviceStateName("core:HolidaysModeState"))

    /**
     * Method to return the current OperatingModeState of this device.
     *
     * @return The OperatingModeState
     */
    val currentOperatingModeState: EPOSDevicesStates.AristonOperatingMode
        get() = EPOSDevicesStates.AristonOperatingMode.fromString(
            getValueForDeviceStateName("core:OperatingModeState")
        )

    /**
     * End date and time of the holidays mode, read from its state.
     */
    val currentHolidayModeEndDateTimeState: Long
        get() = "core:HolidaysModeEndDateTimeState".stateValue(this, EPConstant.HOLIDAY)

    /**
     * Method which returns the command for this operating mode state.
     *
     * @param mode The operating to transform into command
     * @return The command for the state given
     */
    fun getCommandForOperatingMode(mode: EPOSDevicesStates.AristonOperatingMode): Command {
        // Builds the command only; nothing is sent until it is applied.
        return DeviceCommandUtils.getCommandForAristonOperatingModeState(mode)
    }

    /**
     * Method which returns the command for this holiday state.
     *
     * @param state       The holidays mode state to transform into command
     * @param numbeOfDays The numberOfDays to set the timer
     * @return The command for the state given
     */
    fun getCommandForHolidaysOnOffWithTimer(
        state: EPOSDevicesStates.OnOffState,
        numbeOfDays: Int
    ): Command {
        // The number of days is passed through unchanged; no range is checked here for zero or
        // negative values.
        return DeviceCommandUtils.getCommandForHolidayModeWithTimer(state, numbeOfDays)
    }

    /**
     * Method to apply the operating mode on this Device.
     *
     * @param mode  operating mode to apply
     * @param label Optional label to provide more details about the command
     * @return The execId
     */
    fun applyOperatingMode(
        mode: EPOSDevicesStates.AristonOperatingMode,
        label: String?,
        force: Boolean = false
    ): String? {
        // The force flag is handed on to applyWithCommand unchanged; it defaults to false.
        return applyWithCommand(getCommandForOperatingMode(mode), label, force)
    }

    /**
     * Method to apply the holidays mode on/off with timer on this Device.
     *
     * @param state       The holidays mode state to apply
     * @param numbeOfDays The numberOfDays to set the timer
     * @param label       Optional label to provide more details about the command
     * @return The execId
     */
    fun applyHolidaysOnOffWithTimer(
        state: EPOSDevicesStates.OnOffState,
        numbeOfDays: Int,
        label: String?,
        force: Boolean = false
    ): String? {
        // Builds the holiday command from the state and day count and applies it in one step; the
        // returned execId identifies that execution.
        return applyWithCommand(getCommandForHolidaysOnOffWithTimer(state, numbeOfDays), label, force)
    }
}
