/*
 * Swinging gate that is sent open and close commands, reports its state and filters command lists
 * into the actions it accepts. The state comes first from a contact sensor whose URL is stored
 * under deviceURL in the gate's JSON metadata and looked up through the DeviceManager singleton.
 * Otherwise it comes from core:OpenClosedState on YOKIS devices. getAction accepts one open,
 * close, stop (YOKIS only) or setClosure 0/100 command and returns null for anything else.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Protocol;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class OpenCloseSwingingGate extends Device {

    public OpenCloseSwingingGate(JSONObject json) {
        super(json);
    }

    public String closeGate(String label) {
        Command command = DeviceCommandUtils.getCloseCommand();
        return applyWithCommand(command, label, false);
    }

    public String openGate(String label) {
        Command command = DeviceCommandUtils.getOpenCommand();
        return applyWithCommand(command, label, false);
    }

    public EPOSDevicesStates.OpenCloseStates getOpenCloseState() {
        // a linked contact sensor, referenced in the metadata, takes precedence
        if (getMetadata().length() > 0) {
            String metaDataContactSensor = null;
            try {
                // If the metadata is not valid JSON, the exception is caught. If the URL does not
                // resolve to a ContactSensor, it is ignored. In both cases control falls through
                // to the YOKIS check.
                metaDataContactSensor = new JSONObject(getMetadata()).optString("deviceURL");
                Device device = DeviceManager.getInstance().getDeviceByUrl(metaDataContactSensor);
                if (device instanceof ContactSensor) {
                    ContactSensor contactSensor = (ContactSensor) device;
                    // When a contact sensor is found, its isOpen alone chooses OPEN or CLOSE, so
                    // this branch never returns UNKNOWN.
                    if (contactSensor.isOpen()) {
                        return EPOSDevicesStates.OpenCloseStates.OPEN;
                    } else {
                        return EPOSDevicesStates.OpenCloseStates.CLOSE;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without a usable sensor, only YOKIS devices read core:OpenClosedState. "open" and
        // "closed" map exactly; other values and other protocols give UNKNOWN.
        if (isProtocol(Protocol.YOKIS)) {
            DeviceState openCloseState = findStateWithName("core:OpenClosedState");
            if (openCloseState != null) {
                if (openCloseState.getValue().equals("open")) {
                    return EPOSDevicesStates.OpenCloseStates.OPEN;
                } else if (openCloseState.getValue().equals("closed")) {
                    return EPOSDevicesStates.OpenCloseStates.CLOSE;
                } else {
                    return EPOSDevicesStates.OpenCloseStates.UNKNOWN;
                }
            }
        }
        return EPOSDevicesStates.OpenCloseStates.UNKNOWN;
    }

    @Override
    public Action getAction(List<Command> commands) {
        // Only a list of exactly one non-null command can become an action; for example, [open,
        // close] returns null.
        if (commands == null || commands.size() != 1) {
            return null;
        }
        Action action = null;
        Command command = commands.get(0);
        if (command == null) {
            return null;
        }
        List<CommandParameter> parameters = command.getParameters();

        // open and close pass through unchanged, in any letter case, on every protocol.
        if ("open".equalsIgnoreCase(command.getCommandName()) || "close".equalsIgnoreCase(command.getCommandName())) {
            action = new Action(getDeviceUrl());
            action.addCommand(command);
        } else if (isProtocol(Protocol.YOKIS) && "stop".equalsIgnoreCase(command.getCommandName())) {
            action = new Action(getDeviceUrl());
            action.addCommand(command);
        } else if ("setClosure".equalsIgnoreCase(command.getCommandName()) && parameters != null && parameters.size() == 1) {
            CommandParameter parameter = parameters.get(0);
            if ("0".equalsIgnoreCase(parameter.getValue())) {
                action = new Action(getDeviceUrl());
                Command newCommand = new Command();
                newCommand.setCommandName("up");
                action.addCommand(newCommand);
            } else if ("100".equalsIgnoreCase(parameter.getValue())) {
                action = new Action(getDeviceUrl());
                Command newCommand = new Command();
                newCommand.setCommandName("down");
                action.addCommand(newCommand);
            }
        }

        return action;
    }

    /**
     * Derives no states from commands and always returns an empty list.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        return Collections.emptyList();
    }
}
