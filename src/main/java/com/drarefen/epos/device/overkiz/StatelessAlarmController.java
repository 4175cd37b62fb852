/*
 * Maps alarm commands to a predicted active-zones state, reads the zones back and sends alarm
 * commands. getStateFromCommandList fills the single core:ActiveZonesState that getCurrentZones
 * and getZonesFromAction read. getAction decides which command list may become an Action at all.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StatelessAlarmController extends Device {

    public StatelessAlarmController(JSONObject json) {
        super(json);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {

        List<DeviceState> result = new ArrayList<>();

        if (commands == null || commands.size() == 0) {
            return result;
        }

        DeviceState deviceState = null;
        Command command = commands.get(0);

        if ("alarmOff".equals(command.getCommandName())) {

            // No Extra Command, build the new State accordingly

            deviceState = new DeviceState();
            deviceState.setName("core:ActiveZonesState");
            deviceState.setType(CommandParameter.Type.STRING);
            // An empty string stands for no active zone, the same value the zone getters return
            // when no state exists.
            deviceState.setValue("");

        } else if ("alarmZoneOn".equals(command.getCommandName())) {

            // Only a single alarmZone parameter, build the new State accordingly

            if (command.getParameters() != null && command.getParameters().size() > 0) {
                deviceState = new DeviceState();
                deviceState.setName("core:ActiveZonesState");
                // The zone list is copied verbatim from the first parameter, keeping that
                // parameter's type.
                deviceState.setType(command.getParameters().get(0).getType());
                deviceState.setValue(command.getParameters().get(0).getValue());
            }

        } else if ("alarmOn".equals(command.getCommandName())) {

            // No parameter: assume zones a, b and c are active

            deviceState = new DeviceState();
            deviceState.setName("core:ActiveZonesState");
            deviceState.setType(CommandParameter.Type.STRING);
            deviceState.setValue("a,b,c");
        }

        if (deviceState != null) {
            result.add(deviceState);
        }
        return result;
    }

    // Public API

    public String setAlarmState(String state, String zone, String label) {
        Command command = DeviceCommandUtils.getCommandForAlarmState(state, zone);
        return this.applyWithCommand(command, label, false);
    }

    public String getCurrentZones() {
        return getCurrentZonesFromState(this.findStateWithName("core:ActiveZonesState"));
    }

    /**
     * A missing state also reads as "", so callers cannot tell "no zones active" from "no state
     * yet".
     */
    public static String getCurrentZonesFromState(DeviceState state) {
        if (state == null) {
            return "";
        }

        return state.getValue();
    }

    public String getZonesFromAction(Action action) {

        if (action == null) {
            return "";
        }

        // The first state whose name matches ignoring case wins. Otherwise "" is returned.
        for (DeviceState state : this.getStateFromAction(action)) {
            if (state.getName().equalsIgnoreCase("core:ActiveZonesState")) {
                return getCurrentZonesFromState(state);
            }
        }

        return "";
    }

    @Override
    public Action getAction(List<Command> commands) {
        if (commands != null && commands.size() >= 1) {

            Command command = commands.get(0);
            if (command == null || "my".equalsIgnoreCase(command.getCommandName())) {
                return null;
            }

            Action action = new Action(getDeviceUrl());
            action.addCommand(command);
            return action;
        }

        return null;
    }

}
