/*
 * Models the main unit of a Hitachi air-to-water system that is reached through a modbus device
 * URL. It reads the unit's modbus and core states and turns them into booleans, parsed settings
 * maps and HitachiAirToWaterState values. Two states hold packed "key : value -- key : value"
 * text, which is parsed into maps before it is checked. It finds sibling devices and the two
 * heating zones by rebuilding URLs that share this device's scheme-specific part, and looks them
 * up in DeviceManager. Setters build commands through DeviceCommandUtils and send them with
 * applyWithCommand. getStateFromCommandList predicts which states a command list will set, and the
 * Action-taking overloads look for those same state names in getStateFromAction.
 */
package com.drarefen.epos.device.overkiz;

import android.net.Uri;
import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.HitachiAirToWaterState;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The type Hitachi air to water main component.
 *
 */
public class HitachiAirToWaterMainComponent extends Device {

    /**
     * Instantiates a new Hitachi air to water main component.
     *
     * @param JSONObject the json object
     */
    public HitachiAirToWaterMainComponent(JSONObject JSONObject) {
        super(JSONObject);
    }

    @Override
    public List<Device> getAssociatedDevice() {
        // For a URL such as "modbus:abc#1", Uri gives the scheme-specific part "abc" and the
        // fragment "1", because the fragment is not part of the scheme-specific part.
        Uri fragmentUri = Uri.parse(getDeviceUrl());

        // A URL with no fragment does not name a sub-device of a modbus address, so there are no
        // siblings to collect. The returned empty list is immutable.
        if (TextUtils.isEmpty(fragmentUri.getFragment()))
            return Collections.emptyList();

        String modbusName = fragmentUri.getSchemeSpecificPart();

        List<Device> devices = new ArrayList<>();
        // Check that we can find all zone
        for (Device device : DeviceManager.getInstance().getAllSetupDevices()) {
            Uri uri = Uri.parse(device.getDeviceUrl());

            // Siblings share the scheme-specific part, compared ignoring case. Comparing the full
            // URL leaves this device out of the list. Every other setup device on the same address
            // is included, zones or not.
            if (uri.getSchemeSpecificPart().equalsIgnoreCase(modbusName) &&
                    !device.getDeviceUrl().equalsIgnoreCase(this.getDeviceUrl())) {
                devices.add(device);
            }
        }
        return devices;
    }

    /**
     * Gets zone 1.
     *
     * @return the zone 1
     */
    public HitachiAirToWaterHeatingZone getZone1() {
        // Zone 1 is the device whose fragment is "#2" on the same address. For example,
        // "modbus:abc#1" gives "modbus:abc#2". The result is null when no device with that URL is
        // set up.
        String deviceUrl = "modbus:" + Uri.parse(getDeviceUrl()).getSchemeSpecificPart() + "#2";

        if (DeviceManager.getInstance().getDeviceByUrl(deviceUrl) != null) {
            return (HitachiAirToWaterHeatingZone) DeviceManager.getInstance().getDeviceByUrl(deviceUrl);
        } else {
            return null;
        }
    }

    /**
     * Gets zone 2.
     *
     * @return the zone 2
     */
    public HitachiAirToWaterHeatingZone getZone2() {
        // Zone 2 uses fragment "#3" in the same way. For example, "modbus:abc#1" gives
        // "modbus:abc#3".
        String deviceUrl = "modbus:" + Uri.parse(getDeviceUrl()).getSchemeSpecificPart() + "#3";

        if (DeviceManager.getInstance().getDeviceByUrl(deviceUrl) != null) {
            return (HitachiAirToWaterHeatingZone) DeviceManager.getInstance().getDeviceByUrl(deviceUrl);
        } else {
            return null;
        }
    }

    /**
     * Is zone 1 running boolean.
     *
     * @return the boolean
     */
    public boolean isZone1Running() {
        // Returns false when CentralSetting1State is missing or empty, or when the key is absent.
        // Otherwise the circuit counts as running for any value other than exactly "stop", so
        // "run" and "STOP" both give true.
        HashMap<String, String> settings = getCentralSetting1State();

        if (settings == null) {
            return false;
        }

        String circuitZone1Stat = settings.get("Circuit 1 run/stop");
        return circuitZone1Stat != null && !circuitZone1Stat.equals("stop");
    }

