/*
 * Wraps a room interface holding comfort, eco and precomfort target temperatures and a KNX HVAC
 * mode. Getters read named states and convert them through
 * DeviceExtKt.getTemperatureCelsiusFromState, with the measured type always passed as CELSIUS.
 * Setters build one-parameter FLOAT commands with the static builders at the end of the class, and
 * HVAC mode commands come from DeviceCommandUtils; all are sent through applyWithCommand.
 * getStateFromCommandList returns an empty list, so these commands yield no predicted states.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.extension.device.DeviceExtKt;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class HeatingTemperatureInterfaceSyncoRoom extends Device {

    public HeatingTemperatureInterfaceSyncoRoom(JSONObject jDevice) {
        super(jDevice);
    }

    public float getComfortTargetTemperature() {
        DeviceState deviceState = findStateWithName("core:ComfortTargetTemperatureState");
        // The state may be null when absent; it is passed on as is, and the helper decides the
        // result. The measured type is fixed to CELSIUS rather than read from
        // getTemperatureMeasuredType().
        return DeviceExtKt.getTemperatureCelsiusFromState(this, deviceState, EPOSDevicesStates.TemperatureMeasuredType.CELSIUS);
    }

    public float getEcoTargetTemperature() {
        DeviceState deviceState = findStateWithName("core:EcoTargetTemperatureState");
        return DeviceExtKt.getTemperatureCelsiusFromState(this, deviceState, EPOSDevicesStates.TemperatureMeasuredType.CELSIUS);
    }

    public float getPrecomfortTargetTemperature() {
        DeviceState deviceState = findStateWithName("core:PrecomfortTargetTemperatureState");
        return DeviceExtKt.getTemperatureCelsiusFromState(this, deviceState, EPOSDevicesStates.TemperatureMeasuredType.CELSIUS);
    }

    /**
     * A missing state gives UNKNOWN. A present one is decoded by HVACModeState.fromString.
     */
    public EPOSDevicesStates.HVACModeState getHVACMode() {
        DeviceState deviceState = findStateWithName("knx:HVACModeState");
        if (deviceState != null) {
            return EPOSDevicesStates.HVACModeState.fromString(deviceState.getValue());
        }
        return EPOSDevicesStates.HVACModeState.UNKNOWN;
    }

    /**
     * The temperature is sent as given, with no check against a settable range.
     */
    public String setComfortTargetTemperature(float temperature, String tag) {
        return applyWithCommand(getCommandForDHWComfortTargetTemperature(temperature), tag, false);
    }

    public String setEcoTargetTemperature(float temperature, String tag) {
        return applyWithCommand(getCommandForDHWEcoTargetTemperature(temperature), tag, false);
    }

    public String setPrecomfortTargetTemperature(float temperature, String tag) {
        return applyWithCommand(getCommandForDHWPrecomfortTargetTemperature(temperature), tag, false);
    }

    public String setHVACMode(final EPOSDevicesStates.HVACModeState state, String tag) {
        return applyWithCommand(DeviceCommandUtils.getCommandForSetHVACModeState(state), tag, false);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        // An immutable empty list, so callers must not add to it.
        return Collections.emptyList();
    }

    /**
     * Static, so a command can be built without a device instance. The setter passes the result
     * straight to applyWithCommand.
     */
    public static Command getCommandForDHWComfortTargetTemperature(float temperature) {
        Command command = new Command();
        command.setCommandName("setComfortTargetTemperature");
        // The float is sent as its string form typed FLOAT. For example 21.0f becomes "21.0" and
        // 21.5f becomes "21.5", so the value is never rounded to a whole number.
        command.addParameter(new CommandParameter(temperature + "", CommandParameter.Type.FLOAT));
        return command;
    }

    /**
     * Same one-parameter FLOAT form as the comfort builder; only the command name differs.
     */
    public static Command getCommandForDHWPrecomfortTargetTemperature(float temperature) {
        Command command = new Command();
        command.setCommandName("setPrecomfortTargetTemperature");
        command.addParameter(new CommandParameter(temperature + "", CommandParameter.Type.FLOAT));
        return command;
    }

    /**
     * Same form again, named for the eco target.
     */
    public static Command getCommandForDHWEcoTargetTemperature(float temperature) {
        Command command = new Command();
        command.setCommandName("setEcoTargetTemperature");
        command.addParameter(new CommandParameter(temperature + "", CommandParameter.Type.FLOAT));
        return command;
    }

}
