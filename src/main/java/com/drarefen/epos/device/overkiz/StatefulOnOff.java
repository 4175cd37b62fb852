package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DelayCommand;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Protocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StatefulOnOff extends Device{

    public StatefulOnOff(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Specific method to know current state
     * @return the current state - UNKNOWN if cannot retrieve the state
     */
    public EPOSDevicesStates.OnOffState getCurrentState() {
        return getOnOffStateFromState(findStateWithName("core:OnOffState"));
    }

    public static EPOSDevicesStates.OnOffState getOnOffStateFromState(DeviceState state) {
        if(state == null) return EPOSDevicesStates.OnOffState.UNKNOWN;

        // Only a numeric value of exactly 100 is ON; any other present value counts as OFF.
        return getValueForDeviceStateValue(state) == 100 ? EPOSDevicesStates.OnOffState.ON : EPOSDevicesStates.OnOffState.OFF;
    }

    /**
     * Specific method to know on/off state from an action
     * @return the current state - UNKNOWN if cannot retrieve the state
     */
    public EPOSDevicesStates.OnOffState getOnOffStateFromAction(Action action) {
        if(action == null) return EPOSDevicesStates.OnOffState.UNKNOWN;

        List<DeviceState> states = getStateFromAction(action);
        for(DeviceState state : states){
            if(state.getName().equalsIgnoreCase("core:OnOffState")) {
                return getOnOffStateFromState(state);
            }
        }

        return EPOSDevicesStates.OnOffState.UNKNOWN;
    }

    /**
     * Specific method to know timer state
     * @return the timer value - 0 if cannot retrieve the state
     */
    public int getTimerForAction(Action action) {
        if(action == null) return 0;

        List<DeviceState> states = getStateFromAction(action);
        for(DeviceState state : states){
            if(state.getName().equalsIgnoreCase("onWithTimer")) {
                // The timer state stores the onWithTimer parameter; a non-integer value throws
                // NumberFormatException to the caller.
                return Integer.parseInt(state.getValue());
            }
        }

        return 0;
    }

    /**
     * Specific method to set state
     * @param label The label of the execution
     * @return the corresponding action container
     */
    public String setOnOffState(EPOSDevicesStates.OnOffState state, String label, int timer) {
        List<DelayCommand> delayedCommands = new ArrayList<>(1);
        // Every state change queues a refresh to run with a delay of 3 so that the device state is
        // read again after the switch.
        delayedCommands.add(new DelayCommand(DeviceCommandUtils.getCommandForRefreshState(), Protocol.YOKIS, "refresh", 3));

        return setOnOffState(state, label, timer, delayedCommands);
    }

    public String setOnOffState(EPOSDevicesStates.OnOffState state, String label, int timer, List<DelayCommand> delayedCommands) {
        return applyWithCommand(DeviceCommandUtils.getCommandForState(state, timer), label, false, delayedCommands);
    }

    /**
     * Specific method to set ON device state
     * @param label The label of the execution
     * @param delay timer passed to the on command
     * @return the corresponding action container
     */
    public String switchOn(String label, int delay){
        return setOnOffState(EPOSDevicesStates.OnOffState.ON, label, delay);
    }

    /**
     * Specific method to set OFF device state
     * @param label The label of the execution
     * @return the corresponding action container
     */
    public String switchOff(String label) {
        // Switching off always sends a timer of 0.
        return setOnOffState(EPOSDevicesStates.OnOffState.OFF, label, 0);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands){
        List<DeviceState> statesToSet = new ArrayList<>();

        if(commands == null || commands.size() == 0) return statesToSet;

        DeviceState timerState = null;
        DeviceState onOffState = null;

        Command command = commands.get(0);

        // Parameterless on and onWithInternalTimer are both predicted as ON; unknown command names
        // produce no states.
        if(command.getParameters() == null || command.getParameters().size() == 0) {
            if("on".equals(command.getCommandName()) || "onWithInternalTimer".equals(command.getCommandName())) {
                onOffState = new DeviceState();
                onOffState.setName("core:OnOffState");
                onOffState.setType(CommandParameter.Type.STRING);
                onOffState.setValue("on");

            }else if("off".equals(command.getCommandName())) {
                onOffState = new DeviceState();
                onOffState.setName("core:OnOffState");
                onOffState.setType(CommandParameter.Type.STRING);
                onOffState.setValue("off");
            }

        }else {
            // onWithTimer also records its first parameter under the command name "onWithTimer",
            // which getTimerForAction reads back.
            if("onWithTimer".equals(command.getCommandName())) {
                onOffState = new DeviceState();
                onOffState.setName("core:OnOffState");
                onOffState.setType(CommandParameter.Type.STRING);
                onOffState.setValue("on");

                timerState = new DeviceState();
                timerState.setName("onWithTimer");
                timerState.setType(command.getParameters().get(0).getType());
                timerState.setValue(command.getParameters().get(0).getValue());

            } else if("setOnOff".equals(command.getCommandName())) {
                onOffState = new DeviceState();
                onOffState.setName("core:OnOffState");
                onOffState.setType(CommandParameter.Type.STRING);
                // setOnOff copies its first parameter, such as "on" or "off", into the state as it
                // stands.
                onOffState.setValue(command.getParameters().get(0).getValue());

            }
        }

        if(onOffState != null) {
            statesToSet.add(onOffState);
        }

        if(timerState != null) {
            statesToSet.add(timerState);
        }

        return  statesToSet;
    }

}
