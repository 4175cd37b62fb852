/*
 * Models an electrical heater as a Device whose readings come from named states found with
 * findStateWithName and whose changes go out as commands built by DeviceCommandUtils and sent
 * through applyWithCommand. getStateFromCommandList turns heating-level commands into a predicted
 * io:TargetHeatingLevelState, and getHeatingLevelFromState maps such a state to a mode enum after
 * lower-casing its value. getAmbianceTemperature reads no state of its own; it searches the
 * associated devices for a TemperatureSensor whose URL fragment equals the requested ID.
 */
package com.drarefen.epos.device.overkiz;

import android.net.Uri;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AtlanticElectricalHeater extends Device {

    public AtlanticElectricalHeater() {
        super();
    }

    /**
     * DefaultDeviceFactory instantiates device classes in this package reflectively through a
     * JSONObject constructor like this one, so this signature has to stay.
     */
    public AtlanticElectricalHeater(JSONObject jsonO) {
        super(jsonO);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        // A null or empty command list yields an empty, mutable list rather than null.
        List<DeviceState> states = new ArrayList<>();
        if(commandList == null || commandList.size() < 1){
            return states;
        }
        DeviceState state = null;
        for(Command c : commandList) {
            // Command names are compared exactly, so case matters. setHeatingLevel and
            // setHeatingLevelForTrigger both predict the target level from their first parameter:
            // a parameter "comfort" gives io:TargetHeatingLevelState = "comfort". Without
            // parameters, the state is still added but has no value.
            if("setHeatingLevel".equals(c.getCommandName())) {
                state = new DeviceState();
                state.setName("io:TargetHeatingLevelState");
                state.setType(CommandParameter.Type.STRING);
                if(c.getParameters() != null && c.getParameters().size() > 0) {
                    state.setValue(c.getParameters().get(0).getValue());
                }
            } else if("setHeatingLevelForTrigger".equals(c.getCommandName())) {
                state = new DeviceState();
                state.setName("io:TargetHeatingLevelState");
                state.setType(CommandParameter.Type.STRING);
                if(c.getParameters() != null && c.getParameters().size() > 0) {
                    state.setValue(c.getParameters().get(0).getValue());
                }
            } else if("off".equals(c.getCommandName())) {
                state = new DeviceState();
                state.setName("io:TargetHeatingLevelState");
                state.setType(CommandParameter.Type.STRING);
                state.setValue("off");
            } else if("cancelHeatingLevel".equals(c.getCommandName())) {
                state = new DeviceState();
                state.setName("io:TargetHeatingLevelState");
                state.setType(CommandParameter.Type.STRING);
                state.setValue("off");
            }
            if(state != null) {
                states.add(state);
            }
        }
        return states;
    }


    /**
     * Sends the command under the device label as task label. The overload below sends the same
     * command under a caller-supplied label instead.
     */
    public String setHeatingMode(EPOSDevicesStates.AtlanticElectricalHeaterModeState heatingMode, boolean addCommandToCCPlusPlus) {
        Command commandForHeatingMode = DeviceCommandUtils.getCommandForHeatingMode (heatingMode, addCommandToCCPlusPlus);
        return applyWithCommand(commandForHeatingMode, getLabel(), false);
    }
    public String setHeatingMode(EPOSDevicesStates.AtlanticElectricalHeaterModeState heatingMode, boolean addCommandToCCPlusPlus, String forceTaskLabel) {
        Command commandForHeatingMode = DeviceCommandUtils.getCommandForHeatingMode (heatingMode, addCommandToCCPlusPlus);
        return applyWithCommand(commandForHeatingMode, forceTaskLabel, false);
    }

    /**
     * A null state or null value gives UNKNOWN. Otherwise the value is lower-cased before lookup,
     * so "Comfort" and "comfort" resolve to the same mode.
     */
    public static EPOSDevicesStates.AtlanticElectricalHeaterModeState getHeatingLevelFromState(DeviceState state) {
        if(state == null || state.getValue() == null) {
            return EPOSDevicesStates.AtlanticElectricalHeaterModeState.UNKNOWN;
        }
        return EPOSDevicesStates.AtlanticElectricalHeaterModeState.fromString(state.getValue().toLowerCase());
    }

    public String cancelHeatingMode(EPOSDevicesStates.AtlanticElectricalHeaterModeState heatingModeToCancel) {
        Command commandForCancelHeatingMode = DeviceCommandUtils.getCommandForCancelHeatingMode(heatingModeToCancel);
        return applyWithCommand(commandForCancelHeatingMode, getLabel(), false);
    }

    // Target Heating Level State
    public EPOSDevicesStates.AtlanticElectricalHeaterModeState getCurrentTargetHeatingLevel() {
        DeviceState state = findStateWithName("io:TargetHeatingLevelState");
        return getHeatingLevelFromState(state);
    }

    /**
     * Returns the level of the first predicted state named io:TargetHeatingLevelState or
     * setHeatingLevelForTrigger, compared case-insensitively. A null action, or no state with
     * either name, gives UNKNOWN.
     */
    public EPOSDevicesStates.AtlanticElectricalHeaterModeState getHeatingLevelFromAction(Action action) {
        if(action == null) {
            return EPOSDevicesStates.AtlanticElectricalHeaterModeState.UNKNOWN;
        }
        List<DeviceState> states = getStateFromAction(action);
        for(DeviceState s : states) {
            if(s.getName().equalsIgnoreCase("io:TargetHeatingLevelState")) {
                return getHeatingLevelFromState(s);
            } else if(s.getName().equalsIgnoreCase("setHeatingLevelForTrigger")) {
                return getHeatingLevelFromState(s);
            }
        }
        return EPOSDevicesStates.AtlanticElectricalHeaterModeState.UNKNOWN;
    }

    /**
     * Returns the current working rate of the device, -1 if unknown.
     *
     * @return the current working rate
     */
    public float getCurrentWorkingRateState() {
        // A missing state or value gives -1. A value that is not a float makes Float.parseFloat
        // throw NumberFormatException to the caller.
        DeviceState state = findStateWithName("io:CurrentWorkingRateState");
        if(state == null || state.getValue() == null) {
            return -1;
        }
        return Float.parseFloat(state.getValue());
    }

    /**
     * Returns the regulation mode state currently applied to the device
     *
     * @return the regulation mode, UNKNOWN if the state is missing
     */
    public EPOSDevicesStates.AtlanticElectricalHeaterRegulationMode getRegulationMode() {
        // Only a missing state maps to UNKNOWN here; the raw value, possibly null, goes straight
        // to fromString.
        DeviceState state = findStateWithName("core:RegulationModeState");
        if(state == null) {
            return EPOSDevicesStates.AtlanticElectricalHeaterRegulationMode.UNKNOWN;
        }
        return EPOSDevicesStates.AtlanticElectricalHeaterRegulationMode.fromString(state.getValue());
    }

    /**
     * Returns the current value of the temporary mode timer
     *
     * @return the timer value, or Integer.MAX_VALUE if unknown
     */
    public int getTimerForTransitoryState() {
        DeviceState state = findStateWithName("io:TimerForTransitoryStateState");
        if(state == null) {
            return Integer.MAX_VALUE;
        }
        // Any parse failure, including a null value, returns Integer.MAX_VALUE. For example, "30"
        // gives 30 and "abc" gives MAX_VALUE.
        try {
            return Integer.parseInt(state.getValue());
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Sets the timer of the temporary mode
     * @param value the timer value
     * @return the result of applying the command
     */
    public String setTimerForTransitoryState(long value){
        Command commandForTimerTransitoryState = DeviceCommandUtils.getCommandForTimerForTransitoryState(value);
        return applyWithCommand(commandForTimerTransitoryState, getLabel(), false);
    }

    /**
     * Returns the current power state of the device
     *
     * @return the power state value, or null if unknown
     */
    public String getPowerState() {
        DeviceState state = findStateWithName("io:PowerState");
        if(state == null) {
            return null;
        }
        return state.getValue();
    }

    /**
     * Returns the ambiant temperature measured by the associated sensor matching the sensor ID
     *
     * @param sensorID the fragment of the temperature sensor URL
     * @return the ambiant temperature or Float.MAX_VALUE if unknown
     */
    public float getAmbianceTemperature(int sensorID) {
        // This heater's own URL must carry a fragment; without one, the result is Float.MAX_VALUE
        // before any sensor is examined.
        Uri resUri = Uri.parse(getDeviceUrl());
        if (resUri == null) {
            return Float.MAX_VALUE;
        }
        String fragment = resUri.getFragment();
        if (fragment == null) {
            return Float.MAX_VALUE;
        }

        // Only TemperatureSensor devices whose URL has a fragment are compared. The first one
        // whose numeric fragment equals sensorID supplies the temperature: sensorID 7 matches a
        // sensor URL ending in #7. A non-numeric fragment makes Integer.parseInt throw
        // NumberFormatException.
        List<Device> devicesL = getAssociatedDevice();
        for (Device device : devicesL) {
            if (device instanceof TemperatureSensor) {
                Uri deviceURI = Uri.parse(device.getDeviceUrl());
                if (deviceURI == null) {
                    continue;
                }
                String deviceURIfragment = deviceURI.getFragment();
                if (deviceURIfragment == null) {
                    continue;
                }
                int fragmentVal = Integer.parseInt(deviceURIfragment);
                if (fragmentVal == sensorID) {
                    return ((TemperatureSensor) device).getCurrentTemperature();
                }
            }
        }

        // Float.MAX_VALUE is the "unknown" result when no associated sensor matches.
        return Float.MAX_VALUE;
    }
}
