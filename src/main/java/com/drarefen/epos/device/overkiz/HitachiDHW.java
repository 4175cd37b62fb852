package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.HitachiDHWState;
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The type Hitachi dhw.
 *
 */
public class HitachiDHW extends Device {
    /**
     * Instantiates a new Hitachi dhw.
     *
     * @param JSONObject the json object
     */
    public HitachiDHW(JSONObject JSONObject) {
        super(JSONObject);
    }


    /**
     * Gets current mode state.
     *
     * @return the current mode state
     */
    public HitachiDHWState getCurrentModeState() {
        DeviceState controlstate = findStateWithName("modbus:StatusDHWState");
        // The status DHW state is checked first; a "stop" there overrides the mode and is reported
        // as OFF.
        HitachiDHWState controlHitachiState = getDHWModeStateFromState(controlstate);

        // A STOP status is reported as OFF
        if (controlHitachiState == HitachiDHWState.STOP) {
            return HitachiDHWState.OFF;
        } else {
            // When the unit is not stopped, the configured DHW mode is reported instead of the run
            // status.
            return getDHWModeStateFromState(findStateWithName("modbus:DHWModeState"));
        }

    }

    /**
     * Gets dhw mode state.
     *
     * @return the dhw mode state
     */
    public HitachiDHWState getDHWModeState() {
        return getDHWModeStateFromState(findStateWithName("modbus:DHWModeState"));
    }

    /**
     * Gets current control dhw temperature.
     *
     * @return the current control dhw temperature
     */
    public float getCurrentControlDHWTemperature() {
        return getDHWTemperatureFromState(findStateWithName("modbus:ControlDHWSettingTemperatureState"));
    }

    /**
     * Gets current status dhw temperature.
     *
     * @return the current status dhw temperature
     */
    public float getCurrentStatusDHWTemperature() {
        return getDHWTemperatureFromState(findStateWithName("modbus:StatusDHWSettingTemperatureState"));
    }

    /**
     * Gets current dhw temperature.
     *
     * @return the current dhw temperature
     */
    public float getCurrentDHWTemperature() {
        return getDHWTemperatureFromState(findStateWithName("core:DHWTemperatureState"));
    }


    /**
     * Gets dhw mode state from action.
     *
     * @param action the action
     * @return the dhw mode state
     */
    public HitachiDHWState getDHWModeStateFromAction(Action action) {
        if (action == null) {
            return HitachiDHWState.UNKNOWN;
        }
        HitachiDHWState controlHitachiState = HitachiDHWState.UNKNOWN;
        HitachiDHWState dhwModeState = HitachiDHWState.UNKNOWN;

        // The control state is converted (STOP becomes OFF); an OFF control state overrides the
        // DHW mode state in the return value.
        for (DeviceState deviceState : getStateFromAction(action)) {
            if (deviceState.getName().equalsIgnoreCase("modbus:ControlDHWState")) {
                controlHitachiState = getDHWModeStateFromState(deviceState);

                if (controlHitachiState == HitachiDHWState.STOP) {
                    controlHitachiState = HitachiDHWState.OFF;
                }
            } else if (deviceState.getName().equalsIgnoreCase("modbus:DHWModeState")) {
                dhwModeState = getDHWModeStateFromState(deviceState);
            }
        }

        return controlHitachiState == HitachiDHWState.OFF ? controlHitachiState : dhwModeState;
    }

    /**
     * Gets control dhw temperature from action.
     *
     * @param action the action
     * @return the control dhw temperature from action
     */
    public float getControlDHWTemperatureFromAction(Action action) {
        if (action == null) {
            // -Float.MAX_VALUE marks "no temperature" for every getter in this class, so callers
            // must compare against it rather than expect NaN.
            return -Float.MAX_VALUE;
        }

        for (DeviceState deviceState : getStateFromAction(action)) {
            if (deviceState.getName().equalsIgnoreCase("modbus:ControlDHWSettingTemperatureState")) {
                return getDHWTemperatureFromState(deviceState);
            }
        }

        return -Float.MAX_VALUE;
    }

    /**
     * Gets status dhw temperature from action.
     *
     * @param action the action
     * @return the status dhw temperature from action
     */
    public float getDHWTemperatureFromAction(Action action) {
        if (action == null) {
            return -Float.MAX_VALUE;
        }

        for (DeviceState deviceState : getStateFromAction(action)) {
            // This reads the status setting temperature, not the measured DHW temperature.
            if (deviceState.getName().equalsIgnoreCase("modbus:StatusDHWSettingTemperatureState")) {
                return getDHWTemperatureFromState(deviceState);
            }
        }

        return -Float.MAX_VALUE;
    }

    private float getDHWTemperatureFromState(DeviceState deviceState) {
        if (deviceState != null) {
            // Float.parseFloat throws NumberFormatException on a non-numeric value and
            // NullPointerException on a null value.
            return Float.parseFloat(deviceState.getValue());
        }
        return -Float.MAX_VALUE;
    }

