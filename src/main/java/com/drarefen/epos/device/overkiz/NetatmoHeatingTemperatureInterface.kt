/*
 * Models a Netatmo heating device. Its properties parse named device states again on every read,
 * and its set methods build a Command, mostly through DeviceCommandUtils. Each command is sent
 * with applyWithCommand, or with applyDelayCommand when it is delayed. Room grouping goes through
 * the HeatingSystem UI class and compares each device's netatmoRoomId with this one's. netatmoHome
 * finds the home on the same gateway through DeviceManager, and nothing is cached.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates.BatteryState
import com.drarefen.epos.device.EPOSDevicesStates.NetatmoOperatingModeState
import com.drarefen.epos.device.EPOSDevicesStates.NetatmoPilotWireModeState
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.manager.UiClassManager
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.DelayCommand
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.models.Protocol
import java.util.Collections
import org.json.JSONObject

open class NetatmoHeatingTemperatureInterface(jsonObject: JSONObject) : Device(jsonObject) {

    /* These booleans ordered from the more generic to the more specific -
       Be careful with the order of checking them
       */
    val isMuller = controllable.contains("netatmo:Muller")
    /**
     * Both exact controllables also contain "netatmo:Muller", so isMuller is true for them too.
     * For example, "netatmo:MullerFP4RoomController" gives isMuller and isMullerFp4 true and
     * isMullerFpn false, so test the specific flags first.
     */
    val isMullerFpn = controllable == "netatmo:MullerFPNRoomController"
    val isMullerFp4 = controllable == "netatmo:MullerFP4RoomController"

    /**
     * Parsed anew from core:OperatingModeState on every read; the nullable type allows fromString
     * to yield no mode.
     */
    val operatingModeState: NetatmoOperatingModeState?
        get() = NetatmoOperatingModeState.fromString(getValueForDeviceStateName("core:OperatingModeState"))

    val netatmoPilotWireModeState: NetatmoPilotWireModeState?
        get() = NetatmoPilotWireModeState.fromString(getValueForDeviceStateName("netatmo:NetatmoPilotWireModeState"))

    //In milliseconds
    val lastDeviceConnectionState: Long
        get() = getValueForDeviceStateName("core:LastDeviceConnectionState")!!.toLong() * 1000

    /**
     * Requires the room id state to resolve to a String; any other result, null included, makes
     * the cast throw.
     */
    val netatmoRoomId: String
        get() = "netatmo:RoomId".stateValue(this, EPConstant.COMMON_STRING_OPERATION) as String

    /**
     * Casting to Number accepts either an integer or a decimal state value before converting, e.g.
     * 21 becomes 21.0f.
     */
    val targetTemperatureState: Float
        get() = ("core:TargetTemperatureState".stateValue(this, EPConstant.TEMPERATURE) as Number).toFloat()

    val batteryState: BatteryState
        get() {
            // A missing state or a state with a null value gives UNKNOWN, as does any level string
            // other than the four matched below.
            val result = findStateWithName("core:BatteryLevelState")
            if (result?.value == null)
                return BatteryState.UNKNOWN
            return if (result.value == "full")
                BatteryState.FULL
            else if (result.value == "high")
                // Names shift one step down: high maps to NORMAL, medium to LOW and low to
                // VERY_LOW, and only full maps to FULL.
                BatteryState.NORMAL
            else if (result.value == "medium")
                BatteryState.LOW
            else if (result.value == "low")
                BatteryState.VERY_LOW
            else
                BatteryState.UNKNOWN
        }

    /**
     * Read as a Number and narrowed with toInt, so a fractional value is truncated toward zero,
     * e.g. 12.9 becomes 12.
     */
    val derogationEndTimeState: Int
        get() = ("core:DerogationEndDateTimeState".stateValue(this, EPConstant.COMMON_INTEGER_OPERATION) as Number).toInt()

    val weeklySchedulesState: String?
        get() = getValueForDeviceStateName("core:WeeklySchedulesState")

    /*
     * Return the Netatmo home on the same gateway as this device, if any
     */
    val netatmoHome: NetatmoHome?
        get() {
            // The expected home URL is the Netatmo protocol scheme, then this device's gateway,
            // then the fixed path /home.
            val homeUrl = "${Protocol.NETATMO}://${getDeviceGateway()}/home"
            var result: Device? = DeviceManager.getInstance().getDeviceByUrl(homeUrl)
            if (result != null) {
                // Assumes the device registered at that URL is a NetatmoHome; a device of another
                // type would make this cast throw.
                return result as NetatmoHome?
            }
            // The second lookup covers a home that is held among the unknown devices.
            result = DeviceManager.getInstance().getUnknownDeviceByUrl(homeUrl)
            if (result != null) {
                return result as NetatmoHome?
            }
            // The last resort scans setup devices for a NetatmoHome of Netatmo protocol on the
            // same gateway, whatever its URL. The first match wins, and null means none was found.
            result = DeviceManager.getInstance().setupDevices.firstOrNull {
                it.isProtocol(Protocol.NETATMO) && it.getDeviceGateway() == getDeviceGateway() && it is NetatmoHome
            }
            return result as NetatmoHome?
        }

    /**
     * Filter the current heating system for every NETATMO devices in the same room
     * @param excludeThisDeviceFromList default value is true.
     * - if true - this device will be filtered if present in list.
     * - if false - this device will NOT be filtered if present in list.
     */
    fun getNetatmoDevicesInSameRoom(excludeThisDeviceFromList: Boolean = true): List<String> {
        // Stays empty when no HeatingSystem UI class exists.
        val listDeviceUrl = mutableListOf<String>()
        UiClassManager.getInstance().getUiClassByName("HeatingSystem")?.let { heatingSystem ->
            val customNetatmoDevices = heatingSystem.devices.filter { it.isProtocol(Protocol.NETATMO) && it is NetatmoHeatingTemperatureInterface }
            // Keeps only devices whose room id equals this device's, so every candidate and this
            // device need a readable room id, or the String cast in netatmoRoomId throws.
            val filtered: List<NetatmoHeatingTemperatureInterface> = customNetatmoDevices.map { device -> device as NetatmoHeatingTemperatureInterface }.filter { device -> device.netatmoRoomId == netatmoRoomId }
            listDeviceUrl.addAll(filtered.map { it.deviceUrl })
            if (excludeThisDeviceFromList) {
                // remove drops only the first occurrence of this URL. For example, with three room
                // devices including this one, two URLs are returned.
                listDeviceUrl.remove(deviceUrl)
            }
        }
        return listDeviceUrl
    }

    /****************** SET UP COMMANDS ***********************/
    @JvmOverloads
    fun setRefreshState(label: String?, timeDelayInSeconds: Int = 0) {
        // Zero sends the refresh now. Any other value, negative included, goes through a
        // one-element delayed command list tagged with the Netatmo protocol.
        if (timeDelayInSeconds == 0) {
            applyWithCommand(getCommandForRefreshState(), label, false)
        } else {
            applyDelayCommand(
                    Collections.singletonList(
                            DelayCommand(getCommandForRefreshState(), Protocol.NETATMO, label, timeDelayInSeconds)
                    )
            )
        }
    }

    /**
     * Returns null and sends nothing when getCommandForOperationModeState rejects the mode.
     */
    fun setOperationModeState(state: NetatmoOperatingModeState, label: String?) = getCommandForOperationModeState(state)?.let { applyWithCommand(it, label, false) }

    fun setTargetTemperature(temperature: Float, label: String?) = applyWithCommand(getCommandForTargetTemperature(temperature), label, false)

    // region netatmo command
    fun setNetatmoDerogatedTargetRoomTemperature(temperature: Float, end_time: Int, label: String): String? = applyWithCommand(DeviceCommandUtils.getCommandForNetatmoDerogatedTargetRoomTemperature(temperature, end_time), label, false)

    /**
     * Overload without an end time; the next overload also forwards end_time to the command
     * builder.
     */
    fun setNetatmoOperatingMode(state: NetatmoOperatingModeState, label: String): String? = applyWithCommand(DeviceCommandUtils.getCommandForNetatmoOperatingMode(state), label, false)

    fun setNetatmoOperatingMode(state: NetatmoOperatingModeState, end_time: Int, label: String): String? = applyWithCommand(DeviceCommandUtils.getCommandForNetatmoOperatingMode(state, end_time), label, false)

    fun refreshAllThermostatStates(label: String): String? = applyWithCommand(DeviceCommandUtils.getCommandForRefreshAllThermostatStates(), label, false)

    /**
     * The label sent here is not a parameter but the label visible in this class.
     */
    fun cancelNetatmoDerogatedTargetTemperature(): String? = applyWithCommand(DeviceCommandUtils.getCommandForCancelNetatmoDerogatedTargetTemperature(), label, false)
    //endregion

    /***************************** GET COMMANDS ***************************/
    fun getCommandForRefreshState(): Command = DeviceCommandUtils.getCommandForRefreshState()

    fun getCommandForOperationModeState(state: NetatmoOperatingModeState): Command? {
        // Only modes that pass isValidForSetOperationMode produce a command; NetatmoHome uses a
        // separate home-level check.
        return if (state.isValidForSetOperationMode()) {
            DeviceCommandUtils.getCommandForOperationModeState(state)
        } else {
            null
        }
    }

    fun getCommandForPilotWireMode(state: NetatmoPilotWireModeState): Command = DeviceCommandUtils.getCommandForNetatmoPilotWireMode(state)

    fun getCommandForTargetTemperature(temperature: Float): Command = DeviceCommandUtils.getCommandForTargetTemperature(temperature)

    /***************** STATE RESULT ***********************/
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        // Always empty, so no device states are derived locally from the commands sent to this
        // device.
        return listOf()
    }
}
