package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter

/**
 * An interface for device which must be positioned around limitations
 * example : shutters
 */
interface IPositionLimitImpl {

    /**
     * Function to call to apply a limit set position to the device
     * @param upLimit if the position is limited up or down
     * @return a queryId to track action progress
     */
    fun applySetPositionLimitation(upLimit: Boolean, label: String?): String? {
        return (this as Device).applyWithCommand(getCommandForSetPositionLimitation(upLimit), label, false)
    }

    /**
     * Function to get a [Command] which represents the set position limit for the device
     * @param upLimit if the position is limited in high or low
     */
    fun getCommandForSetPositionLimitation(upLimit: Boolean): Command {
        return Command("setPositionLimitation").apply {
            // The device expects the literal texts "limit up" or "limit down", space included.
            addParameter(CommandParameter(if (upLimit) "limit up" else "limit down", CommandParameter.Type.STRING))
        }
    }

    /**
     * Function to set a position without internal limit
     * @param isUp define which directions to set limit for
     * @param timeoutValueInMs timeout of motor
     *
     * @return a queryId to track action progress
     */
    fun applySetPositionNoLimit(
        isUp: Boolean,
        timeoutValueInMs: Int,
        label: String?,
    ): String? {
        return (this as Device).applyWithCommand(getCommandForSetPositionNoLimit(isUp, timeoutValueInMs), label, false)
    }

    /**
     * Function to build [Command] for set position limit to the device for 'no limit' state
     * @param upLimit if the position is limited in high [true] or low [false]
     * @param timeoutValueInMs timeout of device in millisecond
     */
    fun getCommandForSetPositionNoLimit(upLimit: Boolean, timeoutValueInMs: Int): Command {
        return Command("setPositionNoLimit").apply {

            // Parameter order is fixed: direction first, then timeout; reordering changes the
            // command meaning.
            addParameter(CommandParameter(if (upLimit) "up" else "down", CommandParameter.Type.STRING))
            // The timeout goes out unchecked as a decimal string, so zero or negative values are
            // sent as given.
            addParameter(CommandParameter(timeoutValueInMs.toString(), CommandParameter.Type.INTEGER))
        }
    }

}
