/*
 * Drives an on/off heater through the RTSDevice base. switchOn and switchOff send the on and off
 * commands from DeviceCommandUtils. getAction screens a single incoming command: recognised
 * movement and on/off names pass through unchanged, and closure values of 0 or 100 are rewritten
 * as "up" or "down".
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;

import java.util.List;

import org.json.JSONObject;

public class StatelessExteriorHeating extends RTSDevice {

    public StatelessExteriorHeating(JSONObject json) {
        super(json);
    }

    public String switchOn(String label) {
        Command command = DeviceCommandUtils.getOnCommand();
        return this.applyWithCommand(command, label, false);
    }

    public String switchOff(String label) {
        Command command = DeviceCommandUtils.getOffCommand();
        return this.applyWithCommand(command, label, false);
    }

    @Override
    public Action getAction(List<Command> commands) {
        if (commands == null || commands.size() != 1) {
            return null;
        }

        Command command = commands.get(0);
        if (command == null) {
            return null;
        }

        List<CommandParameter> parameters = command.getParameters();

        Action action = null;
        // The three name groups are matched ignoring case. Each wraps the original command,
        // parameters included, unchanged into a new Action for this device.
        if ("up".equalsIgnoreCase(command.getCommandName())
                || "open".equalsIgnoreCase(command.getCommandName())) {
            action = new Action(getDeviceUrl());
            action.addCommand(command);
        } else if ("down".equalsIgnoreCase(command.getCommandName())
                || "close".equalsIgnoreCase(command.getCommandName())) {
            action = new Action(getDeviceUrl());
            action.addCommand(command);
        } else if ("my".equalsIgnoreCase(command.getCommandName())
                || "on".equalsIgnoreCase(command.getCommandName())
                || "off".equalsIgnoreCase(command.getCommandName())) {
            action = new Action(getDeviceUrl());
            action.addCommand(command);
        } else if ("setClosure".equalsIgnoreCase(command.getCommandName())
                && parameters != null && parameters.size() == 1) {
            CommandParameter firstParam = parameters.get(0);
            if ("0".equalsIgnoreCase(firstParam.getValue())) {
                action = new Action(getDeviceUrl());
                Command commandUp = new Command();
                commandUp.setCommandName("up");
                action.addCommand(commandUp);
            } else if ("100".equalsIgnoreCase(firstParam.getValue())) {
                action = new Action(getDeviceUrl());
                Command commandDown = new Command();
                commandDown.setCommandName("down");
                action.addCommand(commandDown);
            }
        }

        return action;
    }

}
