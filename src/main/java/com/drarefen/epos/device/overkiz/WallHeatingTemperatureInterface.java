/*
 * Wraps a wall heating device whose HVAC mode and target temperature are kept as the states
 * knx:HVACModeState and core:TargetTemperatureState. The setters build commands with
 * DeviceCommandUtils and hand them to applyWithCommand, returning its result. The readers look
 * those states up by name and convert them. getStateFromCommandList turns sent commands back into
 * states with the same names, so a pending command can be read the same way as a live state. The
 * room temperature comes from an associated TemperatureSensor, not from this device's own states.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WallHeatingTemperatureInterface extends Device {

    public static final Class<WallHeatingTemperatureInterface> TAG = WallHeatingTemperatureInterface.class;

    public WallHeatingTemperatureInterface(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Returns whatever applyWithCommand gives for the mode command; every setter in these device
     * classes passes false as its third argument.
     */
    public String setHVACMode(EPOSDevicesStates.HVACModeState hvacModeState, String label) {
        return this.applyWithCommand(DeviceCommandUtils.getCommandForHVCMode(hvacModeState), label, false);
    }

    public String setTargetTemperature(float v, String label) {
        return this.applyWithCommand(DeviceCommandUtils.getCommandForTargetTemperature(v), label, false);
    }

    /**
     * A null state or a null value gives UNKNOWN. Any other value is lowercased before the lookup,
     * so "Comfort" and "comfort" map to the same mode.
     */
    public static EPOSDevicesStates.HVACModeState getHVACModeFromState(DeviceState deviceState) {
        if (deviceState == null || deviceState.getValue() == null) {
            return EPOSDevicesStates.HVACModeState.UNKNOWN;
        }
        return EPOSDevicesStates.HVACModeState.fromString(deviceState.getValue().toLowerCase());
    }

    public EPOSDevicesStates.HVACModeState getCurrentHVACMode() {
        return getHVACModeFromState(findStateWithName("knx:HVACModeState"));
    }

    /**
     * Gives 0 when the state is null or its value does not parse: "21.5" yields 21.5f, but "abc"
     * or a null value throws inside parseFloat, the exception is caught and printed, and 0 is
     * returned, so a real 0 cannot be told from a failure.
     */
    public static float getTargetTemeperatureFromState(DeviceState deviceState) {
        if (deviceState != null) {
            try {
                return Float.parseFloat(deviceState.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public float getCurrentTargetTemperature() {
        return getTargetTemeperatureFromState(findStateWithName("core:TargetTemperatureState"));
    }


    /**
     * Returns the reading of the first associated device that is a TemperatureSensor and ignores
     * any later ones. With no associated list or no sensor in it, the result is 0.
     */
    public float getCurrentRoomTemperature() {
        if (this.getAssociatedDevices() != null) {
            List<Device> devices = getAssociatedDevices();
            for (Device d : devices) {
                if (d instanceof TemperatureSensor) {
                    return ((TemperatureSensor) d).getCurrentTemperatureCelsius();
                }
            }
        }
        return 0;
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        // Each setTargetTemperature or setHVACMode command yields one state, in command order.
        // Other command names are skipped, and a null list gives an empty one.
        List<DeviceState> states = new ArrayList<>();
        if (commands == null)
            return states;

        for (Command command : commands) {
            DeviceState state = null;
            if ("setTargetTemperature".equals(command.getCommandName())) {
                state = new DeviceState();
                // The name written here, core:TargetTemperatureState, is the one
                // read by getCurrentTargetTemperature.
                state.setName("core:TargetTemperatureState");
                state.setType(CommandParameter.Type.FLOAT);
                // Only the first parameter is copied. With no parameters the state is still added,
                // just without a value.
                if (command.getParameters() != null && command.getParameters().size() > 0) {
                    state.setValue(command.getParameters().get(0).getValue());
                }
            } else if ("setHVACMode".equals(command.getCommandName())) {
                state = new DeviceState();
                // This name matches the one read by getCurrentHVACMode, so a predicted mode is
                // read back through getHVACModeFromState.
                state.setName("knx:HVACModeState");
                state.setType(CommandParameter.Type.STRING);
                if (command.getParameters() != null && command.getParameters().size() > 0) {
                    state.setValue(command.getParameters().get(0).getValue());
                }
            }
            if (state != null)
                states.add(state);
        }
        return states;
    }

}
