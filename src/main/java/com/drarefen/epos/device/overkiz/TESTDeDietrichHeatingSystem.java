/*
 * Keeps a heating system's target temperature and set-point type as device states. The two setters
 * send commands built by DeviceCommandUtils through applyWithCommand and return its string.
 * getStateFromCommandList predicts the states named "core:TargetTemperatureState" and the
 * set-point type state, which the getCurrent methods read back through findStateWithName and the
 * static parsers.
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

public class TESTDeDietrichHeatingSystem extends Device {

    public TESTDeDietrichHeatingSystem(JSONObject json) {
        super(json);
    }

    /**
     * Falls back to 0 for a null state and for any value Float.parseFloat rejects, a null value
     * included, after printing the exception. So "19" gives 19.0 and "" gives 0.
     */
    public static float getTargetTemeperatureFromState(DeviceState state) {
        if (state != null) {
            try {
                return Float.parseFloat(state.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public String setTargetTemperature(float temperature, String label) {
        Command command = DeviceCommandUtils.getCommandForTargetTemperature(temperature);
        return this.applyWithCommand(command, label, false);
    }

    public String setSetPointStateAndTargetTemperature(EPOSDevicesStates.SetPointState pointStatePreset, float temperature, String label) {
        Command command = DeviceCommandUtils.getCommandForSetPointStateAndTargetTemperature(pointStatePreset, temperature);
        return applyWithCommand(command, label, false);
    }

    /**
     * A set-point state is only converted when both the state and its value are present. Otherwise
     * UNKNOWN is returned without calling fromString.
     */
    public static EPOSDevicesStates.SetPointState getSetPointStateFromState(DeviceState state) {
        if (state != null && state.getValue() != null) {
            return EPOSDevicesStates.SetPointState.fromString(state.getValue());
        }
        return EPOSDevicesStates.SetPointState.UNKNOWN;
    }

    public EPOSDevicesStates.SetPointState getCurrentSetPointState() {
        return getSetPointStateFromState(findStateWithName("zwave:SetPointTypeState"));
    }

    public float getCurrentTargetTemperature() {
        return getTargetTemeperatureFromState(findStateWithName("core:TargetTemperatureState"));
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {

        List<DeviceState> result = new ArrayList<>();
        if (commands == null || commands.size() <= 0) {
            return result;
        }

        for (Command command : commands) {
            DeviceState deviceState;

            if ("setTargetTemperature".equals(command.getCommandName())
                    && command.getParameters() != null
                    && command.getParameters().size() > 0) {
                deviceState = new DeviceState();
                deviceState.setName("core:TargetTemperatureState");
                deviceState.setType(CommandParameter.Type.FLOAT);
                // The parameter string is copied as the state value. The FLOAT type is declared,
                // but no parsing happens here.
                deviceState.setValue(command.getParameters().get(0).getValue());
                result.add(deviceState);
                // Moves on to the next command once this one has matched.
                continue;
            }

            if ("setSetPointTypeAndTargetTemperature".equals(command.getCommandName())
                    && command.getParameters() != null
                    && command.getParameters().size() > 1) {

                deviceState = new DeviceState();
                deviceState.setName("zwave:SetPointTypeState");
                deviceState.setType(CommandParameter.Type.STRING);
                deviceState.setValue(command.getParameters().get(0).getValue());
                result.add(deviceState);

                deviceState = new DeviceState();
                deviceState.setName("core:TargetTemperatureState");
                deviceState.setType(CommandParameter.Type.FLOAT);
                deviceState.setValue(command.getParameters().get(1).getValue());
                result.add(deviceState);
            }
        }

        return result;

    }

}
