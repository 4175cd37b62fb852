/*
 * Occupancy sensor built on the motion sensor. It reads and predicts core:OccupancyState and
 * treats the value "personInside" as a person being present. getStateFromCommandList turns
 * commands named after that state into predicted states. getOccupancyStateFromAction scans an
 * action's states for that name, which is also the history state.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OccupancySensor extends MotionSensor {
    public static final String HISTORY_STATE = "core:OccupancyState";

    public OccupancySensor(JSONObject json) {
        super(json);
    }

    /**
     * Returns the inherited motion detection result unchanged.
     */
    public Boolean hasDetectedPerson() {
        return super.hasDetectedMotion();
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        List<DeviceState> result = new ArrayList<>();
        if (commandList == null || commandList.size() == 0) {
            return result;
        }

        // Each command named core:OccupancyState (in any letter case) with at least one parameter
        // yields a STRING state holding its first parameter value. Other commands are skipped, and
        // several matching commands give several states.
        for (Command command : commandList) {
            if (command.getParameters() !=null && command.getParameters().size() > 0) {
                if (command.getCommandName().equalsIgnoreCase(HISTORY_STATE)) {
                    DeviceState ds = new DeviceState();
                    ds.setName(HISTORY_STATE);
                    ds.setType(CommandParameter.Type.STRING);
                    ds.setValue(command.getParameters().get(0).getValue());
                    result.add(ds);
                }
            }
        }
        return result;
    }

    /**
     * Boolean form of the occupancy check: true only for "personInside", and false for a null
     * state or any other value.
     */
    private boolean getOccupancyStateFromState(DeviceState occupancyState) {
        if (occupancyState != null) {
            return "personInside".equals(occupancyState.getValue());
        } else {
            return false;
        }
    }

    /**
     * @deprecated use getCurrentOccupancyPersonState() instead
     */
    @Deprecated
    public boolean getCurrentOccupancyState() {
        return getOccupancyStateFromState(findStateWithName(HISTORY_STATE));
    }

    /**
     * Only a missing state gives UNKNOWN here. Any existing value, including null, goes to
     * OccupancyState.fromString, unlike getOccupancyStatesFromState, which hard-codes the
     * PERSON_IN/NO_PERSON split.
     */
    public EPOSDevicesStates.OccupancyState getCurrentOccupancyPersonState() {
        DeviceState occupancyState = findStateWithName(HISTORY_STATE);
        if (occupancyState == null)
            return EPOSDevicesStates.OccupancyState.UNKNOWN;
        return EPOSDevicesStates.OccupancyState.fromString(occupancyState.getValue());
    }

    @Override
    public String getHistoryState() {
        return HISTORY_STATE;
    }

    /**
     * Returns the mapping of the first state whose name matches getHistoryState() ignoring letter
     * case, or UNKNOWN when none does.
     */
    public EPOSDevicesStates.OccupancyState getOccupancyStateFromAction(Action action) {
        for (DeviceState deviceState : getStateFromAction(action)) {
            if (deviceState.getName().equalsIgnoreCase(getHistoryState())) {
                return OccupancySensor.getOccupancyStatesFromState(deviceState);
            }
        }

        return EPOSDevicesStates.OccupancyState.UNKNOWN;
    }

    public static EPOSDevicesStates.OccupancyState getOccupancyStatesFromState(DeviceState state) {
        if (state == null)
            return EPOSDevicesStates.OccupancyState.UNKNOWN;

        // Returns PERSON_IN only when the state value is exactly "personInside"; everything else, as
        // read, is NO_PERSON.
        if ("personInside".equals(state.getValue())) {
            return EPOSDevicesStates.OccupancyState.PERSON_IN;
        } else {
            return EPOSDevicesStates.OccupancyState.NO_PERSON;
        }
    }
}
