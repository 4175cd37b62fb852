/*
 * Reads a three-position window handle: its direction state is mapped case-insensitively to a
 * WindowHandleState, the same state name is reported as the history state, and command lists never
 * yield predicted states.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ThreeWayWindowHandle extends Sensor {

    /**
     * Also the name read by currentHandleState, so history and the current value come from one
     * state.
     */
    public static final String HISTORY_STATE = "core:ThreeWayHandleDirectionState";

    public ThreeWayWindowHandle(JSONObject device) {
        super(device);
    }

    @Override
    public String getHistoryState() {
        return HISTORY_STATE;
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> actionCommands) {
        // Always an empty, immutable list, since no command maps to a predicted handle state.
        return Collections.emptyList();
    }

    /**
     * Only "tilt", "open" and "closed" are recognised, in any case; a missing state, a null value
     * or other text gives UNKNOWN.
     */
    public EPOSDevicesStates.WindowHandleState currentHandleState() {
        final DeviceState state = findStateWithName("core:ThreeWayHandleDirectionState");
        if (state != null) {
            final String value = state.getValue();
            if (value != null) {
                if (value.equalsIgnoreCase("tilt")) {
                    return EPOSDevicesStates.WindowHandleState.TILTED;
                } else if (value.equalsIgnoreCase("open")) {
                    return EPOSDevicesStates.WindowHandleState.OPENED;
                } else if (value.equalsIgnoreCase("closed")) {
                    return EPOSDevicesStates.WindowHandleState.CLOSED;
                }
            }
        }
        return EPOSDevicesStates.WindowHandleState.UNKNOWN;
    }
}
