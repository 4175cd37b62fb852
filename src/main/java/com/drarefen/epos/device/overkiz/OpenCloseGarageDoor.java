/*
 * Garage door that is sent open and close commands and reports whether it is open. The state is
 * read only for YOKIS-protocol devices, from core:OpenClosedState; every other protocol reports
 * UNKNOWN. No states are derived from commands.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Protocol;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class OpenCloseGarageDoor extends Device {

    public OpenCloseGarageDoor(JSONObject json) {
        super(json);
    }

    public String closeDoor(String label) {
        Command command = DeviceCommandUtils.getCloseCommand();
        return applyWithCommand(command, label, false);
    }

    public String openDoor(String label) {
        Command command = DeviceCommandUtils.getOpenCommand();
        return applyWithCommand(command, label, false);
    }

    /**
     * Values are compared exactly: "open" gives OPEN and "closed" gives CLOSE. Any other value, or
     * a missing state, falls through to UNKNOWN.
     */
    public EPOSDevicesStates.OpenCloseStates getOpenCloseState() {
        if (isProtocol(Protocol.YOKIS)) {
            DeviceState openCloseState = findStateWithName("core:OpenClosedState");
            if (openCloseState != null) {
                if (openCloseState.getValue().equals("open")) {
                    return EPOSDevicesStates.OpenCloseStates.OPEN;
                } else if (openCloseState.getValue().equals("closed")) {
                    return EPOSDevicesStates.OpenCloseStates.CLOSE;
                }
            }
        }
        return EPOSDevicesStates.OpenCloseStates.UNKNOWN;
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        return Collections.emptyList();
    }
}
