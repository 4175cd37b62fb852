/*
 * Builds the Command objects for a Heatit thermostat's configurable values, and reports no device
 * state. Each of the 22 configurable values has three builders: a refresh command and a reset
 * command with no parameters, and a set command carrying the new value. Set builders turn their
 * argument into a string and attach it as a CommandParameter tagged INTEGER, FLOAT, STRING or
 * BOOLEAN, so the receiver gets text plus a type. Most set builders attach one parameter, but the
 * two report-interval setters add a second, BOOLEAN one. No builder keeps state or depends on
 * another, so they can be called in any order, and each call returns a newly constructed Command.
 */
package com.drarefen.epos.device.overkiz

import com.drarefen.epos.device.Device
import com.drarefen.epos.device.EPOSDevicesStates
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import com.drarefen.epos.models.DeviceState

import org.json.JSONObject

/**
 * This device is available through a ZWave configuration protocol where configurable values are
 * exposed to unify over devices.
 */
class ZWaveHeatitThermostatConfiguration(json: JSONObject) : Device(json) {

    /**
     * Sensor choices for getSetSensorSelect. The value string, not the constant name, is what gets
     * sent, so EXTERNAL_AND_FLOOR_SENSOR goes out as "externalAndFloorSensor".
     */
    enum class Sensor(val value: String) {
        FLOOR_SENSOR("floorSensor"),
        EXTERNAL_SENSOR("externalSensor"),
        EXTERNAL_AND_FLOOR_SENSOR("externalAndFloorSensor")
    }

    /**
     * Choice of reading for the display, used by getSetDisplayedTemperature. That method sends the
     * value field, so SET_POINT_TEMPERATURE goes out as "setpointTemperature".
     */
    enum class DisplayTemperature(val value: String) {
        SET_POINT_TEMPERATURE("setpointTemperature"),
        MEASURED_TEMPERATURE("measuredTemperature")
    }

    /**
     * Always returns a new empty list, so no DeviceState is derived for this device from any
     * command list, whether it is empty or not.
     */
    override fun getStateFromCommandList(commandList: List<Command>): List<DeviceState> {
        return ArrayList()
    }

    // region Commands

    fun getRefreshActiveStateButtonBrightness() : Command {
        // Each refresh builder from here on takes no arguments and attaches no parameters. It
        // returns a Command holding only its action name.
        return Command("refreshActiveStateButtonBrightness")
    }

    fun getRefreshActiveStateDisplayBrightness() : Command {
        return Command("refreshActiveStateDisplayBrightness")
    }

    fun getRefreshCoolingTargetTemperature() : Command {
        return Command("refreshCoolingTargetTemperature")
    }

    fun getRefreshDimmedStateButtonBrightness() : Command {
        return Command("refreshDimmedStateButtonBrightness")
    }

    fun getRefreshDimmedStateDisplayBrightness() : Command {
        return Command("refreshDimmedStateDisplayBrightness")
    }

    fun getRefreshDisplayedTemperature() : Command {
        return Command("refreshDisplayedTemperature")
    }

    fun getRefreshEnergyHeatTargetTemperature() : Command {
        return Command("refreshEnergyHeatTargetTemperature")
    }

    fun getRefreshExternalSensorCalibration() : Command {
        return Command("refreshExternalSensorCalibration")
    }

    fun getRefreshFloorMaxTemperature() : Command {
        return Command("refreshFloorMaxTemperature")
    }

    fun getRefreshFloorMinTemperature() : Command {
        return Command("refreshFloorMinTemperature")
    }

    fun getRefreshFloorSensorCalibration() : Command {
        return Command("refreshFloorSensorCalibration")
    }

    /**
     * Refreshes the value that getSetFloorTemperatureSensorType sets as a plain integer rather
     * than through an enum.
     */
    fun getRefreshFloorTemperatureSensorType() : Command {
        return Command("refreshFloorTemperatureSensorType")
    }

    fun getRefreshHeatingTargetTemperature() : Command {
        return Command("refreshHeatingTargetTemperature")
    }

