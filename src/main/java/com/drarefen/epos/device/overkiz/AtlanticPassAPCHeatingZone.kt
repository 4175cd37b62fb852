/*
 * Represents one heating zone as a Device: it reads zone states such as target temperatures,
 * derogation and heating mode, and sends commands through the inherited applyWithCommand. Much of
 * the zone's behaviour comes from its main component, the first AtlanticPassAPCHeatPump among the
 * associated devices, which supplies the execution status, away and absence flags, the operating
 * mode and the time programs. Setter methods build commands with DeviceCommandUtils. Those routed
 * through applyWithCommandAndAddExpectedState first ask getStateFromCommandList to predict the
 * resulting states, and the prediction is recorded with addExpectedState only when the zone is a
 * zone-control zone.
 */
package com.drarefen.epos.device.overkiz

import android.net.Uri

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.DeviceCommandUtils
import com.drarefen.epos.device.EPConstant
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.extension.any
import com.drarefen.epos.extension.device.toFloat
import com.drarefen.epos.extension.device.toInt
import com.drarefen.epos.extension.device.state
import com.drarefen.epos.extension.device.stateFrom
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.manager.DeviceManager
import com.drarefen.epos.models.Action
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState
import com.drarefen.epos.parsers.JSONTimeProgramParser

import org.json.JSONObject

open class AtlanticPassAPCHeatingZone : Device {
    constructor() : super()
    constructor(jsonObject: JSONObject) : super(jsonObject)

    /**
     * The zone reads as executing while either its main component or the zone itself is executing.
     * The setter only writes the zone's own flag, so setting false can still read back true while
     * the main component runs.
     */
    override var isExecuting: Boolean
        get() {
            return mainComponent?.isExecuting ?: false || super.isExecuting
        }
        set(value) {
            super.isExecuting = value
        }

    /**
     * True only when the thermal configuration state parses to HEATING; getPassAPCOperatingMode
     * uses this to override the main component's mode.
     */
    fun isHeatingOnly(): Boolean {
        return thermalConfigurationState == EPOSDevicesStates.ThermalConfigurationState.HEATING
    }

    /**
     * Open so subclasses can change it; with no main component the zone never reports away mode.
     */
    open fun isInAwayMode(): Boolean {
        return mainComponent?.isInAwayMode() ?: false
    }

    fun isAnyZoneInAbsence(): Boolean {
        return mainComponent?.isAnyZoneInAbsence() ?: false
    }

    /**
     * This case-sensitive substring test on controllable decides whether setAddExpectedState
     * records predicted states, so the zone's controllable name controls whether the UI gets
     * optimistic values.
     */
    fun isZoneControl(): Boolean {
        return controllable.contains("AtlanticPassAPCZoneControlZone", ignoreCase = false)
    }

    /**
     * The check is made on the main component's controllable, not the zone's, and gives false when
     * no main component is associated.
     */
    fun isBoiler(): Boolean {
        return mainComponent?.run {
            controllable.contains("io:AtlanticPassAPCBoilerMainComponent", ignoreCase = false)
        } ?: false
    }

    /**
     * This is the first associated device of type AtlanticPassAPCHeatPump, recomputed on every
     * access. It is null when there is no associated list or none of its entries has that type.
     */
    val mainComponent: AtlanticPassAPCHeatPump?
        get() {
            getAssociatedDevice()
                ?.filterIsInstance<AtlanticPassAPCHeatPump>()
                ?.let { return it.getOrNull(0) }
            return null
        }

    /**
     * These getters re-read the named state from this device on every access and convert it with
     * the toFloat extension, so the values follow the latest device states without caching.
     */
    val comfortHeatingTargetTemperature: Float
        get() = "core:ComfortHeatingTargetTemperatureState".state(this).toFloat()
    val ecoHeatingTargetTemperature: Float
        get() = "core:EcoHeatingTargetTemperatureState".state(this).toFloat()
    val targetTemperature: Float
        get() = "core:TargetTemperatureState".state(this).toFloat()
    val heatingTargetTemperature: Float
        get() = "core:HeatingTargetTemperatureState".state(this).toFloat()
    val coolingTargetTemperature: Float
        get() = "core:CoolingTargetTemperatureState".state(this).toFloat()
    val derogatedTargetTemperature: Float
        get() = "core:DerogatedTargetTemperatureState".state(this).toFloat()

