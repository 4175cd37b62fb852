/*
 * Models a heat pump whose readings come from named device states, picking between two families of
 * state names ("hlrrwifi:" when the controllable matches the wifi controller, otherwise "ovp:" or
 * "core:"). Read methods find a state by name and map its string value to an enum or a float, and
 * the action readers do the same over states taken from an Action. getStateFromCommandList turns
 * outgoing commands back into the states they are expected to produce. Write methods build command
 * lists, by hand or through DeviceCommandUtils, and pass them to applyWithCommand; on the non-wifi
 * path a holidays mode that is on is switched off first.
 */
package com.drarefen.epos.device.overkiz;

import android.text.TextUtils;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.HitachiAirHeatPump;
import com.drarefen.epos.device.EPOSDevicesStates.HitachiSwingState;
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState;
import com.drarefen.epos.device.EPOSDevicesStates.VentilationState;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HitachiAirToAirHeatPump extends Device {

    public HitachiAirToAirHeatPump(JSONObject json) {
        super(json);
    }

    public VentilationState getCurrentFanSpeedState() {
        // A missing fan speed state gives VentilationState.UNKNOWN through getFanSpeedFromState.
        return getFanSpeedFromState(findStateWithName(isWifiGateway() ? "hlrrwifi:FanSpeedState" : "ovp:FanSpeedState"));
    }

    /**
     * Tells if current mode of the heatpump is heating
     * @return True is heatpump is heating (can be used to determine if output is hot or cold air)
     */
    public boolean isHeating() {
        String currentMode = getValueForDeviceStateName(isWifiGateway() ? "hlrrwifi:ModeChangeState" : "ovp:ModeChangeState");
        // A null or empty mode counts as heating. Otherwise any mode containing "cooling" counts
        // as not heating. For example, "auto cooling" gives false, while "auto heating" and "fan"
        // give true.
        if(TextUtils.isEmpty(currentMode))
            return true;
        else if(currentMode.equalsIgnoreCase("cooling"))
            return false;
        else
            return currentMode == null || !currentMode.toLowerCase().contains("cooling");

    }

    public boolean isWifiGateway() {
        // Every state name chosen in this class depends on this case-insensitive match, so a
        // change here switches all reads and writes between the two name families.
        return getControllable().equalsIgnoreCase("hlrrwifi:HLinkMainController");
    }

    private boolean isInAutoMode() {
        // True for any mode value that contains "auto" but is none of the exact names checked
        // first in getStateFromDeviceState, such as "auto heating".
        return getStateFromDeviceState(findStateWithName(isWifiGateway() ? "hlrrwifi:ModeChangeState" : "ovp:ModeChangeState")) == HitachiAirHeatPump.AUTO;
    }

    public HitachiAirHeatPump getInternalCurrentState() {
        // Unlike getCurrentState, this ignores holidays and on/off and reports only the mode
        // state, or UNKNOWN when that state is absent.
        DeviceState current = findStateWithName(isWifiGateway() ? "hlrrwifi:ModeChangeState" : "ovp:ModeChangeState");
        if(current != null)
            return getStateFromDeviceState(current);
        else
            return HitachiAirHeatPump.UNKNOWN;
    }

    public OnOffState getMainOperation() {
        DeviceState mainOperationState = findStateWithName(isWifiGateway() ? "hlrrwifi:MainOperationState" : "ovp:MainOperationState");
        // Values are compared ignoring case. A missing state, or any value other than "on" or
        // "off", gives UNKNOWN.
        if(mainOperationState != null && "off".equalsIgnoreCase(mainOperationState.getValue()))
            return OnOffState.OFF;
        if(mainOperationState != null && "on".equalsIgnoreCase(mainOperationState.getValue()))
            return OnOffState.ON;
        return OnOffState.UNKNOWN;
    }


    public HitachiAirHeatPump getCurrentState() {
        // Global state
        DeviceState mainOperationState = findStateWithName("core:HolidaysModeState");
        if(mainOperationState != null && "on".equalsIgnoreCase(mainOperationState.getValue()))
            return HitachiAirHeatPump.HOLIDAYS;
        else {
            mainOperationState = findStateWithName(isWifiGateway() ? "hlrrwifi:MainOperationState" : "ovp:MainOperationState");
            if(mainOperationState != null && "off".equalsIgnoreCase(mainOperationState.getValue()))
                return HitachiAirHeatPump.OFF;
        }
        // The wifi controller reports its mode directly and has no auto/manual timer distinction
        // here.
        if(isWifiGateway()) {
            DeviceState value = findStateWithName("hlrrwifi:ModeChangeState");
            if(value != null)
                return getStateFromDeviceState(value);
            else
                return HitachiAirHeatPump.UNKNOWN;
        } else {
            // Inside this branch isWifiGateway() is false, so the lookup always uses
            // "core:AutoManuModeState".
            DeviceState autoManModeState = findStateWithName(isWifiGateway() ? "hlrrwifi:AutoManuModeState" : "core:AutoManuModeState");
            // Only "manu" reads the actual mode. An "auto" value or a missing state falls through
            // to TIMER.
            if(autoManModeState != null && "manu".equalsIgnoreCase(autoManModeState.getValue()))
                return getStateFromDeviceState(findStateWithName(isWifiGateway() ? "hlrrwifi:ModeChangeState" : "ovp:ModeChangeState"));
        }
        return HitachiAirHeatPump.TIMER;
    }

    public float getCurrentTargetTemperature() {
        DeviceState currentTemperatureTarget = findStateWithName(isWifiGateway() ? "hlrrwifi:TemperatureChangeState" : "ovp:TemperatureChangeState");
        if(currentTemperatureTarget != null) {
            try {
                // Only the first space-separated token is parsed, so "21.5 x" gives 21.5 before
                // the auto-mode offset is applied.
                return temperatureWithOffset(Float.parseFloat(currentTemperatureTarget.getValue().split(" ")[0]));
            } catch (Exception e) {
                // A parse failure is printed and falls through to return 0, the same result as a
                // missing state.
                e.printStackTrace();
            }
        }
        return 0;
    }

    private float temperatureWithOffset(float value) {
        // no offset in offline mode
        return (isInAutoMode() && !EPOSAgent.isOffLine() ? value + (isHeating() ? 23.f : 27.f) : value);
    }

    public float getCurrentTemperature() {
        DeviceState deviceState = findStateWithName(isWifiGateway() ? "hlrrwifi:RoomTemperatureState" : "ovp:RoomTemperatureState");
        // Returns 0 when the state is missing or not numeric, and applies no auto-mode offset.
        return getTemperatureFromState(deviceState);
    }

    public HitachiSwingState getCurrentSwingState() {
        // Only the wifi controller reports swing. The non-wifi path, a missing state and any
        // unrecognised value all give STOP.
        if(isWifiGateway()) {
            DeviceState swingState = findStateWithName("hlrrwifi:SwingState");
            if (swingState != null) {
                if (swingState.getValue().equalsIgnoreCase("both"))
                    return HitachiSwingState.BOTH;
                else if (swingState.getValue().equalsIgnoreCase("vertical"))
                    return HitachiSwingState.VERTICAL;
                else if (swingState.getValue().equalsIgnoreCase("horizontal"))
                    return HitachiSwingState.HORIZONTAL;
            }
        }
        return HitachiSwingState.STOP;
    }

    public float getTargetTemperatureFromAction(Action action) {
        // A null action gives 0. The first state with the matching name wins, and unlike
        // getCurrentTargetTemperature no auto-mode offset is added.
        if(action == null)
            return 0;
        List<DeviceState> stateFromAction = getStateFromAction(action);
        for (DeviceState deviceState : stateFromAction) {
            if(deviceState.getName().equalsIgnoreCase(isWifiGateway() ? "hlrrwifi:TemperatureChangeState" : "ovp:TemperatureChangeState"))
                return getTemperatureFromState(deviceState);
        }
        return 0;
    }

    public VentilationState getFanSpeedFromAction(Action action) {
        if(action == null)
            return VentilationState.UNKNOWN;
        List<DeviceState> stateFromAction = getStateFromAction(action);
        for (DeviceState deviceState : stateFromAction) {
            if(deviceState.getName().equalsIgnoreCase(isWifiGateway() ? "hlrrwifi:FanSpeedState" : "ovp:FanSpeedState"))
                return getFanSpeedFromState(deviceState);
        }
        return VentilationState.UNKNOWN;
    }

    public HitachiAirHeatPump getModeFromAction(Action action) {
        if(action == null)
            return HitachiAirHeatPump.UNKNOWN;
        List<DeviceState> stateFromAction = getStateFromAction(action);
        // States are checked in list order and the first match returns. A main operation of "on"
        // matches none of these tests, so the loop goes on to later states.
        for (DeviceState deviceState : stateFromAction) {
            if(deviceState.getName().equalsIgnoreCase("core:HolidaysModeState") && "on".equalsIgnoreCase(deviceState.getValue()))
                return HitachiAirHeatPump.HOLIDAYS;

            if (deviceState.getName().equalsIgnoreCase(isWifiGateway() ? "hlrrwifi:MainOperationState" : "ovp:MainOperationState") && "off".equalsIgnoreCase(deviceState.getValue()))
                return HitachiAirHeatPump.OFF;
            // An "auto" auto/manual state is reported as TIMER, which mirrors the non-wifi branch
            // of getCurrentState.
            if (deviceState.getName().equalsIgnoreCase(isWifiGateway() ? "hlrrwifi:AutoManuModeState" : "core:AutoManuModeState") && "auto".equalsIgnoreCase(deviceState.getValue()))
                return HitachiAirHeatPump.TIMER;

            if (deviceState.getName().equalsIgnoreCase(isWifiGateway() ? "hlrrwifi:ModeChangeState" : "ovp:ModeChangeState")) {
                return getStateFromDeviceState(deviceState);
            }
        }
        return HitachiAirHeatPump.UNKNOWN;
    }

    private VentilationState getFanSpeedFromState(DeviceState deviceState) {
        if(deviceState == null)
            return VentilationState.UNKNOWN;
        return VentilationState.fromString(deviceState.getValue());
    }

    private HitachiAirHeatPump getStateFromDeviceState(DeviceState deviceState) {
        if(deviceState == null)
            return HitachiAirHeatPump.UNKNOWN;


        // The exact names are tested first and the "auto" substring last, so any value containing
        // "auto", such as "auto heating", maps to AUTO.
        String value = deviceState.getValue();
        if("dehumidify".equalsIgnoreCase(value))
            return HitachiAirHeatPump.DEHUMIDIFY;
        else if("cooling".equalsIgnoreCase(value))
            return HitachiAirHeatPump.COOL;
        else if("fan".equalsIgnoreCase(value))
            return HitachiAirHeatPump.FAN;
        else if("heating".equalsIgnoreCase(value))
            return HitachiAirHeatPump.HEAT;
        else if(value.toLowerCase().contains("auto"))
            return HitachiAirHeatPump.AUTO;

        return HitachiAirHeatPump.UNKNOWN;
    }

    private float getTemperatureFromState(DeviceState deviceState) {
        if(deviceState != null) {
            try {
                // The catch also covers a null value, since Exception includes the
                // NullPointerException from split, and returns 0 in that case too.
                return Float.parseFloat(deviceState.getValue().split(" ")[0]);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    public String getProductModelName() {
        String productModelNameStatus = getValueForDeviceStateName("core:ProductModelNameState");
        // A null or empty product model becomes "", so callers get a non-null string.
        if (!TextUtils.isEmpty(productModelNameStatus)) {
            return productModelNameStatus;
        }

        return "";
    }

    public OnOffState getLeaveHome() {
        DeviceState leaveHome = findStateWithName("hlrrwifi:LeaveHomeState");
        // Any present value other than "on", compared ignoring case, counts as OFF. Only a missing
        // state gives UNKNOWN.
        if(leaveHome != null) {
            if(leaveHome.getValue().equalsIgnoreCase("on"))
                return OnOffState.ON;
            else
                return OnOffState.OFF;
        }
        return OnOffState.UNKNOWN;
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        // Commands with any other name, or with too few parameters, add nothing, so an unrelated
        // command list yields an empty result.
        List<DeviceState> list = new ArrayList<>();
        for (Command command : commandList) {
            // globalControl needs at least five parameters, read by position: 0 main operation, 1
            // temperature, 2 fan speed and 3 mode, which is the same order setOn and setOff write
            // them in.
            if(command.getCommandName().equalsIgnoreCase("globalControl") && command.getParameters() != null && command.getParameters().size() > 4) {
                CommandParameter mainOperation = command.getParameters().get(0);
                CommandParameter temperature = command.getParameters().get(1);
                CommandParameter fanSpeed = command.getParameters().get(2);
                CommandParameter mode = command.getParameters().get(3);
                DeviceState state = new DeviceState();
                state.setName(isWifiGateway() ? "hlrrwifi:MainOperationState" : "ovp:MainOperationState");
                state.setValue(mainOperation.getValue());
                list.add(state);

                state = new DeviceState();
                state.setName(isWifiGateway() ? "hlrrwifi:ModeChangeState" : "ovp:ModeChangeState");
                state.setValue(mode.getValue());
                list.add(state);

                state = new DeviceState();
                state.setName(isWifiGateway() ? "hlrrwifi:TemperatureChangeState" : "ovp:TemperatureChangeState");
                state.setValue(temperature.getValue());
                list.add(state);

                state = new DeviceState();
                state.setName(isWifiGateway() ? "hlrrwifi:FanSpeedState" : "ovp:FanSpeedState");
                state.setValue(fanSpeed.getValue());
                list.add(state);

                // The wifi controller's globalControl also carries swing at index 4 and leave-home
                // at index 5.
                if(isWifiGateway()) {
                    CommandParameter swing = command.getParameters().get(4);
                    CommandParameter leaveHome = command.getParameters().get(5);

                    state = new DeviceState();
                    state.setName("hlrrwifi:SwingState");
                    state.setValue(swing.getValue());
                    list.add(state);

                    state = new DeviceState();
                    state.setName("hlrrwifi:LeaveHomeState");
                    state.setValue(leaveHome.getValue());
                    list.add(state);
                }
            } else if(command.getCommandName().equalsIgnoreCase("setMainOperation") && command.getParameters() != null && command.getParameters().size() > 0) {
                CommandParameter mainOperation = command.getParameters().get(0);
                DeviceState state = new DeviceState();
                state.setName(isWifiGateway() ? "hlrrwifi:MainOperationState" : "ovp:MainOperationState");
                state.setValue(mainOperation.getValue());
                list.add(state);
            }
        }
        return list;
    }

    public String setState(HitachiAirHeatPump state, int temperature, VentilationState speed, String label) {
        // The two setState overloads call each other only across the isWifiGateway branch, so they
        // cannot loop. Wifi calls from here go to the six-argument form with swing STOP and
        // leave-home OFF.
        if(isWifiGateway())
            return setState(state, temperature, speed, HitachiSwingState.STOP, OnOffState.OFF, label);
        else {
            // Holidays must be turned off before the new settings, so that command goes first in
            // the list.
            boolean isInHoliday = (getCurrentState() == HitachiAirHeatPump.HOLIDAYS);
            List<Command> commands = new ArrayList<>();
            if(isInHoliday) {
                commands.add(DeviceCommandUtils.getCommandForSetHolidays(OnOffState.OFF));
            }
            commands.addAll(DeviceCommandUtils.getCommandForHitachiAirToAirHeatPump(state, temperature, speed, getDeviceUrl()));
            return applyWithCommand(commands, label, false);
        }
    }

    public String setState(HitachiAirHeatPump state, int temperature, VentilationState speed, HitachiSwingState swing, OnOffState leaveHome, String label) {
        if(isWifiGateway()) {
            // Only the wifi path uses swing and leaveHome. The non-wifi path drops them and
            // delegates to the four-argument form.
            return applyWithCommand(DeviceCommandUtils.getCommandForHitachiAirToAirHeatPump(state, temperature, speed, swing, getDeviceUrl(), leaveHome), label, false);
        } else
            return setState(state, temperature, speed, label);
    }

    public String setOn(String label) {
        // if flavor of wifi
        if(isWifiGateway()) {
            // The six parameters follow the order that getStateFromCommandList reads: on/off,
            // target temperature, fan speed, mode, swing and leave-home.
            Command command = new Command();
            command.setCommandName("globalControl");
            command.addParameter(new CommandParameter("on", CommandParameter.Type.STRING));
            // This uses the raw stored temperature without the auto-mode offset, rounded, so 21.6
            // is sent as "22". A missing state sends "0".
            command.addParameter(new CommandParameter(""+Math.round(getTemperatureFromState(findStateWithName("hlrrwifi:TemperatureChangeState"))), CommandParameter.Type.INTEGER));
            command.addParameter(new CommandParameter(getVentilationWifiMode(getCurrentFanSpeedState()), CommandParameter.Type.STRING));
            // let's define a meaningful heating mode
            DeviceState modeState = findStateWithName("hlrrwifi:ModeChangeState");
            // The current mode is kept unless it contains "auto", in which case plain "auto" is
            // sent. For example, "auto heating" becomes "auto", while "cooling" is sent as it is.
            // This contains check is case-sensitive.
            String mode = "auto";
            if(modeState != null) {
                String states = modeState.getValue();
                if(!states.contains("auto"))
                    mode = states;
            }
            command.addParameter(new CommandParameter(mode, CommandParameter.Type.STRING));
            // The swing value is the enum's toString(), which is STOP on the non-wifi path or when
            // there is no swing state.
            command.addParameter(new CommandParameter(getCurrentSwingState().toString(), CommandParameter.Type.STRING));
            // "out to home" => off
            command.addParameter(new CommandParameter("off", CommandParameter.Type.STRING));
            return applyWithCommand(command, label, false);
        } else
            return setMainOperation(OnOffState.ON, label);
    }

    public String setOff(String label) {
        // This builds the same globalControl command as setOn and differs only in the first
        // parameter, so the current temperature, fan, mode and swing are sent back unchanged.
        if(isWifiGateway()) {
            Command command = new Command();
            command.setCommandName("globalControl");
            command.addParameter(new CommandParameter("off", CommandParameter.Type.STRING));
            command.addParameter(new CommandParameter(""+Math.round(getTemperatureFromState(findStateWithName("hlrrwifi:TemperatureChangeState"))), CommandParameter.Type.INTEGER));
            command.addParameter(new CommandParameter(getVentilationWifiMode(getCurrentFanSpeedState()), CommandParameter.Type.STRING));
            // let's define a meaningful heating mode
            DeviceState modeState = findStateWithName("hlrrwifi:ModeChangeState");
            String mode = "auto";
            if(modeState != null) {
                String states = modeState.getValue();
                if(!states.contains("auto"))
                    mode = states;
            }
            command.addParameter(new CommandParameter(mode, CommandParameter.Type.STRING));
            command.addParameter(new CommandParameter(getCurrentSwingState().toString(), CommandParameter.Type.STRING));
            // "out to home" => off
            command.addParameter(new CommandParameter("off", CommandParameter.Type.STRING));
            return applyWithCommand(command, label, false);
        } else
            return setMainOperation(OnOffState.OFF, label);
    }

    public String setMainOperation(OnOffState state, String label) {
        // Called directly and by the non-wifi paths of setOn and setOff. Holidays off is queued
        // before the main operation command.
        boolean isInHoliday = (getCurrentState() == HitachiAirHeatPump.HOLIDAYS);
        List<Command> commands = new ArrayList<>();
        if(isInHoliday) { // we have to turn off holidays
            commands.add(DeviceCommandUtils.getCommandForSetHolidays(OnOffState.OFF));
        }
            Command command = new Command();
            command.setCommandName("setMainOperation");
            // Any state other than OFF, including UNKNOWN, sends "on".
            if (state == OnOffState.OFF)
                command.addParameter(new CommandParameter("off", CommandParameter.Type.STRING));
            else
                command.addParameter(new CommandParameter("on", CommandParameter.Type.STRING));
            commands.add(command);
            return applyWithCommand(commands, label, false);
    }

    public static String getVentilationWifiMode(VentilationState state) {
        // Only these five speeds have their own strings. Every other VentilationState, including
        // UNKNOWN, is sent as "auto".
        switch(state) {
            case AUTO: return "auto";
            case HIGH: return "high";
            case LOW: return "low";
            case MEDIUM: return "medium";
            case SILENT: return "silent";
        }
        return "auto";
    }
}
