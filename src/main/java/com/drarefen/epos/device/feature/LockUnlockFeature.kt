package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * Feature interface for lockable devices that support a boolean locked state.
 *
 * ## Commands
 * - `lock` - Locks the device (no parameters)
 * - `unlock` - Unlocks the device (no parameters)
 *
 * ## State (core:LockedState)
 * - value: Boolean - `true` if locked, `false` if unlocked
 *
 * ## Usage
 * ```kotlin
 * device.applyLock("Lock door")
 * device.applyUnlock("Unlock door")
 *
 * val locked = device.isLocked
 * ```
 */
interface LockUnlockFeature : OGPFeature {

    /**
     * The feature name is kept separately from the state and command names, which are always
     * "core:LockedState", "lock" and "unlock".
     */
    companion object {
        const val FEATURE_NAME: String = "lockUnlock"
    }

    /** `true` if the device is currently locked. */
    val isLocked: Boolean
        get() = isLockedFromState("core:LockedState".state(this as Device))

    /**
     * The default device is this feature cast to Device, so calling this without a device on a
     * non-Device implementer throws ClassCastException.
     */
    fun applyLock(
        label: String?,
        device: Device = (this as Device)
    ): String? = device.applyWithCommand(
        command = this.getCommandForLock(),
        label = label
    )

    fun applyUnlock(
        label: String?,
        device: Device = (this as Device)
    ): String? = device.applyWithCommand(
        command = this.getCommandForUnlock(),
        label = label
    )

    fun getCommandForLock() = Command("lock")

    fun getCommandForUnlock() = Command("unlock")

    fun isLockedFromAction(
        action: Action,
        device: Device = (this as Device)
    ): Boolean = isLockedFromState(
        device.getStateFromAction(action = action).firstOrNull { it.name == "core:LockedState" }
    )

    /**
     * Only the exact string "true" counts as locked, so a null state, a missing value or "TRUE"
     * all read as unlocked.
     */
    fun isLockedFromState(state: DeviceState?): Boolean = state?.value == true.toString()

    @DeviceStateFromCommand
    fun getLockUnlockFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        // Only the first lock or unlock command counts, so for a list with unlock then lock the
        // predicted state is unlocked. A null list or one with no match gives an empty list.
        return commandList?.firstOrNull { cmd ->
            cmd.commandName == "lock" || cmd.commandName == "unlock"
        }?.let { cmd ->
            DeviceState(name = "core:LockedState", type = CommandParameter.Type.BOOLEAN).apply {
                // The value is stored as the string "true" or "false", which is the form that
                // isLockedFromState compares against.
                this.value = (cmd.commandName == "lock").toString()
            }
        }?.let(::listOf) ?: listOf()
    }
}
