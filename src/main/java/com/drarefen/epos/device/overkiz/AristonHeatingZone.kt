/*
 * Exposes a heating zone's target, comfort and reduced temperatures with their limits and units,
 * its heating mode and its derogation state, all read from named device states on each access.
 * Numeric values come from the stateValue extension and are cast to Float or Int. Unit states map
 * text symbols to TemperatureMeasuredType. Each getCommandFor method builds a Command through
 * DeviceCommandUtils, and the matching apply method hands it, with a label and a force flag that
 * defaults to false, to applyWithCommand inherited from Device.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates.AristonZoneHeatingMode
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState
import com.drarefen.epos.device.EPOSDevicesStates.TemperatureMeasuredType
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DeviceState
import org.json.JSONObject

open class AristonHeatingZone(json: JSONObject?) : Device(json) {

    /**
     * The cast throws if the value is not a Float, null included, and every Float getter in this
     * class shares that rule.
     */
    val currentTargetRoomTemperature: Float
        get() = "core:TargetRoomTemperatureState".stateValue<Any>(this, EPConstant.TEMPERATURE) as Float

    val currentTargetTemperatureUnitState: TemperatureMeasuredType
        get() {
            val state = findStateWithName("core:TargetRoomTemperatureUnitState")
            // Only the exact texts "°C" and "°F" match. A missing state, a null value or any other
            // text, such as "C" or "celsius", gives UNKNOWN. The comfort and reduced unit getters
            // repeat this same mapping.
            return state?.let {
                when (it.value) {
                    "°C" -> TemperatureMeasuredType.CELSIUS
                    "°F" -> TemperatureMeasuredType.FAHRENHEIT
                    else -> TemperatureMeasuredType.UNKNOWN
                }
            } ?: TemperatureMeasuredType.UNKNOWN
        }

    val currentComfortTargetTemperatureState: Float
        get() = "core:ComfortTargetTemperatureState".stateValue<Any>(this, EPConstant.TEMPERATURE) as Float

    val currentComfortTargetTemperatureUnitState: TemperatureMeasuredType
        get() {
            val state = findStateWithName("core:ComfortTargetTemperatureUnitState")
            return state?.let {
                when (it.value) {
                    "°C" -> TemperatureMeasuredType.CELSIUS
                    "°F" -> TemperatureMeasuredType.FAHRENHEIT
                    else -> TemperatureMeasuredType.UNKNOWN
                }
            } ?: TemperatureMeasuredType.UNKNOWN
        }

    /**
     * Minimum and maximum are read as separate states, and nothing in this class checks the
     * comfort or reduced targets against them or against each other.
     */
    val currentComfortMinTemperatureState: Float
        get() = "core:MinimumComfortTemperatureState".stateValue<Any>(this, EPConstant.TEMPERATURE) as Float

    val currentComfortMaxTemperatureState: Float
        get() = "core:MaximumComfortTemperatureState".stateValue<Any>(this, EPConstant.TEMPERATURE) as Float

    val currentZoneHeatingModeState: AristonZoneHeatingMode
        get() {
            val state = findStateWithName("ariston:ZoneHeatingModeState")
            return AristonZoneHeatingMode.fromString(state?.value)
        }

    val currentDerogationOnOffState: OnOffState
        get() {
            val state = findStateWithName("core:DerogationOnOffState")
            return OnOffState.fromString(state?.value)
        }

    /**
     * Unlike the temperature getters, this cast expects an Int, so a value boxed as Long or Float
     * throws.
     */
    val currentDerogationEndDateTime: Int
        get() = "core:DerogationEndDateTimeState".stateValue<Any>(this, EPConstant.DEROGATION) as Int

    val currentReducedTargetTemperatureState: Float
        get() = "core:ReducedTemperatureState".stateValue<Any>(this, EPConstant.TEMPERATURE) as Float

    val currentReducedTargetTemperatureUnitState: TemperatureMeasuredType
        get() {
            val state = findStateWithName("core:ReducedTemperatureUnitState")
            return state?.let {
                when (it.value) {
                    "°C" -> TemperatureMeasuredType.CELSIUS
                    "°F" -> TemperatureMeasuredType.FAHRENHEIT
                    else -> TemperatureMeasuredType.UNKNOWN
                }
            } ?: TemperatureMeasuredType.UNKNOWN
        }

    val currentReducedMinTemperatureState: Float
        get() = "core:MinimumReducedTemperatureState".stateValue<Any>(this, EPConstant.TEMPERATURE) as Float

    val currentReducedMaxTemperatureState: Float
        get() = "core:MaximumReducedTemperatureState".stateValue<Any>(this, EPConstant.TEMPERATURE) as Float

    fun getCommandForHeatingMode(mode: AristonZoneHeatingMode): Command =
        DeviceCommandUtils.getCommandForAristonSetHeatingMode(mode)

    /**
     * The temperature goes to DeviceCommandUtils unchanged, with no range check or unit conversion
     * here, whatever currentTargetTemperatureUnitState reports.
     */
    fun getCommandForTargetTemperature(temperature: Float): Command =
        DeviceCommandUtils.getCommandForAristonSetTargetTemperature(temperature)

    fun getCommandForDerogationOnOffState(state: OnOffState): Command =
        DeviceCommandUtils.getCommandForSetDerogationOnOffState(state)

    /**
     * Puts both a temperature and an on/off state into one command, whereas
     * getCommandForDerogationOnOffState sends only the switch state.
     */
    fun getCommandForDerogationTemperatureState(temperature: Float, state: OnOffState): Command =
        DeviceCommandUtils.getCommandForDerogatedTargetTemperatureState(temperature, state)

    /**
     * Returns whatever applyWithCommand returns, possibly null, and the three apply methods below
     * follow the same pattern.
     */
    fun applyHeatingMode(mode: AristonZoneHeatingMode, label: String?, force: Boolean = false): String? =
        applyWithCommand(getCommandForHeatingMode(mode), label, force)

    fun applyTargetTemperature(temperature: Float, label: String?, force: Boolean = false): String? =
        applyWithCommand(getCommandForTargetTemperature(temperature), label, force)

    fun applyDerogationOnOffState(state: OnOffState, label: String?, force: Boolean = false): String? =
        applyWithCommand(getCommandForDerogationOnOffState(state), label, force)

    fun applyDerogationTemperatureState(temperature: Float, state: OnOffState, label: String?, force: Boolean = false): String? =
        applyWithCommand(getCommandForDerogationTemperatureState(temperature, state), label, force)

    /**
     * Ignores the given commands and reports no states for any list.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return emptyList()
    }
}
