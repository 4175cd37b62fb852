package com.drarefen.epos.device.implementation

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.device.annotation.DeviceStateFromCommand
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

/**
 * Mixin for lockable devices; the default methods cast this to Device, so implementers must be
 * Device subclasses.
 */
interface ILockUnlockImpl {

    /**
     * As a Device to apply the lock feature
     */
    fun applyLock(label: String): String? {
        return (this as Device).applyWithCommand(getCommandForLock(), label)
    }

    /**
     * As a Device to apply the unlock feature
     */
    fun applyUnlock(label: String): String? {
        return (this as Device).applyWithCommand(getCommandForUnlock(), label)
    }

    /**
     * Returns the command for the lock feature
     */
    fun getCommandForLock() = Command("lock")

    /**
     * Returns the command for the unlock feature
     */
    fun getCommandForUnlock() = Command("unlock")

    /**
     * Returns the current [EPOSDevicesStates.LockStates] state for this [Device]
     */
    fun getCurrentLockedUnlockedState(): EPOSDevicesStates.LockStates {
        // A missing state maps to LockStates.UNKNOWN through the check below.
        return getLockedUnlockedStateFromState("core:LockedUnlockedState".state(this as Device))
    }

    /**
     * Returns the [EPOSDevicesStates.LockStates] from the action
     */
    fun getLockedUnlockedFromAction(action: Action): EPOSDevicesStates.LockStates {
        // Derives the state from the action, so it shows what the action will set, not what is
        // current.
        return getLockedUnlockedStateFromState("core:LockedUnlockedState".stateFrom(this as Device, action))
    }

    /**
     * Returns the [EPOSDevicesStates.LockStates] from the [DeviceState]
     */
    fun getLockedUnlockedStateFromState(state: DeviceState?): EPOSDevicesStates.LockStates {
        // The name is checked too, so passing a state of any other kind gives UNKNOWN instead of a
        // misparsed value.
        return if (state != null && state.name == "core:LockedUnlockedState") {
            EPOSDevicesStates.LockStates.fromString(state.value)
        } else {
            EPOSDevicesStates.LockStates.UNKNOWN
        }
    }

    /**
     * Returns the locked/unlocked state changed by a "lock" or "unlock" command of [commandList],
     * or an empty list when there is no such command.
     */
    @DeviceStateFromCommand
    fun getLockUnlockFeatureStateFromCommandList(commandList: List<Command>?): List<DeviceState> {
        // A null command list counts as having no lock or unlock command.
        val hasLockUnlockCommand = commandList?.any {
            it.commandName == "lock" || it.commandName == "unlock"
        } ?: false

        return if (hasLockUnlockCommand) {
            // The state is created with no value, because which command applies is not resolved
            // here; the list only signals that this state changes.
            listOf(
                DeviceState(name = "core:LockedUnlockedState", type = CommandParameter.Type.STRING)
            )
        } else {
            emptyList()
        }
    }
}
