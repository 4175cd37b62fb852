/*
 * Wraps a thermostat device's states and commands: setter and refresh methods each build a Command
 * through DeviceCommandUtils and hand it to the inherited applyWithCommand, while getters look up
 * a named DeviceState and parse its string value, falling back to a sentinel when the state is
 * absent or unparseable. getStateFromCommandList works the other way, turning outgoing commands
 * back into the states they are expected to produce. The room temperature is not read from this
 * device at all but from an associated TemperatureSensor. Getters use different sentinels (-1, 0,
 * Float.MAX_VALUE, UNKNOWN), so callers must check for the one each method returns.
 */
package com.drarefen.epos.device.overkiz;

import android.net.Uri;
import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.extension.device.StringExtKt;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ThermostatSetPoint extends Device {

    /**
     * Scale handed to getCommandForSetThermostatSetPoint by setThermostatSetpoint.
     */
    public enum TemperatureScale {
        CELSIUS,
        FAHRENHEIT;

        /**
         * Maps a scale to its lowercase name, e.g. FAHRENHEIT gives "fahrenheit"; null gives the
         * empty string, and the default branch is only reached if a constant is added without its
         * own case.
         */
        public static String fromState(TemperatureScale scale) {
            if (scale == null)
                return "";
            String scaleValue = "";
            switch (scale) {
                case CELSIUS:
                    scaleValue = "celsius";
                    break;
                case FAHRENHEIT:
                    scaleValue = "fahrenheit";
                    break;
                default:
                    break;
            }
            return scaleValue;
        }
    }

    /**
     * All parsing is left to the Device constructor; this class adds no fields, so every getter
     * reads only state held by the superclass.
     */
    public ThermostatSetPoint(JSONObject object) {
        super(object);
    }

    /**
     * Every setter and refresh method follows this pattern: DeviceCommandUtils builds the Command
     * from the arguments, the label and the false flag go through unchanged to applyWithCommand,
     * and its String result is returned as is.
     */
    public String setMultiLevelSwitch(int switchNumber, String label) {
        Command command = DeviceCommandUtils.getCommandForSetMultiLevelSwitch(switchNumber);
        return super.applyWithCommand(command, label, false);
    }

    public String setOpeningPercentage(int percentage, String label) {
        Command command = DeviceCommandUtils.getCommandForSetOpeningPercentage(percentage);
        return super.applyWithCommand(command, label, false);
    }

    public String setSetPointTypeAndTargetTemperature(EPOSDevicesStates.SetPointState setPointType, float targetTemperature, String label) {
        Command command = DeviceCommandUtils.getCommandForSetPointTypeAndTargetTemperature(setPointType, targetTemperature);
        return super.applyWithCommand(command, label, false);
    }

    /**
     * Java picks this overload over the float one for an int argument, so setTargetTemperature(21,
     * label) uses the int variant of getCommandForTargetTemperature.
     */
    public String setTargetTemperature(int targetTemperature, String label) {
        Command command = DeviceCommandUtils.getCommandForTargetTemperature(targetTemperature);
        return super.applyWithCommand(command, label, false);
    }

    public String setTargetTemperature(float targetTemperature, String label) {
        Command command = DeviceCommandUtils.getCommandForTargetTemperature(targetTemperature);
        return super.applyWithCommand(command, label, false);
    }

    public String setThermostatState(EPOSDevicesStates.ThermostatState mode, String label) {
        Command command = DeviceCommandUtils.getCommandForSetThermostatMode(mode);
        return super.applyWithCommand(command, label, false);
    }

    public String setThermostatSetpoint(int modes, EPOSDevicesStates.SetPointState setPointType, TemperatureScale scale, int precision, String label) {
        Command command = DeviceCommandUtils.getCommandForSetThermostatSetPoint(modes, setPointType, scale, precision);
        return super.applyWithCommand(command, label, false);
    }

    /**
     * Strips every percent sign before parsing, so a state of "85%" yields 85; a missing or empty
     * state yields -1, which callers must treat as no reading.
     */
    public int getBatteryLevel() {
        String batteryLevel = getValueForDeviceStateName("core:BatteryLevelState");
        if (!TextUtils.isEmpty(batteryLevel)) {
            batteryLevel = batteryLevel.replace("%", "");
            return Integer.parseInt(batteryLevel);
        }
        return -1;
    }

    public EPOSDevicesStates.BatteryState getBatteryState() {
        String value = getValueForDeviceStateName("core:BatteryState");
        // Matching is case-insensitive and accepts two spellings per level: "dead"/"verylow" give
        // DEAD, "lowBattery"/"low" give LOW, "normal"/"full" give NO_DEFECT; any other text, like
        // a missing or empty state, gives UNKNOWN.
        if (!TextUtils.isEmpty(value)) {
            if (value.equalsIgnoreCase("dead") || value.equalsIgnoreCase("verylow"))
                return EPOSDevicesStates.BatteryState.DEAD;
            else if (value.equalsIgnoreCase("lowBattery") || value.equalsIgnoreCase("low"))
                return EPOSDevicesStates.BatteryState.LOW;
            else if (value.equalsIgnoreCase("normal") || value.equalsIgnoreCase("full"))
                return EPOSDevicesStates.BatteryState.NO_DEFECT;
            else
                return EPOSDevicesStates.BatteryState.UNKNOWN;
        }
        return EPOSDevicesStates.BatteryState.UNKNOWN;
    }

    /**
     * Returns -1 when the state is missing, has a null value or is not a base-10 integer; the
     * parse exception is only printed.
     */
    public int getNeighboursAddresses() {
        int neighboursAddresses = -1;
        DeviceState state = super.findStateWithName("core:NeighboursAddressesState");
        if (state != null && state.getValue() != null) {
            try {
                neighboursAddresses = Integer.parseInt(state.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return neighboursAddresses;
    }

    @Deprecated
    public float getTargetTemperature() {
        // Float.MAX_VALUE marks no reading here and in the getters that follow the same shape, so
        // comparing against it separates missing data from a real temperature.
        float temperature = Float.MAX_VALUE;
        DeviceState state = super.findStateWithName("core:TargetTemperatureState");
        if (state != null && state.getValue() != null) {
            try {
                temperature = Float.parseFloat(state.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return temperature;
    }

    public float getSetPointHeatingValue() {
        float temperature = Float.MAX_VALUE;
        DeviceState state = super.findStateWithName("zwave:SetPointHeatingValueState");
        if (state != null && state.getValue() != null) {
            try {
                temperature = Float.parseFloat(state.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return temperature;
    }

    public float getSetPointEnergyHeatValue() {
        float temperature = Float.MAX_VALUE;
        DeviceState state = super.findStateWithName("zwave:SetPointEnergyheatValueState");
        if (state != null && state.getValue() != null) {
            try {
                temperature = Float.parseFloat(state.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return temperature;
    }

    /**
     * -1 is the no-reading value, outside any real percentage.
     */
    public int getOpeningPercentage() {
        int percentage = -1;
        DeviceState state = super.findStateWithName("zwave:OpeningPercentageState");
        if (state != null && state.getValue() != null) {
            try {
                percentage = Integer.parseInt(state.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return percentage;
    }

    /**
     * The raw value goes to SetPointState.fromString; only a missing state or a null value
     * short-circuits to UNKNOWN here.
     */
    public EPOSDevicesStates.SetPointState getSetPointType() {
        DeviceState state = super.findStateWithName("zwave:SetPointTypeState");
        if (state != null && state.getValue() != null) {
            return EPOSDevicesStates.SetPointState.fromString(state.getValue());
        }
        return EPOSDevicesStates.SetPointState.UNKNOWN;
    }

    public EPOSDevicesStates.ThermostatState getThermostatState() {
        DeviceState state = super.findStateWithName("zwave:ThermostatModeState");
        if (state != null && state.getValue() != null) {
            return EPOSDevicesStates.ThermostatState.fromString(state.getValue());
        }
        return EPOSDevicesStates.ThermostatState.UNKNOWN;
    }

    /**
     * The value is not null-checked here: Integer.parseInt(null) throws NumberFormatException,
     * which the catch turns into the same 0 result as a missing state.
     */
    public int getWakeUpIntervalTime() {
        DeviceState state = super.findStateWithName("zwave:WakeUpIntervalTimeState");
        if (state != null) {
            try {
                return Integer.parseInt(state.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Same rules as getWakeUpIntervalTime but parsed as a long; 0 means missing or unparseable.
     */
    public long getWakeUpNotificationTime() {
        DeviceState state = super.findStateWithName("zwave:WakeUpNotificationTimeState");
        if (state != null) {
            try {
                return Long.parseLong(state.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Reads whichever state name the mode reports through getGetterStateName, so one method covers
     * each mode's set point; mode must be non-null, since it is dereferenced before any check.
     */
    public float getTemperatureForState(final EPOSDevicesStates.ThermostatState mode) {
        float temperature = Float.MAX_VALUE;
        DeviceState state = super.findStateWithName(mode.getGetterStateName());
        if (state != null && state.getValue() != null) {
            try {
                temperature = Float.parseFloat(state.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return temperature;
    }

    /**
     * Searches getAssociatedDevice for the first TemperatureSensor whose device URL fragment is
     * "2" and returns that sensor's reading; for a URL ending in "#2" getFragment gives "2", and
     * if no associated device matches, Float.MAX_VALUE is returned.
     */
    public float getCurrentTemperature() {
        float temperature = Float.MAX_VALUE;
        List<Device> devices = getAssociatedDevice();
        String oid;
        Uri uri;

        for (Device device : devices) {
            oid = device.getDeviceUrl();
            uri = Uri.parse(device.getDeviceUrl());
            if (uri != null) {
                // the temperature sensor of this thermostat is the associated device with URL fragment "2"
                oid = uri.getFragment();
                if (oid != null && (device instanceof TemperatureSensor) && oid.equals("2")) {
                    return ((TemperatureSensor) device).getCurrentTemperature();
                }
            }
        }
        return temperature;
    }

    /**
     * Same result as getWakeUpIntervalTime, routed through the static parser so both paths share
     * one rule.
     */
    public int getWakeUpIntervalTimeState() {
        return getWakeUpIntervalFromState(findStateWithName("zwave:WakeUpIntervalTimeState"));
    }

    public long getWakeUpNotificationTimeState() {
        return getWakeUpNotificationTimeStateFromState(findStateWithName("zwave:WakeUpNotificationTimeState"));
    }

    /**
     * Static so it can parse a DeviceState not taken from this device; a null state, a null value
     * or non-integer text all give 0.
     */
    public static int getWakeUpIntervalFromState(DeviceState state) {
        if (state != null) {
            try {
                return Integer.parseInt(state.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static long getWakeUpNotificationTimeStateFromState(DeviceState state) {
        if (state != null) {
            try {
                return Long.parseLong(state.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }


    public String refreshBatteryLevel(String label) {
        Command command = DeviceCommandUtils.getCommandForRefreshBatteryLevel();
        return super.applyWithCommand(command, label, false);
    }

    public String refreshManufacturerSpecific(String label) {
        Command command = DeviceCommandUtils.getCommandForRefreshManufacturerSpecific();
        return super.applyWithCommand(command, label, false);
    }

    public String refreshMultiLevelSwitch(String label) {
        Command command = DeviceCommandUtils.getCommandForRefreshMultiLevelSwitch();
        return super.applyWithCommand(command, label, false);
    }

    public String refreshOpeningPercentage(String label) {
        Command command = DeviceCommandUtils.getCommandForRefreshOpeningPercentage();
        return super.applyWithCommand(command, label, false);
    }

    public String refreshThermostatState(String label) {
        Command command = DeviceCommandUtils.getCommandForRefreshThermostatMode();
        return super.applyWithCommand(command, label, false);
    }

    /**
     * The mode selects which set point the refresh targets and is passed straight to
     * DeviceCommandUtils.
     */
    public String refreshThermostatSetPoint(EPOSDevicesStates.ThermostatState mode, String label) {
        Command command = DeviceCommandUtils.getCommandForRefreshThermostatSetPoint(mode);
        return super.applyWithCommand(command, label, false);
    }

    public String refreshThermostatSupportedState(String label) {
        Command command = DeviceCommandUtils.getCommandForRefreshThermostatSupportedMode();
        return super.applyWithCommand(command, label, false);
    }

    /**
     * Predicts the states a list of outgoing commands will produce: each recognised command name
     * (case-insensitive) with at least one parameter yields one DeviceState holding the first
     * parameter's value as text. Commands with no name, no parameters or an unrecognised name add
     * nothing, so an input of only such commands, or an empty one, returns an empty list; output
     * order follows input order.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> actionCommands) {
        List<DeviceState> states = new ArrayList<>();
        DeviceState st = null;

        for (Command command : actionCommands) {
            // Reset on each pass so a state built for the previous command is not added again.
            st = null;
            if (command.getCommandName() != null && command.getCommandName().equalsIgnoreCase("setTargetTemperature") && command.getParameters() != null && command.getParameters().size() > 0) {
                st = new DeviceState();
                st.setName("core:TargetTemperatureState");
                st.setValue(command.getParameters().get(0).getValue());
            } else if (command.getCommandName() != null && command.getCommandName().equalsIgnoreCase("setOpeningPercentage") && command.getParameters() != null && command.getParameters().size() > 0) {
                st = new DeviceState();
                st.setName("zwave:OpeningPercentageState");
                st.setValue(command.getParameters().get(0).getValue());
            } else if (command.getCommandName() != null && command.getCommandName().equalsIgnoreCase("setSetPointTypeAndTargetTemperature") && command.getParameters() != null && command.getParameters().size() > 0) {
                // setTargetTemperature and setSetPointTypeAndTargetTemperature both map to
                // core:TargetTemperatureState, so a list holding both yields two entries with that
                // name, in command order.
                st = new DeviceState();
                st.setName("core:TargetTemperatureState");
                st.setValue(command.getParameters().get(0).getValue());
            } else if (command.getCommandName() != null && command.getCommandName().equalsIgnoreCase("setThermostatMode") && command.getParameters() != null && command.getParameters().size() > 0) {
                st = new DeviceState();
                st.setName("zwave:ThermostatModeState");
                st.setValue(command.getParameters().get(0).getValue());
            } else if (command.getCommandName() != null && command.getCommandName().equalsIgnoreCase("setThermostatSetpoint") && command.getParameters() != null && command.getParameters().size() > 0) {
                // Only the first parameter's value is stored, under the set-point type state; any
                // further parameters are ignored.
                st = new DeviceState();
                st.setName("zwave:SetPointTypeState");
                st.setValue(command.getParameters().get(0).getValue());
            } else if (command.getCommandName() != null && command.getCommandName().equalsIgnoreCase("setHeatingTargetTemperature") && command.getParameters() != null && command.getParameters().size() > 0) {
                // Matches the command name built by getCommandSetHeatingTargetTemperature, so a
                // command from that method maps back to core:HeatingTargetTemperatureState.
                st = new DeviceState();
                st.setName("core:HeatingTargetTemperatureState");
                st.setValue(command.getParameters().get(0).getValue());
            }
            if (st != null) {
                states.add(st);
            }
        }

        return states;
    }

    /**
     * Returns 0, not Float.MAX_VALUE, for a null state, a null value or unparseable text, so 0
     * doubles as the no-reading value for every getter built on it.
     */
    public static float getTargetTemperatureFromState(DeviceState state) {

        if (state != null) {
            try {
                return Float.parseFloat(state.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * These getters differ only in the state name looked up; each returns 0 when its state is
     * absent.
     */
    public float getCurrentTargetTemperature() {
        return getTargetTemperatureFromState(findStateWithName("core:TargetTemperatureState"));
    }

    public float getCurrentTargetRoomTemperatureState() {
        return getTargetTemperatureFromState(findStateWithName("core:TargetRoomTemperatureState"));
    }

    public float getCurrentTemperatureState() {
        return getTargetTemperatureFromState(findStateWithName("core:TemperatureState"));
    }

    public float getCurrentRoomTemperature() {
        return getTargetTemperatureFromState(findStateWithName("core:RoomTemperatureState"));
    }

    public float getCurrentHeatingTargetTemperature() {
        return getTargetTemperatureFromState(findStateWithName("core:HeatingTargetTemperatureState"));
    }

    public float getCurrentAbsenceHeatingTargetTemperature() {
        return getTargetTemperatureFromState(findStateWithName("core:AbsenceHeatingTargetTemperatureState"));
    }

    public float getCurrentMinHeatingTargetTemperature() {
        return getTargetTemperatureFromState(findStateWithName("core:MinimumHeatingTargetTemperatureState"));
    }

    public float getCurrentMaxHeatingTargetTemperature() {
        return getTargetTemperatureFromState(findStateWithName("core:MaximumHeatingTargetTemperatureState"));
    }

    /**
     * Resolves the heating target state through stateFrom with this device and the given action,
     * then parses it with the same 0-on-failure rule.
     */
    public float getHeatingTargetTemperatureFromAction(Action action)
    {
        DeviceState state = StringExtKt.stateFrom("core:HeatingTargetTemperatureState", this, action);
        return getTargetTemperatureFromState(state);
    }

    /**
     * Calls the two-argument applyWithCommand rather than passing false as the other setters do.
     */
    public String applySetHeatingTargetTemperature(float temperature, String label)
    {
        Command command = getCommandSetHeatingTargetTemperature(temperature);
        return super.applyWithCommand(command, label);
    }

    /**
     * Builds the command here rather than in DeviceCommandUtils; the value is sent as text from
     * Float.toString, so 21.5f becomes "21.5" and 20f becomes "20.0", tagged FLOAT.
     */
    public Command getCommandSetHeatingTargetTemperature(float temperature)
    {
        Command command = new Command("setHeatingTargetTemperature");
        command.addParameter(new CommandParameter(temperature + "", CommandParameter.Type.FLOAT));
        return command;
    }
}
