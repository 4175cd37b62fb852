/*
 * Reads and sets the on/off state of an exterior heating device. Command lists convert to a
 * core:OnOffState entry only for parameterless "on" or "off" commands. Both the current state and
 * the state carried by an action are read from an entry of that name and parsed by
 * OnOffState.fromString. switchOn and switchOff send the matching command built by
 * DeviceCommandUtils.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.DeviceStateCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DiscreteExteriorHeating extends Device {
    public DiscreteExteriorHeating(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> deviceStates = new ArrayList<>();

        if (commands == null || commands.size() == 0) {
            return deviceStates;
        }
        Command command = commands.get(0);

        DeviceState deviceState = null;

        // A command carrying any parameters, or with any name other than "on" or "off", yields an
        // empty list rather than a state.
        if (command.getParameters() == null || command.getParameters().size() == 0) {
            if ("on".equals(command.getCommandName())) {
                deviceState = DeviceStateCommandUtils.getOnOffState(true);
            } else if ("off".equals(command.getCommandName())) {
                deviceState = DeviceStateCommandUtils.getOnOffState(false);
            }
        }

        if (deviceState != null) {
            deviceStates.add(deviceState);
        }
        return deviceStates;
    }

    /**
     * get on/off state of the device
     *
     * @return the current on/off state, UNKNOWN if not available
     */
    public OnOffState getCurrentOnOffState() {
        DeviceState onOffDeviceState = findStateWithName("core:OnOffState");
        return getOnOffStateFromState(onOffDeviceState);
    }

    private static OnOffState getOnOffStateFromState(DeviceState deviceState) {
        // A null state gives UNKNOWN. The name check is exact, while getOnOffStateFromAction
        // matches ignoring case, so a name that differs only in case passes that loop but yields
        // UNKNOWN here.
        return (deviceState != null && deviceState.getName().equals("core:OnOffState")) ? OnOffState.fromString(deviceState.getValue()) : OnOffState.UNKNOWN;
    }

    public OnOffState getOnOffStateFromAction(Action action) {
        if (action == null) {
            return OnOffState.UNKNOWN;
        }
        List<DeviceState> deviceStates = getStateFromAction(action);
        // Only the first entry named core:OnOffState, ignoring case, is used.
        for (DeviceState deviceState : deviceStates) {
            if (deviceState.getName().equalsIgnoreCase("core:OnOffState")) {
                return getOnOffStateFromState(deviceState);
            }
        }
        return OnOffState.UNKNOWN;
    }

    /**
     * Both switch methods return whatever applyWithCommand returns, with the workflow flag false.
     */
    public String switchOn(String label) {
        Command onCommand = DeviceCommandUtils.getOnCommand();
        return applyWithCommand(onCommand, label, false);
    }

    public String switchOff(String label) {
        Command offCommand = DeviceCommandUtils.getOffCommand();
        return applyWithCommand(offCommand, label, false);
    }
}
