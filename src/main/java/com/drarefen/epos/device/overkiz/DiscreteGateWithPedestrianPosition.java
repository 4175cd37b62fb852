/*
 * Reads the gate state from the core:ClosureOrPedestrianPositionState entry, falling back to
 * core:OpenClosedPedestrianState, and limits the associated controllables to two discrete opener
 * types.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.EPOSDevicesStates.PortalStates;
import com.drarefen.epos.models.DeviceState;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class DiscreteGateWithPedestrianPosition extends PositionableGateWithPedestrianPosition {
    public DiscreteGateWithPedestrianPosition(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public PortalStates getCurrentGateState() {
        DeviceState deviceState = findStateWithName("core:ClosureOrPedestrianPositionState");
        if (deviceState != null) {
            return getGateStateFromState(deviceState);
        } else {
            // When neither state exists, null is passed on to getGateStateFromState.
            deviceState = findStateWithName("core:OpenClosedPedestrianState");
            return getGateStateFromState(deviceState);
        }
    }

    @Override
    public List<String> getAssociatedControllables() {
        List<String> controllables = Arrays.asList("io:DiscreteGateOpenerIOComponent", "io:SlidingDiscreteGateOpenerIOComponent");
        // The device's own controllable must be one of the two names. Then the list of both is
        // returned, otherwise an empty list.
        if (controllables.contains(getControllable())) {
            return controllables;
        }

        return Collections.emptyList();
    }
}