    fun getRefreshMaximumTemperature() : Command {
        return Command("refreshMaximumTemperature")
    }

    fun getRefreshMeterReportHysteresisConfiguration() : Command {
        return Command("refreshMeterReportHysteresisConfiguration")
    }

    fun getRefreshMeterReportIntervalConfiguration() : Command {
        return Command("refreshMeterReportIntervalConfiguration")
    }

    fun getRefreshMinimumTemperature() : Command {
        return Command("refreshMinimumTemperature")
    }

    /**
     * Pairs with getSetOperatingMode, whose parameter comes from the state's toString().
     */
    fun getRefreshOperatingMode() : Command {
        return Command("refreshOperatingMode")
    }

    fun getRefreshSensorSelect() : Command {
        return Command("refreshSensorSelect")
    }

    fun getRefreshTargetTemperatureHysteresis() : Command {
        return Command("refreshTargetTemperatureHysteresis")
    }

    fun getRefreshTemperatureReportHysteresisConfiguration() : Command {
        return Command("refreshTemperatureReportHysteresisConfiguration")
    }

    fun getRefreshTemperatureReportIntervalConfiguration() : Command {
        return Command("refreshTemperatureReportIntervalConfiguration")
    }

    /**
     * The reset builders cover the same 22 values as the refresh builders, in the same order, and
     * likewise carry no parameters.
     */
    fun getResetActiveStateButtonBrightness() : Command {
        return Command("resetActiveStateButtonBrightness")
    }

    fun getResetActiveStateDisplayBrightness() : Command {
        return Command("resetActiveStateDisplayBrightness")
    }

    fun getResetCoolingTargetTemperature() : Command {
        return Command("resetCoolingTargetTemperature")
    }

    fun getResetDimmedStateButtonBrightness() : Command {
        return Command("resetDimmedStateButtonBrightness")
    }

    fun getResetDimmedStateDisplayBrightness() : Command {
        return Command("resetDimmedStateDisplayBrightness")
    }

    /**
     * Resets the value that getSetDisplayedTemperature sets from the DisplayTemperature enum.
     */
    fun getResetDisplayedTemperature() : Command {
        return Command("resetDisplayedTemperature")
    }

    fun getResetEnergyHeatTargetTemperature() : Command {
        return Command("resetEnergyHeatTargetTemperature")
    }

    fun getResetExternalSensorCalibration() : Command {
        return Command("resetExternalSensorCalibration")
    }

    fun getResetFloorMaxTemperature() : Command {
        return Command("resetFloorMaxTemperature")
    }

    fun getResetFloorMinTemperature() : Command {
        return Command("resetFloorMinTemperature")
    }

    fun getResetFloorSensorCalibration() : Command {
        return Command("resetFloorSensorCalibration")
    }

    fun getResetFloorTemperatureSensorType() : Command {
        return Command("resetFloorTemperatureSensorType")
    }

    fun getResetHeatingTargetTemperature() : Command {
        return Command("resetHeatingTargetTemperature")
    }

    fun getResetMaximumTemperature() : Command {
        return Command("resetMaximumTemperature")
    }

    fun getResetMeterReportHysteresisConfiguration() : Command {
        return Command("resetMeterReportHysteresisConfiguration")
    }

    fun getResetMeterReportIntervalConfiguration() : Command {
        return Command("resetMeterReportIntervalConfiguration")
    }

    fun getResetMinimumTemperature() : Command {
        return Command("resetMinimumTemperature")
    }

    fun getResetOperatingMode() : Command {
        return Command("resetOperatingMode")
    }

    fun getResetSensorSelect() : Command {
        return Command("resetSensorSelect")
    }

    fun getResetTargetTemperatureHysteresis() : Command {
        return Command("resetTargetTemperatureHysteresis")
    }

    fun getResetTemperatureReportHysteresisConfiguration() : Command {
        return Command("resetTemperatureReportHysteresisConfiguration")
    }

    fun getResetTemperatureReportIntervalConfiguration() : Command {
        return Command("resetTemperatureReportIntervalConfiguration")
    }

