/*
 * Wraps one swimming-pool device whose readings and controls are named state entries. The
 * getCurrent* readers look up a state on the device by name, and the *FromAction readers scan the
 * states that getStateFromAction yields for an action; both feed the same private parsers.
 * Temperatures come back as floats, with -Float.MAX_VALUE meaning "no value". Run/stop modes map
 * to HitachiSwimmingPoolState, with UNKNOWN as the fallback. setState and setControlUnit build
 * commands through DeviceCommandUtils and pass them to applyWithCommand, while
 * getStateFromCommandList predicts the states a command list will leave behind.
 */
package com.drarefen.epos.device.overkiz;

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

public class HitachiSwimmingPool extends Device {
    public HitachiSwimmingPool(JSONObject obj) {
        super(obj);
    }

    /**
     * Reads the control setpoint; this and the two readers below return -Float.MAX_VALUE when the
     * named state is absent.
     */
    public float getCurrentControlTemperature() {
        return getControlTemperatureFromState(findStateWithName("modbus:ControlSwimmingPoolSettingTemperatureState"));
    }

    public float getCurrentStatusTemperature() {
        return getControlTemperatureFromState(findStateWithName("modbus:StatusSwimmingPoolSettingTemperatureState"));
    }

    /**
     * Measured pool temperature, as opposed to the two setting states read above.
     */
    public float getCurrentTemperature() {
        return getControlTemperatureFromState(findStateWithName("modbus:SwimmingPoolTemperatureState"));
    }

    public EPOSDevicesStates.HitachiSwimmingPoolState getCurrentControlSwimmingPoolState() {
        return getControlSwimmingPoolStateFromState(findStateWithName("modbus:ControlSwimmingPoolState"));
    }

    public EPOSDevicesStates.HitachiSwimmingPoolState getCurrentStatusSwimmingPoolState() {
        return getStatusSwimmingPoolStateFromState(findStateWithName("modbus:StatusSwimmingPoolState"));
    }

    /**
     * Matches the state name case-insensitively; a null action or no matching state gives
     * -Float.MAX_VALUE, the same sentinel as a missing state.
     */
    public float getControlTemperatureFromAction(Action action) {
        if (action == null) return -Float.MAX_VALUE;
        List<DeviceState> stateList = getStateFromAction(action);
        for (DeviceState deviceState : stateList) {
            if (deviceState.getName().equalsIgnoreCase("modbus:ControlSwimmingPoolSettingTemperatureState")) {
                return getControlTemperatureFromState(deviceState);
            }
        }
        return -Float.MAX_VALUE;
    }

    /**
     * Same scan as getControlTemperatureFromAction but for the run/stop mode, returning UNKNOWN
     * for a null action or when no state matches.
     */
    public EPOSDevicesStates.HitachiSwimmingPoolState getControlSwimmingPoolStateFromAction(Action action) {
        if (action == null) return EPOSDevicesStates.HitachiSwimmingPoolState.UNKNOWN;

        List<DeviceState> stateList = getStateFromAction(action);
        for (DeviceState deviceState : stateList) {
            if (deviceState.getName().equalsIgnoreCase("modbus:ControlSwimmingPoolState")) {
                return getControlSwimmingPoolStateFromState(deviceState);
            }
        }
        return EPOSDevicesStates.HitachiSwimmingPoolState.UNKNOWN;
    }

    /**
     * Shared parser for all three temperature states: "27.5" gives 27.5f and a null state gives
     * -Float.MAX_VALUE. Nothing is caught, so a non-numeric value makes Float.parseFloat throw
     * NumberFormatException to the caller.
     */
    private float getControlTemperatureFromState(DeviceState deviceState) {
        if(deviceState != null) {
            return Float.parseFloat(deviceState.getValue());
        }
        else return -Float.MAX_VALUE;
    }

    /**
     * Matches exact, case-sensitive values: "run" gives RUN, "stop" gives STOP, and anything else,
     * including "Run", gives UNKNOWN. getStatusSwimmingPoolStateFromState below applies the same
     * mapping to the status state.
     */
    private EPOSDevicesStates.HitachiSwimmingPoolState getControlSwimmingPoolStateFromState(DeviceState deviceState) {
        if(deviceState == null) return EPOSDevicesStates.HitachiSwimmingPoolState.UNKNOWN;

        if(deviceState.getValue().equals("run")) {
            return EPOSDevicesStates.HitachiSwimmingPoolState.RUN;
        } else if(deviceState.getValue().equals("stop")) {
            return EPOSDevicesStates.HitachiSwimmingPoolState.STOP;
        } else {
            return EPOSDevicesStates.HitachiSwimmingPoolState.UNKNOWN;
        }
    }

