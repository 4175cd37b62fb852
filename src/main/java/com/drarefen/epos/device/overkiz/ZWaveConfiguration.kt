/*
 * Wraps a device described by a JSONObject and exposes its touch, button and battery-threshold
 * configuration. Four Boolean getters read named entries from the device's state and map them to
 * on/off flags. Matching DeviceCommandUtils factories build refresh, reset and set commands for
 * five settings. The apply variants build the same commands and pass them, with a label and a
 * force flag, to applyWithCommand. Since getStateFromCommandList contributes no states, sending a
 * command here never yields a predicted state.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState

import org.json.JSONObject

class ZWaveConfiguration(json: JSONObject) : Device(json) {
    /**
     * Always returns an empty list, whatever commands are given, including set commands whose
     * target value is known from their enabled argument.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }

    // region Getters

    val isButtonSlideFunctionEnabled: Boolean
        get() =
            findStateWithName("core:ButtonSlideFunctionActivationState")?.value?.let {
                // Only the exact string "enabled" gives true; any other value gives false, as does
                // a missing state or a null value through the elvis fallback. So false cannot tell
                // "disabled" apart from "not reported yet".
                when (it) {
                    "enabled" -> true
                    else -> false
                }
            } ?: false

    /**
     * Same mapping as the slide-function flag: a missing state or a null value reads as false.
     */
    val isReportSentOnPressingButtonEnabled: Boolean
        get() =
            findStateWithName("core:ReportSentOnPressingButtonConfigurationState")?.value?.let {
                when (it) {
                    "enabled" -> true
                    else -> false
                }
            } ?: false

    /**
     * Same mapping as the slide-function flag: a missing state or a null value reads as false.
     */
    val isTouchSoundEnabled: Boolean
        get() =
            findStateWithName("core:TouchSoundActivationState")?.value?.let {
                when (it) {
                    "enabled" -> true
                    else -> false
                }
            } ?: false

    /**
     * Same mapping as the slide-function flag: a missing state or a null value reads as false.
     */
    val isTouchVibrationEnabled : Boolean
        get() =
            findStateWithName("core:TouchVibrationActivationState")?.value?.let {
                when (it) {
                    "enabled" -> true
                    else -> false
                }
            } ?: false

    /**
     * Each read calls DeviceCommandUtils again and caches nothing. Refresh and reset commands take
     * no arguments, so they depend only on which factory is called.
     */
    val refreshButtonSlideFunctionActivation: Command
        get() = DeviceCommandUtils.getCommandForRefreshSlideFunctionActivation()

    /**
     * The low battery threshold can be refreshed, reset and set, but no getter here reads its
     * current value from the device state.
     */
    val refreshLowBatteryThreshold: Command
        get() = DeviceCommandUtils.getCommandForRefreshLowBatteryThreshold()

    val refreshReportSentOnPressingButtonConfiguration: Command
        get() = DeviceCommandUtils.getCommandForRefreshReportSentOnPressingButtonConfiguration()

    val refreshTouchSoundActivation: Command
        get() = DeviceCommandUtils.getCommandForRefreshTouchSoundActivation()

    val refreshTouchVibrationActivation: Command
        get() = DeviceCommandUtils.getCommandForRefreshTouchVibrationActivation()

    /**
     * Reset commands come from their own DeviceCommandUtils factories, one per setting, matching
     * the refresh getters above.
     */
    val resetButtonSlideFunctionActivation: Command
        get() = DeviceCommandUtils.getCommandForResetButtonSlideFunctionActivation()

    val resetLowBatteryThreshold: Command
        get() = DeviceCommandUtils.getCommandForResetLowBatteryThreshold()

    /**
     * Uses the same factory as applyResetReportSentOnPressingButtonConfiguration, so both paths
     * produce the same command.
     */
    val resetReportSentOnPressingButtonConfiguration: Command
        get() = DeviceCommandUtils.getCommandForResetReportSentOnPressingButtonConfigurationn()

    val resetTouchSoundActivation: Command
        get() = DeviceCommandUtils.getCommandForResetTouchSoundActivation()

    val resetTouchVibrationActivation: Command
        get() = DeviceCommandUtils.getCommandForResetTouchVibrationActivation()

    // endregion Getters

    // region Functions

    fun getSetButtonSlideFunctionActivation(enabled: Boolean): Command =
        DeviceCommandUtils.getCommandForSetButtonSlideFunctionActivation(enabled)

    /**
     * The range value is passed to the factory unchanged; this method neither checks nor clamps
     * it.
     */
    fun getSetLowBatteryThreshold(range: Int): Command =
        DeviceCommandUtils.getCommandForSetLowBatteryThreshold(range)

    /**
     * The enabled flag is forwarded as is; the resulting command is built but not sent.
     */
    fun getSetReportSentOnPressingButtonConfiguration(enabled: Boolean): Command =
        DeviceCommandUtils.getCommandForSetReportSentOnPressingButtonConfiguration(enabled)

    fun getSetTouchSoundActivation(enabled: Boolean): Command =
        DeviceCommandUtils.getCommandForSetTouchSoundActivation(enabled)

    fun getSetTouchVibrationActivation(enabled: Boolean): Command =
        DeviceCommandUtils.getCommandForSetTouchVibrationActivation(enabled)

    /**
     * Uses the same factory as the refreshButtonSlideFunctionActivation getter, so building a
     * command and applying it stay consistent.
     */
    fun applyRefreshButtonSlideFunctionActivation(label: String, force: Boolean = false)
            : String? = applyWithCommand(
        command = DeviceCommandUtils.getCommandForRefreshSlideFunctionActivation(),
        label = label,
        force = force
    )

    /**
     * The result is whatever applyWithCommand returns for the request; force is passed on
     * unchanged, and it defaults to false.
     */
    fun applyRefreshLowBatteryThreshold(label: String, force: Boolean = false): String?
            = applyWithCommand(
        command = DeviceCommandUtils.getCommandForRefreshLowBatteryThreshold(),
        label = label,
        force = force
    )

    /**
     * Refreshes the state that isReportSentOnPressingButtonEnabled reads, once applyWithCommand
     * has sent the command.
     */
    fun applyRefreshReportSentOnPressingButtonConfiguration(
        label: String,
        force: Boolean = false
    ): String? = applyWithCommand(
        command = DeviceCommandUtils.getCommandForRefreshReportSentOnPressingButtonConfiguration(),
        label = label,
        force = force
    )

    /**
     * Refreshes the state that isTouchSoundEnabled reads.
     */
    fun applyRefreshTouchSoundActivation(
        label: String,
        force: Boolean = false
    ): String? = applyWithCommand(
        command = DeviceCommandUtils.getCommandForRefreshTouchSoundActivation(),
        label = label,
        force = force
    )

    /**
     * Refreshes the state that isTouchVibrationEnabled reads.
     */
    fun applyRefreshTouchVibrationActivation(
        label: String,
        force: Boolean = false
    ): String? = applyWithCommand(
        command = DeviceCommandUtils.getCommandForRefreshTouchVibrationActivation(),
        label = label,
        force = force
    )

    /**
     * Reset apply methods build their command through the same factory as the matching reset
     * getter.
     */
    fun applyResetButtonSlideFunctionActivation(label: String, force: Boolean = false)
            : String? = applyWithCommand(
        command = DeviceCommandUtils.getCommandForResetButtonSlideFunctionActivation(),
        label = label,
        force = force
    )

    /**
     * Takes no threshold value; only the label and force are passed through.
     */
    fun applyResetLowBatteryThreshold(label: String, force: Boolean = false): String? =
        applyWithCommand(
            command = DeviceCommandUtils.getCommandForResetLowBatteryThreshold(),
            label = label,
            force = force
        )

    /**
     * Shares its factory with the resetReportSentOnPressingButtonConfiguration getter.
     */
    fun applyResetReportSentOnPressingButtonConfiguration(
        label: String,
        force: Boolean = false
    ): String? = applyWithCommand(
        command = DeviceCommandUtils.getCommandForResetReportSentOnPressingButtonConfigurationn(),
        label = label,
        force = force
    )

    /**
     * Resets touch sound through the same factory as the resetTouchSoundActivation getter.
     */
    fun applyResetTouchSoundActivation(label: String, force: Boolean = false): String? =
        applyWithCommand(
            command = DeviceCommandUtils.getCommandForResetTouchSoundActivation(),
            label = label,
            force = force
        )

    /**
     * Callers must use this exact name; the command matches the resetTouchVibrationActivation
     * getter.
     */
    fun applytResetTouchVibrationActivation(
        label: String,
        force: Boolean = false
    ): String? = applyWithCommand(
        command = DeviceCommandUtils.getCommandForResetTouchVibrationActivation(),
        label = label,
        force = force
    )

    /**
     * Set apply methods take the target value first, then label and force, so the default for
     * force can be left out.
     */
    fun applySetButtonSlideFunctionActivation(
        enabled: Boolean,
        label: String,
        force: Boolean = false
    ): String? = applyWithCommand(
        command = DeviceCommandUtils.getCommandForSetButtonSlideFunctionActivation(enabled),
        label = label,
        force = force
    )

    /**
     * The range value is forwarded unchanged, as in getSetLowBatteryThreshold.
     */
    fun applySetLowBatteryThreshold(
        range: Int,
        label: String,
        force: Boolean = false
    ): String? = applyWithCommand(
        command = DeviceCommandUtils.getCommandForSetLowBatteryThreshold(range),
        label = label,
        force = force
    )

    /**
     * The enabled flag goes straight into the factory; this method builds no state for it.
     */
    fun applySetReportSentOnPressingButtonConfiguration(
        enabled: Boolean,
        label: String,
        force: Boolean = false
    ): String? = applyWithCommand(
        command = DeviceCommandUtils.getCommandForSetReportSentOnPressingButtonConfiguration(enabled),
        label = label,
        force = force
    )

    /**
     * Builds the same command as getSetTouchSoundActivation for the same enabled value.
     */
    fun applySetTouchSoundActivation(enabled: Boolean, label: String, force: Boolean = false)
            : String? = applyWithCommand(
        command = DeviceCommandUtils.getCommandForSetTouchSoundActivation(enabled),
        label = label,
        force = force
    )

    /**
     * Builds the same command as getSetTouchVibrationActivation, then returns applyWithCommand's
     * result.
     */
    fun applySetTouchVibrationActivation(
        enabled: Boolean,
        label: String,
        force: Boolean = false
    ): String? = applyWithCommand(
        command = DeviceCommandUtils.getCommandForSetTouchVibrationActivation(enabled),
        label = label,
        force = force
    )

    // endregion Functions
}
