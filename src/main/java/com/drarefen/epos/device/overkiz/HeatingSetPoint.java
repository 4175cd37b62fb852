/*
 * Wraps a set-point device whose current and target temperatures come from states and whose
 * settable bounds come from attributes. Every reading is converted to Celsius by the two static
 * helpers, which subtract Device.KELVIN_OFFSET_TO_CELSIUS when the device reports Kelvin.
 * getStateFromCommandList predicts a target temperature state from the first command only, and
 * getAction wraps only the first command into an Action for this device URL. Writes send a single
 * target temperature command through applyWithCommand.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceAttribute;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HeatingSetPoint extends Device {

    private static final String STATE_TARGET_TEMPERATURE = "core:TargetTemperatureState";
    private static final String STATE_TEMPERATURE = "core:TemperatureState";
    /**
     * These two names are looked up with findAttributeWithName, not findStateWithName.
     */
    private static final String STATE_MAX_SETTABLE_VALUE = "core:MaxSettableValue";
    private static final String STATE_MIN_SETTABLE_VALUE = "core:MinSettableValue";

    public HeatingSetPoint(JSONObject jDevice) {
        super(jDevice);
    }

    public static float getTemperatureInCelsiusFromState(DeviceState deviceState, EPOSDevicesStates.TemperatureMeasuredType measuredType) {
        // -Float.MAX_VALUE marks a null state or an unparseable value; parse errors are caught and
        // printed. In Kelvin mode the offset is still subtracted, but -Float.MAX_VALUE minus a
        // value this small rounds back to -Float.MAX_VALUE, so the sentinel survives. Otherwise a
        // Kelvin reading of X returns X minus the offset.
        float temperatureCelsius = -Float.MAX_VALUE;
        try {
            if (deviceState != null) {
                temperatureCelsius = Float.parseFloat(deviceState.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (measuredType == EPOSDevicesStates.TemperatureMeasuredType.KELVIN) {
            temperatureCelsius = temperatureCelsius - Device.KELVIN_OFFSET_TO_CELSIUS;
        }
        return temperatureCelsius;
    }

    public static float getTemperatureInCelsiusFromAttributes(DeviceAttribute deviceAttribute, EPOSDevicesStates.TemperatureMeasuredType measuredType) {
        // Same parsing, sentinel and Kelvin handling as the state helper, applied to an attribute
        // value.
        float temperatureCelsius = -Float.MAX_VALUE;
        try {
            if (deviceAttribute != null) {
                temperatureCelsius = Float.parseFloat(deviceAttribute.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (measuredType == EPOSDevicesStates.TemperatureMeasuredType.KELVIN) {
            temperatureCelsius = temperatureCelsius - Device.KELVIN_OFFSET_TO_CELSIUS;
        }
        return temperatureCelsius;
    }

    public String setTargetTemperature(float temperature, String tag) {
        return applyWithCommand(DeviceCommandUtils.getCommandForTargetTemperature(temperature), tag, false);
    }

    public float getMaxSettableValue() {
        return getTemperatureInCelsiusFromAttributes(findAttributeWithName(STATE_MAX_SETTABLE_VALUE), getTemperatureMeasuredType());
    }

    public float getMinSettableValue() {
        return getTemperatureInCelsiusFromAttributes(findAttributeWithName(STATE_MIN_SETTABLE_VALUE), getTemperatureMeasuredType());
    }

    public float getCurrentTemperature() {
        return getTemperatureInCelsiusFromState(findStateWithName(STATE_TEMPERATURE), getTemperatureMeasuredType());
    }

    public float getCurrentTargetTemperature() {
        return getTemperatureInCelsiusFromState(findStateWithName(STATE_TARGET_TEMPERATURE), getTemperatureMeasuredType());
    }

    /**
     * Returns -1 for a null action or when no state matches. A matching state with a bad value
     * instead gives -Float.MAX_VALUE from the helper, so callers can see either value.
     */
    public float getTemperatureFromAction(Action action) {
        if (action == null) {
            return -1;
        }
        List<DeviceState> states = getStateFromAction(action);
        for (DeviceState state : states) {
            if (state.getName().equalsIgnoreCase(STATE_TEMPERATURE)) {
                return getTemperatureInCelsiusFromState(state, getTemperatureMeasuredType());
            }
        }
        return -1;
    }

    public float getTargetTemperatureFromAction(Action action) {
        if (action == null) {
            return -1;
        }
        List<DeviceState> states = getStateFromAction(action);
        for (DeviceState state : states) {
            if (state.getName().equalsIgnoreCase(STATE_TARGET_TEMPERATURE)) {
                return getTemperatureInCelsiusFromState(state, getTemperatureMeasuredType());
            }
        }
        return -1;
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> deviceStateList = new ArrayList<>();

        if (commands == null || commands.size() == 0) {
            return deviceStateList;
        }

        // Only the first command and its first parameter are read. Later commands are ignored, and
        // a first command without parameters yields an empty list.
        Command command = commands.get(0);
        if (command.getParameters() == null || command.getParameters().size() == 0) {
            return deviceStateList;
        }

        DeviceState mainDeviceState = null;
        CommandParameter commandParameter = command.getParameters().get(0);

        // The name match is case-sensitive. Any other first command gives an empty list.
        if ("setTargetTemperature".equals(command.getCommandName())) {
            mainDeviceState = new DeviceState();
            mainDeviceState.setName(STATE_TARGET_TEMPERATURE);
            mainDeviceState.setType(commandParameter.getType());
            mainDeviceState.setValue(commandParameter.getValue());
        }

        if (mainDeviceState != null) {
            deviceStateList.add(mainDeviceState);
        }
        return deviceStateList;
    }

    /**
     * Returns null when the list is null or empty, the first command is null, or its name is "my"
     * in any case. Otherwise the Action holds only the first command, and the rest are dropped.
     */
    @Override
    public Action getAction(List<Command> commands) {
        Action action = null;
        if (commands != null && commands.size() >= 1) {
            Command command1 = commands.get(0);
            if (command1 != null && (!"my".equalsIgnoreCase(command1.getCommandName()))) {
                action = new Action(getDeviceUrl());
                action.addCommand(command1);
            }
        }
        return action;
    }
}