    private EPOSDevicesStates.HitachiSwimmingPoolState getStatusSwimmingPoolStateFromState(DeviceState deviceState) {
        if(deviceState == null) return EPOSDevicesStates.HitachiSwimmingPoolState.UNKNOWN;

        if(deviceState.getValue().equals("run")) {
            return EPOSDevicesStates.HitachiSwimmingPoolState.RUN;
        } else if(deviceState.getValue().equals("stop")) {
            return EPOSDevicesStates.HitachiSwimmingPoolState.STOP;
        } else {
            return EPOSDevicesStates.HitachiSwimmingPoolState.UNKNOWN;
        }
    }

    /**
     * The mode and the setpoint go into one command list, so callers supply a temperature even
     * when they only change the mode.
     */
    public String setState(EPOSDevicesStates.HitachiSwimmingPoolState state, float temperature, String actionName) {
        List<Command> command = DeviceCommandUtils.getCommandForHitachiControlSwimmingPool(state, temperature);
        return applyWithCommand(command, actionName, false);
    }

    /**
     * setControlSwimmingPool maps its first parameter to ControlSwimmingPoolState.
     * setControlSwimmingPoolSettingTemperature maps its first parameter to the setting-temperature
     * state and also records ControlSwimmingPoolState as "run". Other command names add nothing
     * new.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        List<DeviceState> deviceStates = new ArrayList<>();
        if(commandList == null || commandList.size() == 0) return deviceStates;

        DeviceState controlSwimmingPoolStateState = null;
        DeviceState controlSwimmingPoolSettingTemperatureState = null;

        for(int i = 0; i < commandList.size(); i++) {
            Command command = commandList.get(i);
            // Commands with null or empty parameters are skipped, because both branches read
            // parameter 0.
            if(command.getParameters() != null && command.getParameters().size() != 0) {
                List<CommandParameter> commandParameters = command.getParameters();
                if("setControlSwimmingPool".equals(command.getCommandName())) {
                    controlSwimmingPoolStateState = new DeviceState();
                    controlSwimmingPoolStateState.setName("modbus:ControlSwimmingPoolState");
                    controlSwimmingPoolStateState.setType(commandParameters.get(0).getType());
                    controlSwimmingPoolStateState.setValue(commandParameters.get(0).getValue());
                } else if ("setControlSwimmingPoolSettingTemperature".equals(command.getCommandName())) {
                    controlSwimmingPoolStateState = new DeviceState();
                    controlSwimmingPoolStateState.setName("modbus:ControlSwimmingPoolState");
                    controlSwimmingPoolStateState.setType(CommandParameter.Type.STRING);
                    controlSwimmingPoolStateState.setValue("run");

                    controlSwimmingPoolSettingTemperatureState = new DeviceState();
                    controlSwimmingPoolSettingTemperatureState.setName("modbus:ControlSwimmingPoolSettingTemperatureState");
                    controlSwimmingPoolSettingTemperatureState.setType(commandParameters.get(0).getType());
                    controlSwimmingPoolSettingTemperatureState.setValue(commandParameters.get(0).getValue());
                }
            }
            // Both holders are declared outside the loop, so once set they keep their values
            // through later iterations, and each pass appends whatever they currently hold.
            if(controlSwimmingPoolStateState != null) deviceStates.add(controlSwimmingPoolStateState);
            if(controlSwimmingPoolSettingTemperatureState != null) deviceStates.add(controlSwimmingPoolSettingTemperatureState);
        }
        return deviceStates;
    }

    /**
     * Returns the first associated device that is a HitachiAirToWaterMainComponent, or null when
     * there is none, so callers must check for null.
     */
    public HitachiAirToWaterMainComponent getMainComponent() {
        List<Device> devices = getAssociatedDevice();
        for(Device device : devices) {
            if(device instanceof HitachiAirToWaterMainComponent) {
                return (HitachiAirToWaterMainComponent)device;
            }
        }
        return null;
    }

    /**
     * Unlike the other senders, this one passes an empty action name and true as the last
     * applyWithCommand argument.
     */
    public String setControlUnit() {
        Command command = DeviceCommandUtils.getCommandForSetControlUnit();
        return applyWithCommand(command, "", true);
    }
}
