/*
 * Predicts and reads the on/off and intensity states of a light, and sends the commands that
 * change them. getStateFromCommandList builds up to two states from a command. The getters look
 * those state names up, either among the device's stored states through findStateWithName or in
 * the list getStateFromAction returns for an Action, and convert them with the static helpers. The
 * setters build a command with DeviceCommandUtils and send it with applyWithCommand, returning its
 * string result, and each also arranges a follow-up refresh.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.extension.device.DeviceYokisExtKt;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DelayCommand;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Protocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StatefulOnOffLight extends Device {

    public StatefulOnOffLight(JSONObject json) {
        super(json);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {

        List<DeviceState> result = new ArrayList<>();

        if (commands == null || commands.size() == 0) {
            return result;
        }
        Command command = commands.get(0);

        if (command == null) {
            return result;
        }

        DeviceState onOffState = null;
        DeviceState intensityState = null;

        // The parameter count picks the branch. Plain on/off names are matched only with no
        // parameters, while the timer and intensity names are matched only with at least one
        // parameter, of which just the first is used.
        if (command.getParameters() == null || command.getParameters().size() == 0) {
            if ("on".equals(command.getCommandName()) || "onWithInternalTimer".equals(command.getCommandName())) {
                // No Intensity command, build the new State accordingly
                onOffState = new DeviceState();
                onOffState.setName("core:OnOffState");
                onOffState.setType(CommandParameter.Type.STRING);
                onOffState.setValue("on");
            } else if ("off".equals(command.getCommandName())) {
                // No Intensity command, build the new State accordingly
                onOffState = new DeviceState();
                onOffState.setName("core:OnOffState");
                onOffState.setType(CommandParameter.Type.STRING);
                onOffState.setValue("off");
            }
        } else {
            CommandParameter firstParam = command.getParameters().get(0);
            // A timer command implies the light is on. It yields an "on" state plus a state named
            // "onWithTimer" that holds the first parameter's value, which getTimerForAction later
            // parses as an int.
            if ("onWithTimer".equals(command.getCommandName())) {
                onOffState = new DeviceState();
                onOffState.setName("core:OnOffState");
                onOffState.setType(CommandParameter.Type.STRING);
                onOffState.setValue("on");
                intensityState = new DeviceState();
                intensityState.setName("onWithTimer");
                intensityState.setType(firstParam.getValue());
                intensityState.setValue(firstParam.getValue());
            } else if ("core:IntensityState".equals(command.getCommandName())) {
                onOffState = new DeviceState();
                onOffState.setName("core:OnOffState");
                onOffState.setType(CommandParameter.Type.STRING);
                onOffState.setValue("on");
                intensityState = new DeviceState();
                intensityState.setName("core:IntensityState");
                intensityState.setType(firstParam.getType());
                intensityState.setValue(firstParam.getValue());
            }
        }

        if (onOffState != null) {
            result.add(onOffState);
        }
        if (intensityState != null) {
            result.add(intensityState);
        }
        return result;
    }

    // Public API

    public EPOSDevicesStates.OnOffState getCurrentState() {
        return getOnOffStateFromState(this.findStateWithName("core:OnOffState"));
    }

    /**
     * A null state gives UNKNOWN. Otherwise only a converted value of exactly 100 counts as ON, so
     * 99 and 0 both give OFF.
     */
    public static EPOSDevicesStates.OnOffState getOnOffStateFromState(DeviceState state) {
        if (state == null) {
            return EPOSDevicesStates.OnOffState.UNKNOWN;
        }

        int value = getValueForDeviceStateValue(state);
        return (value == 100) ? EPOSDevicesStates.OnOffState.ON : EPOSDevicesStates.OnOffState.OFF;
    }

    public EPOSDevicesStates.OnOffState getOnOffStateFromAction(Action action) {

        if (action == null) {
            return EPOSDevicesStates.OnOffState.UNKNOWN;
        }

        // The states from getStateFromAction are copied before the loop. The first one whose name
        // matches ignoring case decides the result, and UNKNOWN is returned when none matches.
        for (DeviceState state : new ArrayList<>(getStateFromAction(action))) {
            if (state.getName().equalsIgnoreCase("core:OnOffState")) {
                return getOnOffStateFromState(state);
            }
        }

        return EPOSDevicesStates.OnOffState.UNKNOWN;
    }
    public int getCurrentIntensity() {
        return getIntensityFromState(this.findStateWithName("core:IntensityState"));
    }
    public static int getIntensityFromState(DeviceState state) {
        return  getExactDeviceStateValue(state);
    }

    /**
     * Returns 0 both for a null action and for an action with no intensity state, so 0 cannot tell
     * "off" from "not set".
     */
    public int getIntensityFromAction(Action action) {

        if (action == null) {
            return 0;
        }

        for (DeviceState state : new ArrayList<>(getStateFromAction(action))) {
            if (state.getName().equalsIgnoreCase("core:IntensityState")) {
                return getIntensityFromState(state);
            }
        }

        return 0;
    }

    /**
     * Looks for the "onWithTimer" state that timer commands produce and parses its value with
     * Integer.parseInt. A null action or no such state gives 0.
     */
    public int getTimerForAction(Action action) {

        if (action == null) {
            return 0;
        }

        for (DeviceState state : new ArrayList<>(getStateFromAction(action))) {
            if (state.getName().equalsIgnoreCase("onWithTimer")) {
                return Integer.parseInt(state.getValue());
            }
        }

        return 0;
    }

    public String setOnOff(EPOSDevicesStates.OnOffState value, int intensity, String label) {
        List<DelayCommand> delayCommands = new ArrayList<>(1);
        // The default follow-up is one DelayCommand carrying the refresh command, labelled
        // "refresh" with 3 as its last argument, and it goes to the four-argument overload.
        delayCommands.add(new DelayCommand(DeviceCommandUtils.getCommandForRefreshState(), Protocol.YOKIS, "refresh", 3));
        return setOnOff(value, intensity, label, delayCommands);
    }

    /**
     * If DeviceCommandUtils returns no command for this value and intensity, the method returns
     * null and nothing is sent.
     */
    public String setOnOff(EPOSDevicesStates.OnOffState value, int intensity, String label, List<DelayCommand> delayCommands) {
        Command command = DeviceCommandUtils.getCommandForState(value, intensity);
        if (command == null) {
            return null;
        }

        return this.applyWithCommand(command, label, false, delayCommands);
    }

    public String switchOn(String label, int intensity) {
        return this.setOnOff(EPOSDevicesStates.OnOffState.ON, intensity, label);
    }

    public String switchOff(String label) {
        return setOnOff(EPOSDevicesStates.OnOffState.OFF, 0, label);
    }

    /**
     * Unlike setOnOff, this sends through the three-argument applyWithCommand with no delay list.
     * It then asks refreshYokisStates for a refresh with the same "refresh" label and 3, whatever
     * applyWithCommand returned.
     */
    public String setIntensity(int intensity, String label) {
        Command command = DeviceCommandUtils.getCommandForIntensity(intensity);
        String result = this.applyWithCommand(command, label, false);

        DeviceYokisExtKt.refreshYokisStates(this, "refresh", 3);

        return result;
    }
}