    /**
     * Is zone 2 running boolean.
     *
     * @return the boolean
     */
    public boolean isZone2Running() {
        HashMap<String, String> settings = getCentralSetting1State();

        if (settings == null) {
            return false;
        }

        String circuitZone2Stat = settings.get("Circuit 2 run/stop");
        return circuitZone2Stat != null && !circuitZone2Stat.equals("stop");
    }

    /**
     * Is heating boolean.
     *
     * @return the boolean
     */
    public boolean isHeating() {
        // Reads the reported unit mode. isTargetHeating runs the same check on the requested mode.
        return isHeating(this.findStateWithName("modbus:StatusUnitModeState"));
    }

    /**
     * Is target heating boolean.
     *
     * @return the boolean
     */
    public boolean isTargetHeating() {
        return isHeating(this.findStateWithName("modbus:ControlUnitModeState"));
    }

    /**
     * Is heating boolean.
     *
     * @param action the action
     * @return the boolean
     */
    public boolean isHeating(Action action) {
        if (null == action) {
            return false;
        }

        // Only the first StatusUnitModeState found among the action's states decides the result.
        // getStateFromCommandList fills that state from the second parameter of setEcoComfortMode.
        for (DeviceState deviceState : getStateFromAction(action)) {
            if (deviceState.getName().equalsIgnoreCase("modbus:StatusUnitModeState")) {
                return isHeating(deviceState);
            }
        }
        return false;
    }

    private boolean isHeating(DeviceState deviceState) {
        if (deviceState == null) {
            return false;
        }

        // "cool" in any case means not heating. Any other value must contain the lowercase text
        // "heat", so "heating" gives true but "HEAT" gives false.
        if (deviceState.getValue().equalsIgnoreCase("cool")) {
            return false;
        } else {
            return deviceState.getValue().contains("heat");
        }
    }

    /**
     * Is reversible boolean.
     *
     * @return the boolean
     */
    public boolean isReversible() {
        HashMap<String, String> settings = getConfiguration();
        if (null == settings) {
            return false;
        }


        // Both keys must be present and exactly "available". If either one is missing or has
        // another value, the unit is reported as not reversible.
        String isHeatingAvailable = settings.get("Zone 1 heating");
        String isCoolingAvailable = settings.get("Zone 1 cooling");

        return isHeatingAvailable != null && isCoolingAvailable != null &&
                isHeatingAvailable.equals("available") && isCoolingAvailable.equals("available");
    }

    /**
     * Gets central setting 1 state.
     *
     * @return the central setting 1 state
     */
    public HashMap<String, String> getCentralSetting1State() {
        DeviceState deviceState = findStateWithName("modbus:CentralSetting1State");

        // A missing, null or empty value gives null rather than an empty map. Every caller in this
        // class treats null as false.
        if ((deviceState == null) || deviceState.getValue() == null ||
                TextUtils.isEmpty(deviceState.getValue())) {
            return null;
        }

        HashMap<String, String> result = new HashMap<>();

        // Example: "Circuit 1 run/stop : run -- Circuit 2 run/stop : stop" becomes {Circuit 1
        // run/stop=run, Circuit 2 run/stop=stop}. A segment that does not split into exactly two
        // parts on " : " is dropped, and for a repeated key the later value wins.
        String[] split = deviceState.getValue().split(" -- ");
        for (String s : split) {
            String[] innerSplit = s.split(" : ");
            if (innerSplit.length == 2) {
                result.put(innerSplit[0], innerSplit[1]);
            }
        }

        return result;
    }

    /**
     * Gets configuration.
     *
     * @return the configuration
     */
    public HashMap<String, String> getConfiguration() {
        // The system configuration is parsed with the same " -- " and " : " format as the central
        // settings.
        DeviceState deviceState = findStateWithName("modbus:SystemConfigurationState");

        if ((deviceState == null) || deviceState.getValue() == null ||
                TextUtils.isEmpty(deviceState.getValue())) {
            return null;
        }

        HashMap<String, String> result = new HashMap<>();

        String[] split = deviceState.getValue().split(" -- ");
        for (String s : split) {
            String[] innerSplit = s.split(" : ");
            if (innerSplit.length == 2) {
                result.put(innerSplit[0], innerSplit[1]);
            }
        }

        return result;
    }