    /**
     * Finds temperature sensor associated with this zone
     *
     * @return temperature sensor
     */
    fun getTemperatureSensor(): TemperatureSensor? {
        // Sensors are matched by URL fragment: a zone whose deviceUrl fragment is 1 pairs with the
        // associated sensor whose fragment is 2. A null deviceUrl or a URL without a fragment
        // returns null.
        deviceUrl?.let { url ->
            val number = Uri.parse(url)?.fragment

            if (number != null) {
                // A zone with a fragment but no associated list has no sensor and returns null.
                for (i in getAssociatedDevice() ?: return null) {
                    // Only devices whose controllable contains the sensor name (case-sensitive)
                    // are candidates, and the first fragment match wins.
                    if (i.controllable.contains("AtlanticPassAPCZoneTemperatureSensor", ignoreCase = false)) {

                        val uri = Uri.parse(i.deviceUrl)
                        val fragmentNumber = uri?.fragment
                        if (fragmentNumber != null) {
                            if (fragmentNumber.toInt() == (number.toInt() + 1)) {
                                return i as TemperatureSensor
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Get the ambiance temperature of the zone
     *
     * @return the temperature
     */
    fun getAmbianceTemperature(): Float {
        // When no sensor is found, the negative of EPConstant.COMMON_FLOAT_OPERATION is returned
        // instead of null, so callers must compare against that value to detect a missing reading.
        val sensor = getTemperatureSensor()
        if (sensor != null) {
            return sensor.currentTemperature
        }
        return -EPConstant.COMMON_FLOAT_OPERATION.value
    }

    val minHeatingTargetTemperature: Float
        get() = "core:MinimumHeatingTargetTemperatureState".state(this).toFloat()
    val maxHeatingTargetTemperature: Float
        get() = "core:MaximumHeatingTargetTemperatureState".state(this).toFloat()
    /**
     * OnOffState.fromString parses the raw state value; derogationOnOffState instead goes through
     * getDerogationOnOffStateFromState, which maps a missing state to UNKNOWN.
     */
    val heatingOnOffState: EPOSDevicesStates.OnOffState
        get() = EPOSDevicesStates.OnOffState.fromString("core:HeatingOnOffState".stateValue(this))
    val derogationOnOffState: EPOSDevicesStates.OnOffState
        get() = this.getDerogationOnOffStateFromState("core:DerogationOnOffState".state(this))
    val activeHeatingTimeProgram: Int
        get() = "core:ActiveHeatingTimeProgramState".state(this).toInt()
    val derogationRemainingTime: Int
        get() = "io:DerogationRemainingTimeState".state(this).toInt()
    val passAPCHeatingProfile: EPOSDevicesStates.PassAPCProfileState
        get() = EPOSDevicesStates.PassAPCProfileState.fromString("io:PassAPCHeatingProfileState".stateValue(this))
    val passAPCHeatingMode: EPOSDevicesStates.PassAPCModeState
        get() = this.getPassAPCHeatingModeFromState("io:PassAPCHeatingModeState".state(this))
    /**
     * This is the main component's raw operating mode, without the heating-only override applied
     * by getPassAPCOperatingMode.
     */
    val homePassAPCOperatingMode: EPOSDevicesStates.PassAPCOperatingModeState
        get() = mainComponent?.passAPCOperatingModeState ?: EPOSDevicesStates.PassAPCOperatingModeState.UNKNOWN

    /**
     * Retrieves PassAPC Operating Mode
     */
    fun getPassAPCOperatingMode(): EPOSDevicesStates.PassAPCOperatingModeState {
        // Worked cases: a heating-only zone without a main component starts from UNKNOWN and
        // returns HEATING; if the main component reports STOP, STOP is returned unchanged whatever
        // the configuration.
        var state =
            mainComponent?.passAPCOperatingModeState ?: EPOSDevicesStates.PassAPCOperatingModeState.UNKNOWN
        return if (this.isHeatingOnly() && state != EPOSDevicesStates.PassAPCOperatingModeState.STOP)
            EPOSDevicesStates.PassAPCOperatingModeState.HEATING else state
    }

    val thermalConfigurationState: EPOSDevicesStates.ThermalConfigurationState
        get() = EPOSDevicesStates.ThermalConfigurationState.fromString(
            "core:ThermalConfigurationState".stateValue(
                this
            )
        )
    val heatingInternalSchedulingAvailabilityState: EPOSDevicesStates.AvailabilityState
        get() = EPOSDevicesStates.AvailabilityState.fromString("io:HeatingInternalSchedulingAvailabilityState".stateValue(this))

    /**
     * The ...FromAction helpers read the named state through stateFrom with the given action,
     * which can be null, rather than through the plain state lookup used by the properties.
     */
    fun getDerogatedTargetTemperatureFromAction(action: Action?): Float {
        return "core:DerogatedTargetTemperatureState".stateFrom(this, action).toFloat()
    }

    fun getDerogationOnOffStateFromAction(action: Action?): EPOSDevicesStates.OnOffState {
        return this.getDerogationOnOffStateFromState(
            "core:DerogationOnOffState".stateFrom(
                this,
                action
            )
        )
    }

    /**
     * Gives UNKNOWN when the state is null or its value is null; any other value is left to
     * OnOffState.fromString.
     */
    fun getDerogationOnOffStateFromState(foundState: DeviceState?): EPOSDevicesStates.OnOffState {
        if (foundState != null) {
            foundState.value?.let {
                return EPOSDevicesStates.OnOffState.fromString(it)
            }
        }
        return EPOSDevicesStates.OnOffState.UNKNOWN
    }

    fun getDerogationRemainingTimeFromAction(action: Action?): Int {
        // A parsed value of -1 is reported as 0, so callers see zero remaining time; every other
        // value, including other negatives, passes through.
        var remainingTime = "io:DerogationRemainingTimeState".stateFrom(this, action).toInt()
        return if (remainingTime == -1)
            0
        else
            remainingTime
    }

    fun getAbsenceEndTimeFromAction(action: Action?): Int {
        // The same -1 to 0 mapping as the derogation time, applied to the value read under
        // "setAbsenceEndDateTime".
        var endTime: Int = "setAbsenceEndDateTime".stateFrom(this, action).toInt()
        return if (endTime == -1)
            0
        else
            endTime
    }

    /**
     * Derives the comfort or eco profile from the main component's time program. Programs 1 to 4
     * select TimeProgram1State to TimeProgram4State; any other number leaves the state null and
     * gives UNKNOWN, as does a missing main component.
     */
    fun getCurrentProfileFromProg(activeProgram: Int): EPOSDevicesStates.PassAPCProfileState {
        var foundTimeProgramState: DeviceState? = null
        if (this.mainComponent == null) {
            return EPOSDevicesStates.PassAPCProfileState.UNKNOWN
        }

        var rfr = JSONTimeProgramParser()
        when (activeProgram) {
            1 ->
                foundTimeProgramState = this.mainComponent?.findStateWithName("core:TimeProgram1State")

            2 ->
                foundTimeProgramState = this.mainComponent?.findStateWithName("core:TimeProgram2State")

            3 ->
                foundTimeProgramState = this.mainComponent?.findStateWithName("core:TimeProgram3State")

            4 ->
                foundTimeProgramState = this.mainComponent?.findStateWithName("core:TimeProgram4State")

        }
        if (foundTimeProgramState == null)
            return EPOSDevicesStates.PassAPCProfileState.UNKNOWN

        // Once the program parses, its current mode is mapped: COMFORT gives COMFORT and every
        // other mode gives ECO. A parse failure gives UNKNOWN.
        if (rfr.parse(foundTimeProgramState.value)) {
            return if (rfr.currentProgMode == EPOSDevicesStates.AtlanticElectricalHeaterModeState.COMFORT)
                EPOSDevicesStates.PassAPCProfileState.COMFORT
            else
                EPOSDevicesStates.PassAPCProfileState.ECO
        }
        return EPOSDevicesStates.PassAPCProfileState.UNKNOWN
    }

    fun getPassAPCHeatingModeFromAction(action: Action?): EPOSDevicesStates.PassAPCModeState {
        return this.getPassAPCHeatingModeFromState("io:PassAPCHeatingModeState".stateFrom(this, action))
    }

    /**
     * Same null handling as the derogation helper: a null state or a null value gives UNKNOWN.
     */
    fun getPassAPCHeatingModeFromState(foundState: DeviceState?): EPOSDevicesStates.PassAPCModeState {
        return foundState?.value?.let { EPOSDevicesStates.PassAPCModeState.fromString(it) }
            ?: EPOSDevicesStates.PassAPCModeState.UNKNOWN
    }

    /**
     * Predicts the states that the given commands will produce, so that they can be recorded as
     * expected states before the device reports back. Commands are kept when the any extension
     * accepts them with 1 for one of the listed names, while setDerogationOnOffState is kept by
     * name alone. Each kept command adds its own state and may add derived profile and target
     * temperature states.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        var deviceStates: MutableList<DeviceState> = mutableListOf()
        if (commandList != null) {
            commandList.filter {
                it.any("setHeatingTargetTemperature", 1) ||
                        it.commandName == "setDerogationOnOffState" ||
                        it.any("setDerogationTime", 1) ||
                        it.any("setDerogatedTargetTemperature", 1) ||
                        it.any("setHeatingOnOffState", 1) ||
                        it.any("setPassAPCHeatingMode", 1)

            }.forEach { command ->
                when (command.commandName) {
                    "setDerogationOnOffState" -> {
                        // The profile is read before any state is added. If the profile is
                        // currently COMFORT, the prediction becomes ECO with the eco target
                        // temperature; from any other profile, including UNKNOWN, it becomes
                        // COMFORT with the comfort target.
                        val isComfort =
                            this.passAPCHeatingProfile == EPOSDevicesStates.PassAPCProfileState.COMFORT
                        // A missing first parameter is recorded as an empty string rather than
                        // skipping the state.
                        deviceStates.add(
                            DeviceState(
                                "core:DerogationOnOffState",
                                CommandParameter.Type.STRING, command.parameters?.getOrNull(0)?.value ?: ""
                            )
                        )

                        // Derogation toggles the profile away from the current one
                        val profile =
                            if (isComfort) {
                                EPOSDevicesStates.PassAPCProfileState.ECO
                            } else {
                                EPOSDevicesStates.PassAPCProfileState.COMFORT
                            }
                        deviceStates.add(
                            DeviceState(
                                "io:PassAPCHeatingProfileState",
                                CommandParameter.Type.STRING, profile.toString()
                            )
                        )

                        deviceStates.add(
                            DeviceState(
                                "core:TargetTemperatureState",
                                CommandParameter.Type.STRING,
                                (if (isComfort)
                                    this.ecoHeatingTargetTemperature
                                else this.comfortHeatingTargetTemperature).toString()
                            )
                        )
                    }

                    "setHeatingTargetTemperature" ->
                        run {
                            // The same value is predicted for both the live target and the heating
                            // target, so the displayed target matches the requested temperature at
                            // once.
                            deviceStates.add(
                                DeviceState(
                                    "core:TargetTemperatureState",
                                    CommandParameter.Type.FLOAT, command.parameters?.get(0)?.value ?: ""
                                )
                            )

                            deviceStates.add(
                                DeviceState(
                                    "core:HeatingTargetTemperatureState",
                                    CommandParameter.Type.FLOAT,
                                    command.parameters?.get(0)?.value ?: ""
                                )
                            )
                        }

                    "setPassAPCHeatingMode" ->
                        run {
                            val mode =
                                command.parameters?.get(0)?.value ?: ""

                            deviceStates.add(
                                DeviceState(
                                    "io:PassAPCHeatingModeState",
                                    CommandParameter.Type.STRING, mode
                                )
                            )
                            // The raw mode string is recorded first; the parsed mode then decides
                            // which extra states follow, and other modes add nothing more.
                            when (EPOSDevicesStates.PassAPCModeState.fromString(mode)) {
                                EPOSDevicesStates.PassAPCModeState.INTERNAL_SCHEDULING -> {
                                    // Under internal scheduling the profile comes from the active
                                    // heating time program; UNKNOWN from getCurrentProfileFromProg
                                    // is predicted as ECO with the eco target temperature.
                                    var currentProfile =
                                        this.getCurrentProfileFromProg(this.activeHeatingTimeProgram)
                                    deviceStates.add(
                                        DeviceState(
                                            "io:PassAPCHeatingProfileState",
                                            CommandParameter.Type.STRING,
                                            if (currentProfile == EPOSDevicesStates.PassAPCProfileState.COMFORT) {
                                                EPOSDevicesStates.PassAPCProfileState.COMFORT.toString()
                                            } else {
                                                EPOSDevicesStates.PassAPCProfileState.ECO.toString()
                                            }
                                        )
                                    )
                                    deviceStates.add(
                                        DeviceState(
                                            "core:TargetTemperatureState",
                                            CommandParameter.Type.FLOAT,
                                            (if (currentProfile == EPOSDevicesStates.PassAPCProfileState.COMFORT) {
                                                this.comfortHeatingTargetTemperature
                                            } else {
                                                this.ecoHeatingTargetTemperature
                                            }).toString()
                                        )
                                    )
                                }

                                // In manual mode the predicted target is the current heating
                                // target temperature state.
                                EPOSDevicesStates.PassAPCModeState.MANU -> {
                                    deviceStates.add(
                                        DeviceState(
                                            "core:TargetTemperatureState",
                                            CommandParameter.Type.FLOAT,
                                            this.heatingTargetTemperature.toString()
                                        )
                                    )
                                }

                                else -> {}
                            }
                        }

                    "setDerogationTime" ->
                        deviceStates.add(
                            DeviceState(
                                "io:DerogationRemainingTimeState",
                                command.parameters?.get(0)?.type
                                    ?: CommandParameter.Type.INTEGER,
                                command.parameters?.get(0)?.value ?: ""
                            )
                        )

                    "setDerogatedTargetTemperature" ->
                        deviceStates.add(
                            DeviceState(
                                "core:DerogatedTargetTemperatureState",
                                command.parameters?.get(0)?.type
                                    ?: CommandParameter.Type.INTEGER,
                                command.parameters?.get(0)?.value ?: ""
                            )
                        )

                    "setHeatingOnOffState" ->
                        run {
                            deviceStates.add(
                                DeviceState(
                                    "core:HeatingOnOffState",
                                    CommandParameter.Type.STRING, command.parameters?.get(0)?.value ?: ""
                                )
                            )
                            // Only the exact value "off" also predicts the STOP profile; any other
                            // value updates the on/off state alone.
                            if (command.parameters?.get(0)?.value == "off") {
                                deviceStates.add(
                                    DeviceState(
                                        "io:PassAPCHeatingProfileState",
                                        CommandParameter.Type.STRING, EPOSDevicesStates.PassAPCProfileState.STOP.toString()
                                    )
                                )
                            }
                        }

                    else -> {}
                }
            }
        }
        return deviceStates
    }

    /**
     * The refresh and time-program commands go straight to applyWithCommand with force set to
     * false, so no expected state is recorded for them.
     */
    fun refreshTargetTemperature(label: String?): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForRefreshTargetTemperature(),
            label,
            false
        )
    }

    fun refreshHeatingModeState(label: String?): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForRefreshPassAPCHeatingMode(),
            label,
            false
        )
    }

    fun refreshCoolingModeState(label: String?): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForRefreshPassAPCCoolingMode(),
            label,
            false
        )
    }

    fun refreshHeatingProfileState(label: String?): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForRefreshPassAPCHeatingProfile(),
            label,
            false
        )
    }

    fun refreshCoolingProfileState(label: String?): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForRefreshPassAPCCoolingProfile(),
            label,
            false
        )
    }

    /**
     * This goes through the expected-state path, and getStateFromCommandList predicts both the
     * target and the heating target temperature for it.
     */
    fun setHeatingTargetTemperature(temp: Float, label: String?): String? {
        var command = DeviceCommandUtils.getCommandForSetHeatingTargetTemperature(temp)
        return applyWithCommandAndAddExpectedState(command, label, false)
    }

    /**
     * The cooling, comfort and eco target setters also go through the expected-state path, but
     * getStateFromCommandList has no branch for these commands, so no predicted state is added for
     * them.
     */
    fun setCoolingTargetTemperature(temp: Float, label: String?): String? {
        var command = DeviceCommandUtils.getCommandForSetCoolingTargetTemperature(temp)
        return applyWithCommandAndAddExpectedState(command, label, false)
    }

    fun setDerogatedTargetTemperature(temp: Float, label: String?): String? {
        var command = DeviceCommandUtils.getCommandForDerogatedTargetTemperature(temp)
        return applyWithCommandAndAddExpectedState(command, label, false)
    }

    fun setComfortHeatingTargetTemperature(temp: Float, label: String?): String? {
        var command = DeviceCommandUtils.getCommandForSetComfortHeatingTargetTemperature(temp)
        return applyWithCommandAndAddExpectedState(command, label, false)
    }

    fun setEcoHeatingTargetTemperature(temp: Float, label: String?): String? {
        var command = DeviceCommandUtils.getCommandForSetEcoHeatingTargetTemperature(temp)
        return applyWithCommandAndAddExpectedState(command, label, false)
    }

    fun setActiveHeatingTimeProgram(program: Int, label: String?): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForSetZoneActiveHeatingTimeProgram(program),
            label,
            false
        )
    }

    fun setActiveCoolingTimeProgram(program: Int, label: String?): String? {
        return applyWithCommand(
            DeviceCommandUtils.getCommandForSetZoneActiveCoolingTimeProgram(program),
            label,
            false
        )
    }

    /**
     * This is sent without recording expected states, although getStateFromCommandList can predict
     * DerogationRemainingTimeState for it.
     */
    fun setDerogationTime(duration: Int, label: String?): String? {
        var command = DeviceCommandUtils.getCommandForSetDerogationTime(duration)
        return applyWithCommand(command, label, false)
    }

    fun setPassAPCHeatingMode(state: EPOSDevicesStates.PassAPCModeState, label: String?): String? {
        var command = DeviceCommandUtils.getCommandForSetPassAPCHeatingModeState(state)
        return applyWithCommandAndAddExpectedState(command, label, false)
    }

    /**
     * Sends the mode to every setup AtlanticPassAPCHeatPump known to DeviceManager, not only this
     * zone's main component, and returns no result.
     */
    fun setPassAPCOperatingMode(state: EPOSDevicesStates.PassAPCOperatingModeState, label: String?) {
        for (i in DeviceManager.getInstance().allSetupDevicesExceptSensors.filterIsInstance<AtlanticPassAPCHeatPump>()) {
            i.setPassAPCOperatingMode(state, label)
        }
    }

    /**
     * This is sent without expected states, so the STOP profile predicted for "off" is only used
     * when getStateFromCommandList is called elsewhere.
     */
    fun setHeatingOnOffState(state: EPOSDevicesStates.OnOffState, label: String?): String? {
        var command = DeviceCommandUtils.getCommandForSetHeatingOnOffState(state)
        return applyWithCommand(command, label, false)
    }

    fun setDerogationOnOffState(state: EPOSDevicesStates.OnOffState, label: String?): String? {
        var command = DeviceCommandUtils.getCommandForSetDerogationOnOffState(state)
        return applyWithCommandAndAddExpectedState(command, label, false)
    }

    /**
     * Parses an integer value for a given `DeviceState` object.
     *
     * @param foundState The state of the Device.
     * @return the parsed value
     */
    fun parseInt(foundState: DeviceState?): Int {
        // This delegates to the DeviceState toInt extension; parseFloat below does the same with
        // toFloat.
        return foundState.toInt()
    }

    /**
     * Parses an float value for a given `DeviceState` object.
     *
     * @param foundState The state of the Device.
     * @return the parsed value
     */
    fun parseFloat(foundState: DeviceState?): Float {
        return foundState.toFloat()
    }

    /**
     * Wraps the single command in a list, records its predicted states first, then passes the list
     * to the superclass applyWithCommand, with false as the last argument.
     */
    fun applyWithCommandAndAddExpectedState(
        command: Command,
        label: String?,
        force: Boolean
    ): String? {
        val commands: MutableList<Command> = mutableListOf()
        commands.add(command)

        setAddExpectedState(commands)

        return super.applyWithCommand(commands, label, force, false)
    }

    /**
     * States are recorded only for a non-null list on a zone-control zone; other zones send
     * commands without expected states.
     */
    fun setAddExpectedState(commands: List<Command>?) {
        if (commands != null) {
            if (isZoneControl()) {
                addExpectedState(this.getStateFromCommandList(commands))
            }
        }
    }
}
