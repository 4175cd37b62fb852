package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Floor heating with a read-only needs indicator; no states are predicted from commands.
 */
public class FloorHeating extends Device {
    /**
     * Instantiates a new Device.
     *
     * @param configuration the JSON configuration of the device
     */
    public FloorHeating(JSONObject configuration) {
        super(configuration);
    }

    /**
     * Gets heat cool needs state.
     *
     * @return the heat cool needs state, or -1 if unavailable
     */
    public int getHeatCoolNeedsState() {

        DeviceState state = findStateWithName("sauteripc:HeatCoolNeedsState");

        // -1 marks a missing or non-integer value, so callers can tell it apart from 0.
        int heatCoolNeed = -1;
        if (state != null && state.getValue() != null) {
            try {
                heatCoolNeed = Integer.parseInt(state.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return heatCoolNeed;

    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        return Collections.emptyList();
    }
}
