/*
 * Models a Nest heating interface device. Its getters read the operating mode, the lock state and
 * several temperature bounds from named device states, and they send nothing. Each getCommandFor
 * method only builds one Command through DeviceCommandUtils. Each apply method builds its command
 * and passes it alone to the inherited applyWithCommand, with the caller's label and false, and
 * returns that call's String? result.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class NestHeatingTemperatureInterface(json: JSONObject) : Device(json) {

    /**
     * A missing nest:NestOperatingModeState passes null to fromString, so that enum decides how an
     * absent mode is handled.
     */
    val currentOperatingState: EPOSDevicesStates.NestOperatingMode
        get() {
            val nestMode = findStateWithName("nest:NestOperatingModeState")?.value
            return EPOSDevicesStates.NestOperatingMode.fromString(nestMode)
        }

    val currentLockUnlockState: EPOSDevicesStates.LockStates
        get() {
            val value = findStateWithName("core:LockedUnlockedState")?.value
            return EPOSDevicesStates.LockStates.fromString(value)
        }

    /**
     * Every temperature getter reads through stateValue with EPConstant.TEMPERATURE, which decides
     * how the stored state becomes a Float.
     */
    val currentTargetTemperature: Float
        get() {
            return "core:TargetTemperatureState".stateValue(this, EPConstant.TEMPERATURE)
        }

    val currentMaxTargetTemperature: Float
        get() {
            return "core:MaximumTargetTemperatureState".stateValue(
                this,
                EPConstant.TEMPERATURE
            )
        }

    val currentMinTargetTemperature: Float
        get() {
            return "core:MinimumTargetTemperatureState".stateValue(
                this,
                EPConstant.TEMPERATURE
            )
        }

    /**
     * This is the upper bound of the locked range and comes from a nest-specific state. It is
     * separate from the core maximum target temperature above.
     */
    val currrentMaximumLockTemperature: Float
        get() {
            return "nest:NestMaximumLockedTemperatureState".stateValue(
                this,
                EPConstant.TEMPERATURE
            )
        }

    val currentMinimumLockTemperature: Float
        get() {
            return "nest:NestMinimumLockedTemperatureState".stateValue(
                this,
                EPConstant.TEMPERATURE
            )
        }

    /**
     * This always returns a new empty list, whatever commands are given, so commands sent to this
     * device produce no DeviceState entries here.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> = mutableListOf()

    /**
     * This only builds the command. Nothing reaches the device until it is passed to
     * applyWithCommand, as applyTargetTemperature does.
     */
    fun getCommandForSetTargetTemperature(temp: Float): Command {
        return DeviceCommandUtils.getCommandForTargetTemperature(temp)
    }

    fun getCommandForSetThermalConfiguration(mode: EPOSDevicesStates.HeatingInterfaceConfigurationMode): Command {
        return DeviceCommandUtils.getCommandForSetThermalConfigurationMode(mode)
    }

    fun getCommandForSetOperatingMode(mode: EPOSDevicesStates.NestOperatingMode): Command {
        return DeviceCommandUtils.getCommandForNestOperatingMode(mode)
    }

    fun getCommandForRefreshThermalConfigurationAvailability(): Command {
        return DeviceCommandUtils.getCommandForRefreshThermalAvailability()
    }

    fun getCommandForRefreshSystemStatus(): Command {
        return DeviceCommandUtils.getCommandForRefreshSystemStatus()
    }

    fun getCommandForRefreshThermalConfiguration(): Command {
        return DeviceCommandUtils.getCommandForRefreshThermalConfiguration()
    }

    /**
     * No apply method in this class wraps this command or the operating-mode refresh below, so a
     * caller must send them through applyWithCommand itself.
     */
    fun getCommandForRefreshTargetTemperature(): Command {
        return DeviceCommandUtils.getCommandForRefreshTargetTemperature()
    }

    fun getCommandForRefreshOperatingMode(): Command {
        return DeviceCommandUtils.getCommandForRefreshOperatingMode()
    }

    /**
     * The temperature goes into the command unchanged, with no check against
     * currentMinTargetTemperature or currentMaxTargetTemperature. The label is passed through as
     * given, null included.
     */
    fun applyTargetTemperature(temp: Float, label: String?): String? {
        val temperatureCommand = getCommandForSetTargetTemperature(temp)
        return applyWithCommand(temperatureCommand, label, false)
    }

    fun applyThermalConfiguration(mode: EPOSDevicesStates.HeatingInterfaceConfigurationMode, label: String?): String? {
        val thermalConfigurationCommand = getCommandForSetThermalConfiguration(mode)
        return applyWithCommand(thermalConfigurationCommand, label, false)
    }

    fun applyOperatingMode(mode: EPOSDevicesStates.NestOperatingMode, label: String?): String? {
        val nestOperatingMode = getCommandForSetOperatingMode(mode)
        return applyWithCommand(nestOperatingMode, label, false)
    }

    fun applyRefreshThermalConfigurationAvailability(label: String?): String? {
        val refreshCommand = getCommandForRefreshThermalConfigurationAvailability()
        return applyWithCommand(refreshCommand, label, false)
    }

    fun applyRefreshSystemStatus(label: String?): String? {
        val refreshSystemStatusCommand = getCommandForRefreshSystemStatus()
        return applyWithCommand(refreshSystemStatusCommand, label, false)
    }

    fun applyRefreshThermalConfiguration(label: String?): String? {
        val thermalConfigurationCommand = getCommandForRefreshThermalConfiguration()
        return applyWithCommand(thermalConfigurationCommand, label, false)
    }

}
