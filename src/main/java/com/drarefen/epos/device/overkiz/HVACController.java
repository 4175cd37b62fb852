package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * HVAC controller that reads and sets the knx HVAC mode; no states are predicted from commands.
 */
public class HVACController extends Device {
    /**
     * Instantiates a new Device.
     *
     * @param configuration the JSON configuration of the device
     */
    public HVACController(JSONObject configuration) {
        super(configuration);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        // Immutable empty list; callers must not add to it.
        return Collections.emptyList();
    }

    /**
     * Sets the hvac mode.
     *
     * @param hvacModeState the hvac mode state
     * @param label         The label of the execution
     * @return the string
     */
    public String setHVACMode(EPOSDevicesStates.HVACModeState hvacModeState, String label) {
        Command command = DeviceCommandUtils.getCommandForSetHVACModeState(hvacModeState);
        return applyWithCommand(command, label, false);
    }

    /**
     * Gets hvac mode.
     *
     * @return the hvac mode
     */
    public EPOSDevicesStates.HVACModeState getHVACMode() {
        DeviceState deviceState = findStateWithName("knx:HVACModeState");
        if (deviceState != null) {
            // Mapping of unrecognised text is left to HVACModeState.fromString; only a missing
            // state is UNKNOWN here.
            return EPOSDevicesStates.HVACModeState.fromString(deviceState.getValue());
        } else {
            return EPOSDevicesStates.HVACModeState.UNKNOWN;
        }
    }
}