    /**
     * Each set builder from here on passes its argument through toString() and tags it with a
     * type. No range is checked here, so a brightness of 150 or -5 is sent unchanged as "150" or
     * "-5" typed INTEGER.
     */
    fun getSetActiveStateButtonBrightness(brightness: Int) : Command {
        val command = Command("setActiveStateButtonBrightness")
        command.addParameter(CommandParameter(brightness.toString(), CommandParameter.Type.INTEGER))
        return command
    }

    fun getSetActiveStateDisplayBrightness(brightness: Int) : Command {
        val command = Command("setActiveStateDisplayBrightness")
        command.addParameter(CommandParameter(brightness.toString(), CommandParameter.Type.INTEGER))
        return command
    }

    /**
     * Float arguments go out in Kotlin's Float.toString form. For example, 21.5f becomes "21.5",
     * and a whole 21f becomes "21.0", tagged FLOAT.
     */
    fun getSetCoolingTargetTemperature(cooling: Float) : Command {
        val command = Command("setCoolingTargetTemperature")
        command.addParameter(CommandParameter(cooling.toString(), CommandParameter.Type.FLOAT))
        return command
    }

    fun getSetDimmedStateButtonBrightness(dimmer: Int) : Command {
        val command = Command("setDimmedStateButtonBrightness")
        command.addParameter(CommandParameter(dimmer.toString(), CommandParameter.Type.INTEGER))
        return command
    }

    fun getSetDimmedStateDisplayBrightness(dimmer: Int) : Command {
        val command = Command("setDimmedStateDisplayBrightness")
        command.addParameter(CommandParameter(dimmer.toString(), CommandParameter.Type.INTEGER))
        return command
    }

    /**
     * Sends the enum's value field, not its name, so MEASURED_TEMPERATURE becomes
     * "measuredTemperature" typed STRING.
     */
    fun getSetDisplayedTemperature(value: DisplayTemperature) : Command {
        val command = Command("setDisplayedTemperature")
        command.addParameter(CommandParameter(value.value, CommandParameter.Type.STRING))
        return command
    }

    /**
     * Sent as a Float string like the other target temperatures; 17f goes out as "17.0".
     */
    fun getSetEnergyHeatTargetTemperature(energy: Float) : Command {
        val command = Command("setEnergyHeatTargetTemperature")
        command.addParameter(CommandParameter(energy.toString(), CommandParameter.Type.FLOAT))
        return command
    }

    /**
     * Any Float is accepted, including negatives; -1.5f is sent as "-1.5" typed FLOAT.
     */
    fun getSetExternalSensorCalibration(external: Float) : Command {
        val command = Command("setExternalSensorCalibration")
        command.addParameter(CommandParameter(external.toString(), CommandParameter.Type.FLOAT))
        return command
    }

    /**
     * The floor maximum and minimum are separate commands. Each is sent on its own, and no
     * comparison with the other limit is made here.
     */
    fun getSetFloorMaxTemperature(max: Float) : Command {
        val command = Command("setFloorMaxTemperature")
        command.addParameter(CommandParameter(max.toString(), CommandParameter.Type.FLOAT))
        return command
    }

    fun getSetFloorMinTemperature(min: Float) : Command {
        val command = Command("setFloorMinTemperature")
        command.addParameter(CommandParameter(min.toString(), CommandParameter.Type.FLOAT))
        return command
    }

    fun getSetFloorSensorCalibration(floor: Float) : Command {
        val command = Command("setFloorSensorCalibration")
        command.addParameter(CommandParameter(floor.toString(), CommandParameter.Type.FLOAT))
        return command
    }

    /**
     * The sensor type is passed as a raw integer with no mapping, so 2 is sent as "2" typed
     * INTEGER. Contrast getSetSensorSelect, which takes the Sensor enum.
     */
    fun getSetFloorTemperatureSensorType(floor: Int) : Command {
        val command = Command("setFloorTemperatureSensorType")
        command.addParameter(CommandParameter(floor.toString(), CommandParameter.Type.INTEGER))
        return command
    }