    private HitachiDHWState getDHWModeStateFromState(DeviceState deviceState) {
        if (deviceState == null) return HitachiDHWState.UNKNOWN;
        // Matching is exact and case-sensitive. "stop" is kept as STOP here so callers can map it
        // to OFF themselves.
        if (deviceState.getValue().equals("run"))
            return HitachiDHWState.RUN;
        else if (deviceState.getValue().equals("stop"))
            return HitachiDHWState.STOP;
        else if (deviceState.getValue().equals("high demand"))
            return HitachiDHWState.HIGH_DEMAND;
        else if (deviceState.getValue().equals("off"))
            return HitachiDHWState.OFF;
        else if (deviceState.getValue().equals("standard"))
            return HitachiDHWState.STANDARD;

        return HitachiDHWState.UNKNOWN;
    }

    /**
     * Sets state.
     *
     * @param mode        the mode
     * @param temperature the temperature
     * @param label       The label of the execution
     * @return the string
     */
    public String setState(HitachiDHWState mode, float temperature, String label) {
        List<Command> command = DeviceCommandUtils.getCommandForHitachiDHW(mode, temperature);
        return applyWithCommand(command, label, false);
    }

    /**
     * Sets control dhw.
     *
     * @param status   the status
     * @param label The label of the execution
     * @return the string
     */
    public String setControlDHW(OnOffState status, String label) {
        Command command = new Command();
        command.setCommandName("setControlDHW");

        if (status == OnOffState.OFF) {
            // The on/off choice maps to the device strings "stop" and "run". Any status other than
            // OFF sends "run".
            command.addParameter(new CommandParameter("stop", CommandParameter.Type.STRING));
        } else {
            command.addParameter(new CommandParameter("run", CommandParameter.Type.STRING));
        }

        return applyWithCommand(command, label, false);
    }


    /**
     * Gets state from command list.
     * {
     * "commandName": "setControlDHW",
     * "parameters": [
     * "string"
     * ]
     * },
     * * {
     * "commandName": "globalControlDHW",
     * "parameters": [
     * "string",
     * "string",
     * 0
     * ]
     * },
     * <p>
     * You can have setControlDHW and globalControlDHW[ControlDHWState,ModeState,ControlTemperature]
     *
     * @param commands the commands
     * @return the state from command list
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> deviceStates = new ArrayList<>();
        if (null == commands || commands.size() == 0) {
            return deviceStates;
        }

        // The mode and temperature are held across commands, so a later command replaces what an
        // earlier one set.
        DeviceState controlDeviceState = null;
        DeviceState modeDeviceState = null;
        DeviceState temperatureDeviceState = null;

        for (int i = 0; i < commands.size(); i++) {
            Command command = commands.get(i);

            if ( (command.getParameters() != null) && (command.getParameters().size() != 0) ) {
                List<CommandParameter> parameters = command.getParameters();

                if ("setControlDHW".equals(command.getCommandName())) {
                    controlDeviceState = new DeviceState();
                    controlDeviceState.setName("modbus:ControlDHWState");
                    controlDeviceState.setType(parameters.get(0).getType());
                    controlDeviceState.setValue(parameters.get(0).getValue());
                } else if ("globalControlDHW".equals(command.getCommandName())) {
                    // globalControlDHW needs status, mode and temperature. Shorter parameter lists
                    // are skipped, so no index error can occur.
                    if (parameters.size() < 3) {
                        continue;
                    }

                    // This status state is built but never added to the result.
                    DeviceState controlState = new DeviceState();
                    controlState.setName("modbus:StatusDHWState");
                    controlState.setType(parameters.get(0).getType());
                    controlState.setValue(parameters.get(0).getValue());

                    modeDeviceState = new DeviceState();
                    modeDeviceState.setName("modbus:DHWModeState");
                    modeDeviceState.setType(parameters.get(1).getType());
                    modeDeviceState.setValue(parameters.get(1).getValue());

                    temperatureDeviceState = new DeviceState();
                    temperatureDeviceState.setName("modbus:ControlDHWSettingTemperatureState");
                    temperatureDeviceState.setType(parameters.get(2).getType());
                    temperatureDeviceState.setValue(parameters.get(2).getValue());
                }
            }

        }

        // The held states are added once, after all commands have been read.
        if (controlDeviceState != null) deviceStates.add(controlDeviceState);
        if (modeDeviceState != null) deviceStates.add(modeDeviceState);
        if (temperatureDeviceState != null) deviceStates.add(temperatureDeviceState);

        return deviceStates;
    }

    /**
     * Gets main component.
     *
     * @return the main component
     */
    public HitachiAirToWaterMainComponent getMainComponent() {
        // This returns the first associated device that is a main component, or null when there is
        // none.
        for (Device device : getAssociatedDevice()) {
            if (device instanceof HitachiAirToWaterMainComponent) {
                return (HitachiAirToWaterMainComponent) device;
            }
        }
        return null;
    }
}