    /**
     * Has sensor boolean.
     *
     * @return the boolean
     */
    public boolean hasSensor() {
        HashMap<String, String> settings = getConfiguration();
        if (null == settings) {
            return false;
        }
        // A missing or empty zone 1 thermostat entry means no sensor.
        String confZone1 = settings.get("Room thermostat zone 1");

        // "available" in the configuration is enough on its own. For any other entry, the extra
        // available-state decides: "available" gives true, and anything else, including a missing
        // value, falls through to false.
        if (!TextUtils.isEmpty(confZone1)) {
            if (confZone1.equals("available")) {
                return true;
            } else {
                String availableStat = getValueForDeviceStateName("modbus:TahomaRoomThermostatAvailableState");
                if (!TextUtils.isEmpty(availableStat) && availableStat.equals("not available")) {
                    return false;
                } else if (availableStat != null && availableStat.equals("available")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Gets auto manu mode state.
     *
     * @return the auto manu mode state
     */

    public HitachiAirToWaterState getAutoManuModeState() {
        DeviceState deviceState = findStateWithName("core:AutoManuModeState");

        // Only exact lowercase "manu" and "auto" are recognised, and any other value gives
        // UNKNOWN. getStateFromDeviceState, by contrast, ignores case.
        if ((deviceState != null) && deviceState.getValue().equals("manu"))
            return HitachiAirToWaterState.MANU;
        else if ((deviceState != null) && deviceState.getValue().equals("auto"))
            return HitachiAirToWaterState.AUTO;

        return HitachiAirToWaterState.UNKNOWN;
    }

    /**
     * Gets current state.
     *
     * @return the current state
     */
    public HitachiAirToWaterState getCurrentState() {
        DeviceState controlUnitState = findStateWithName("modbus:ControlUnitState");
        DeviceState autoManu = findStateWithName("core:AutoManuModeState");
        DeviceState spaceMode = findStateWithName("modbus:SpaceModeState");

        // Checks are made in priority order. A control unit at "stop" or "off" wins, then auto
        // mode, and otherwise the space mode is mapped. Example: control "run", auto/manu "manu"
        // and space "eco" give ECO. A missing space mode gives UNKNOWN.
        if (getStateFromDeviceState(controlUnitState) == HitachiAirToWaterState.OFF) {
            return HitachiAirToWaterState.OFF;
        } else if (getStateFromDeviceState(autoManu) == HitachiAirToWaterState.AUTO) {
            return HitachiAirToWaterState.AUTO;
        } else {
            return getStateFromDeviceState(spaceMode);
        }
    }

    /**
     * True only for the exact value "run". A missing state or any other value gives false.
     */
    public boolean isMainControlStateActive(){
        DeviceState controlUnitState = findStateWithName("modbus:ControlUnitState");

        if (controlUnitState != null && controlUnitState.getValue() != null) {
            return controlUnitState.getValue().equals("run");
        }
        return false;
    }

    /**
     * Gets hitachi state from action.
     *
     * @param action the action
     * @return the hitachi state
     */
    public HitachiAirToWaterState getHitachiStateFromAction(Action action) {
        if (action == null) {
            return HitachiAirToWaterState.UNKNOWN;
        }


        // States are read in order, and the first match returns. OFF from the control unit and
        // AUTO from auto/manu return only when they match, but a space mode returns as soon as it
        // is met. For the list that setEcoComfortMode produces, auto/manu is "manu", followed by
        // either the control unit or the space mode, never both, so "off" gives OFF and "eco"
        // gives ECO.
        for (DeviceState deviceState : getStateFromAction(action)) {
            if (deviceState.getName().equalsIgnoreCase("modbus:ControlUnitState")) {
                if (getStateFromDeviceState(deviceState) == HitachiAirToWaterState.OFF) {
                    // if OFF is set, we can say the air to water state is set to OFF
                    return HitachiAirToWaterState.OFF;
                }
            } else if (deviceState.getName().equalsIgnoreCase("core:AutoManuModeState")) {
                if (getStateFromDeviceState(deviceState) == HitachiAirToWaterState.AUTO) {
                    return HitachiAirToWaterState.AUTO;
                }
            } else if (deviceState.getName().equalsIgnoreCase("modbus:SpaceModeState")) {
                return getStateFromDeviceState(deviceState);
            }
        }

        return HitachiAirToWaterState.UNKNOWN;
    }

    /**
     * Compares without regard to case. Both "stop" and "off" map to OFF, and any unlisted value
     * gives UNKNOWN. The same mapping is used for the control unit, auto/manu and space-mode
     * values.
     */
    public HitachiAirToWaterState getStateFromDeviceState(DeviceState deviceState) {
        if (null == deviceState) return HitachiAirToWaterState.UNKNOWN;
        if (deviceState.getValue().equalsIgnoreCase("auto")) {
            return HitachiAirToWaterState.AUTO;
        } else if (deviceState.getValue().equalsIgnoreCase("comfort")) {
            return HitachiAirToWaterState.COMFORT;
        } else if (deviceState.getValue().equalsIgnoreCase("eco")) {
            return HitachiAirToWaterState.ECO;
        } else if (deviceState.getValue().equalsIgnoreCase("manu")) {
            return HitachiAirToWaterState.MANU;
        } else if (deviceState.getValue().equalsIgnoreCase("stop") || deviceState.getValue().equalsIgnoreCase("off")) {
            return HitachiAirToWaterState.OFF;
        } else {
            return HitachiAirToWaterState.UNKNOWN;
        }
    }


    /**
     * Is zone 1 running boolean.
     *
     * @param action the action
     * @return the boolean
     */
    public boolean isZone1Running(Action action) {
        if (action == null) {
            return false;
        }

        // The first ControlCircuit1State decides the result. If the action carries none, the
        // result is false, even though isZoneRunning treats a null state as running.
        for (DeviceState deviceState : getStateFromAction(action)) {
            if (deviceState.getName().equalsIgnoreCase("modbus:ControlCircuit1State")) {
                return isZoneRunning(deviceState);
            }
        }
        return false;
    }

    /**
     * Is zone 2 running boolean.
     *
     * @param action the action
     * @return the boolean
     */
    public boolean isZone2Running(Action action) {
        if (action == null) {
            return false;
        }

        for (DeviceState deviceState : getStateFromAction(action)) {
            if (deviceState.getName().equalsIgnoreCase("modbus:ControlCircuit2State")) {
                return isZoneRunning(deviceState);
            }
        }
        return false;
    }

    private boolean isZoneRunning(DeviceState deviceState) {
        if (null == deviceState) return true; // If the state is missing we don't know what to do. Let's say the zone is not stopped.

        // Compares ignoring case, so "STOP" counts as stopped here, while isZone1Running() without
        // an argument needs exact "stop". A null value counts as running.
        return !"stop".equalsIgnoreCase(deviceState.getValue());
    }

    /**
     * Gets space mode.
     *
     * @return the space mode
     */
    public HitachiAirToWaterState getSpaceMode() {
        // Only exact "comfort" and "eco" are mapped. Values such as "auto" give UNKNOWN here,
        // unlike getStateFromDeviceState.
        DeviceState deviceState = findStateWithName("modbus:SpaceModeState");

        if ((deviceState != null) && deviceState.getValue().equals("comfort"))
            return HitachiAirToWaterState.COMFORT;
        else if ((deviceState != null) && deviceState.getValue().equals("eco"))
            return HitachiAirToWaterState.ECO;

        return HitachiAirToWaterState.UNKNOWN;
    }

    /**
     * Sets state.
     *
     * @param mode          the mode
     * @param zone          the zone
     * @param zone1         the zone 1
     * @param zone2         the zone 2
     * @param isZone1Active the is zone 1 active
     * @param isZone2Active the is zone 2 active
     * @param nbrPump       the nbr pump
     * @param label         The label of the execution
     * @return the string
     */
    public String setState(HitachiAirToWaterState mode, HitachiAirToWaterState zone, boolean zone1, boolean zone2, boolean isZone1Active, boolean isZone2Active, int nbrPump, String label) {
        // The device URL is passed to the builder so that the commands can address this unit and
        // its zones. The returned string is whatever applyWithCommand gives back.
        List<Command> command = DeviceCommandUtils.getCommandForHitachiAirToWaterZone(mode, zone, zone1, zone2, isZone1Active, isZone2Active, nbrPump, this.getDeviceUrl());
        return applyWithCommand(command, label, false);
    }

    /**
     * Sets space mode.
     *
     * @param mode     the mode
     * @param label The label of the execution
     * @return the string
     */
    public String setSpaceMode(HitachiAirToWaterState mode, String label) {
        // Unlike setState, no device URL is given to the command builder.
        List<Command> command = DeviceCommandUtils.getCommandForHitachiAirToWaterSetSpaceMode(mode);
        return applyWithCommand(command, label, false);
    }

    /**
     * Sets auto manu mode.
     *
     * @param mode     the mode
     * @param label The label of the execution
     * @return the string
     */
    public String setAutoManuMode(HitachiAirToWaterState mode, String label) {
        List<Command> command = DeviceCommandUtils.getCommandForHitachiAirToWaterSetAutoManuMode(mode);
        return applyWithCommand(command, label, false);
    }


    /**
     * Gets state from command list.
     *
     * @param commands the commands
     * @return the state from command list
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        // Predicts the states that the given commands will set. The list is new on each call and
        // empty for a null or empty input. Commands without parameters are skipped.
        List<DeviceState> deviceStates = new ArrayList<>();
        if (null == commands || commands.size() == 0) {
            return deviceStates;
        }
        for (int i = 0; i < commands.size(); i++) {
            Command command = commands.get(i);

            if ( (command.getParameters() != null) && (command.getParameters().size() != 0) ) {
                List<CommandParameter> parameters = command.getParameters();
                // setEcoComfortMode needs at least four parameters: mode, unit mode, circuit 1 and
                // circuit 2. Example: ["eco","heat","run","stop"] gives auto/manu "manu", space
                // mode "eco", unit mode "heat", circuit 1 "run" and circuit 2 "stop". The
                // action-based readers then report heating, zone 1 running, zone 2 stopped and the
                // state ECO.
                if ("setEcoComfortMode".equals(command.getCommandName())) {
                    DeviceState manuState = new DeviceState();
                    manuState.setName("core:AutoManuModeState");
                    manuState.setType(CommandParameter.Type.STRING);
                    manuState.setValue("manu");

                    deviceStates.add(manuState);

                    // A first parameter of exactly "off" becomes the control unit state instead of
                    // the space mode, so getHitachiStateFromAction reports OFF. The comparison is
                    // case-sensitive.
                    if (parameters.get(0).getValue().equals("off")) {
                        DeviceState controlUnitState = new DeviceState();
                        controlUnitState.setName("modbus:ControlUnitState");
                        controlUnitState.setType(parameters.get(0).getType());
                        controlUnitState.setValue(parameters.get(0).getValue());
                        deviceStates.add(controlUnitState);
                    } else {
                        DeviceState space = new DeviceState();
                        space.setName("modbus:SpaceModeState");
                        space.setType(parameters.get(0).getType());
                        space.setValue(parameters.get(0).getValue());
                        deviceStates.add(space);
                    }

                    // The second parameter is stored under StatusUnitModeState, which is the name
                    // that isHeating(Action) looks for.
                    DeviceState status = new DeviceState();
                    status.setName("modbus:StatusUnitModeState");
                    status.setType(parameters.get(1).getType());
                    status.setValue(parameters.get(1).getValue());
                    deviceStates.add(status);

                    DeviceState controlZone1State = new DeviceState();
                    controlZone1State.setName("modbus:ControlCircuit1State");
                    controlZone1State.setType(parameters.get(2).getType());
                    controlZone1State.setValue(parameters.get(2).getValue());
                    deviceStates.add(controlZone1State);

                    DeviceState controlZone2State = new DeviceState();
                    controlZone2State.setName("modbus:ControlCircuit2State");
                    controlZone2State.setType(parameters.get(3).getType());
                    controlZone2State.setValue(parameters.get(3).getValue());
                    deviceStates.add(controlZone2State);
                } else if ("setGlobalAutoManuMode".equals(command.getCommandName())) {
                    DeviceState manuState = new DeviceState();
                    manuState.setName("core:AutoManuModeState");
                    manuState.setType(parameters.get(0).getType());
                    manuState.setValue(parameters.get(0).getValue());
                    deviceStates.add(manuState);
                }
            }
        }
        return deviceStates;
    }

    /**
     * Sets control unit.
     *
     * @param label The label of the execution
     * @return the control unit
     */
    public String setControlUnit(String label) {
        // Sends a single command rather than a list, and passes true as the third argument, unlike
        // the other setters.
        Command command = DeviceCommandUtils.getCommandForSetControlUnit();
        return applyWithCommand(command, label, true);
    }
}