    fun getSetHeatingTargetTemperature(heating: Float) : Command {
        val command = Command("setHeatingTargetTemperature")
        command.addParameter(CommandParameter(heating.toString(), CommandParameter.Type.FLOAT))
        return command
    }

    fun getSetMaximumTemperature(max: Float) : Command {
        val command = Command("setMaximumTemperature")
        command.addParameter(CommandParameter(max.toString(), CommandParameter.Type.FLOAT))
        return command
    }

    /**
     * Unlike the interval variant, the hysteresis takes a Float and sends a single FLOAT
     * parameter, e.g. 0.5f as "0.5".
     */
    fun getSetMeterReportHysteresisConfiguration(meter: Float) : Command {
        val command = Command("setMeterReportHysteresisConfiguration")
        command.addParameter(CommandParameter(meter.toString(), CommandParameter.Type.FLOAT))
        return command
    }

    /**
     * Builds two parameters in a fixed order, the interval and then the disabled flag. The flag
     * defaults to false, so a call with only 60 yields "60" INTEGER followed by "false" BOOLEAN.
     */
    fun getSetMeterReportIntervalConfiguration(meter: Int, disabled: Boolean = false) : Command {
        val command = Command("setMeterReportIntervalConfiguration")
        command.addParameter(CommandParameter(meter.toString(), CommandParameter.Type.INTEGER))
        // The flag is added even when left at its default, so this command always carries two
        // parameters.
        command.addParameter(CommandParameter(disabled.toString(), CommandParameter.Type.BOOLEAN))
        return command
    }

    fun getSetMinimumTemperature(min: Float) : Command {
        val command = Command("setMinimumTemperature")
        command.addParameter(CommandParameter(min.toString(), CommandParameter.Type.FLOAT))
        return command
    }

    /**
     * The sensor and display setters send an enum's value field, but this one sends the state's
     * toString() result, typed STRING.
     */
    fun getSetOperatingMode(operating: EPOSDevicesStates.HeatitOperatingModeState) : Command {
        val command = Command("setOperatingMode")
        command.addParameter(CommandParameter(operating.toString(), CommandParameter.Type.STRING))
        return command
    }

    /**
     * Sends sensor.value, so FLOOR_SENSOR goes out as "floorSensor" typed STRING.
     */
    fun getSetSensorSelect(sensor: Sensor) : Command {
        val command = Command("setSensorSelect")
        command.addParameter(CommandParameter(sensor.value, CommandParameter.Type.STRING))
        return command
    }

    /**
     * The hysteresis is a Float here, so 0.5f is sent as "0.5" typed FLOAT.
     */
    fun getSetTargetTemperatureHysteresis(target: Float) : Command {
        val command = Command("setTargetTemperatureHysteresis")
        command.addParameter(CommandParameter(target.toString(), CommandParameter.Type.FLOAT))
        return command
    }

    /**
     * Takes a Float and sends a single FLOAT parameter, unlike the two-parameter temperature
     * interval setter below.
     */
    fun getSetTemperatureReportHysteresisConfiguration(target: Float) : Command {
        val command = Command("setTemperatureReportHysteresisConfiguration")
        command.addParameter(CommandParameter(target.toString(), CommandParameter.Type.FLOAT))
        return command
    }

    /**
     * Has the same shape as getSetMeterReportIntervalConfiguration. The interval comes first, then
     * the disabled flag, which defaults to false.
     */
    fun getSetTemperatureReportIntervalConfiguration(meter: Int, disabled: Boolean = false) : Command {
        val command = Command("setTemperatureReportIntervalConfiguration")
        // As in the meter interval variant, the interval here is sent typed as INTEGER; e.g. 300
        // goes out as "300" of type INTEGER.
        command.addParameter(CommandParameter(meter.toString(), CommandParameter.Type.INTEGER))
        // Added after the interval, so the flag follows it. Passing true sends "true" typed
        // BOOLEAN.
        command.addParameter(CommandParameter(disabled.toString(), CommandParameter.Type.BOOLEAN))
        return command
    }

    //endregion
}
