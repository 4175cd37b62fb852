package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.PortalStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Class extend from {@link Device} which have functions specific for
 * SlidingDiscreteGateWithPedestrianPosition device type
 */
public class SlidingDiscreteGateWithPedestrianPosition extends Device {

    /**
     * Constructor
     *
     * @param jsonObject the device to create
     */
    public SlidingDiscreteGateWithPedestrianPosition(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Get current gate state
     * <p/>
     * <p>
     * States can be open, close or pedestrian.
     * </p>
     *
     * @return the gate state
     */
    public PortalStates getCurrentGateState() {
        DeviceState state = findStateWithName("core:ClosureOrPedestrianPositionState");

        if (null != state) {
            return getGateStateFromState(state);
        } else {
            return getGateStateFromState(findStateWithName("core:OpenClosedPedestrianState"));
        }
    }

    /**
     * Get the state of a discrete closure device state
     *
     * @param action the action
     * @return the current state
     */
    public PortalStates getClosurePositionFromAction(Action action) {
        if (null == action) {
            return PortalStates.UNKNOWN;
        }

        List<DeviceState> stateList = getStateFromAction(action);
        if (null == stateList) {
            return PortalStates.UNKNOWN;
        }

        // Returns the first matching state of either name in list order; there is no preference
        // between the two names here.
        for (DeviceState state : stateList) {
            if (state.getName().equalsIgnoreCase("core:ClosureOrPedestrianPositionState")) {
                return getGateStateFromState(state);
            } else if (state.getName().equalsIgnoreCase("core:OpenClosedPedestrianState")) {
                return getGateStateFromState(state);
            }
        }

        return PortalStates.UNKNOWN;
    }

    /**
     * Get state of gate from a state object
     *
     * @param state the state object
     * @return the state
     */
    public static PortalStates getGateStateFromState(DeviceState state) {
        // Text values are checked first, ignoring case. Any other value is read as a number, where
        // 0 means OPEN, 100 means CLOSE, and anything else means UNKNOWN.
        if (null != state) {
            if ("pedestrian".equalsIgnoreCase(state.getValue())) {
                return PortalStates.PEDESTRIAN;
            } else if ("unknown".equalsIgnoreCase(state.getValue())) {
                return PortalStates.UNKNOWN;
            } else if ("closed".equalsIgnoreCase(state.getValue())) {
                return PortalStates.CLOSE;
            } else if ("open".equalsIgnoreCase(state.getValue())) {
                return PortalStates.OPEN;
            }
            if (getValueForDeviceStateValue(state) == 0) {
                return PortalStates.OPEN;
            } else if (getValueForDeviceStateValue(state) == 100) {
                return PortalStates.CLOSE;
            } else {
                return PortalStates.UNKNOWN;
            }
        } else {
            return PortalStates.UNKNOWN;
        }
    }

    /**
     * Open gate
     *
     * @return the execution id
     */
    public String openGate(String label) {
        // Runs without synchronous execution.
        return openGate(label, false);
    }

    /**
     * Open gate
     *
     * @return the execution id
     */
    public String openGate(String label, boolean syncExecution) {
        Command command = DeviceCommandUtils.getCommandForState(PortalStates.OPEN);

        return applyWithCommand(command, label, syncExecution);
    }

    /**
     * Close the gate
     *
     * @return the execution id
     */
    public String closeGate(String label) {
        return closeGate(label, false);
    }

    /**
     * Close the gate
     *
     * @return the execution id
     */
    public String closeGate(String label, boolean syncExecution) {
        Command command = DeviceCommandUtils.getCommandForState(PortalStates.CLOSE);

        return applyWithCommand(command, label, syncExecution);
    }

    /**
     * Set the gate in pedestrian mode
     *
     * @return the execution id
     */
    public String setPedestrianPosition(String label) {
        return setPedestrianPosition(label, false);
    }

    /**
     * Set the gate in pedestrian mode
     *
     * @return the execution id
     */
    public String setPedestrianPosition(String label, boolean syncExecution) {
        Command command = DeviceCommandUtils.getCommandForState(PortalStates.PEDESTRIAN);

        return applyWithCommand(command, label, syncExecution);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> actionList) {
        List<DeviceState> stateList = new ArrayList<>();
        // if no command on store
        if (null == actionList || 0 == actionList.size()) {
            return stateList;
        }
        DeviceState state = null;
        Command cmd = actionList.get(0);
        // check if there is parameter to share
        if (null == cmd.getParameters() || 0 == cmd.getParameters().size()) {
            if ("close".equals(cmd.getCommandName())) {
                // set a state with field type and value

                state = new DeviceState();
                // Every case writes core:OpenClosedPedestrianState, which
                // getClosurePositionFromAction also accepts.
                state.setName("core:OpenClosedPedestrianState");
                state.setType(CommandParameter.Type.STRING);
                // Stores the enum's string form, which getGateStateFromState must be able to read
                // back through its text checks.
                state.setValue(PortalStates.CLOSE.toString());
            } else if ("open".equals(cmd.getCommandName())) {
                // set a state with field type and value

                state = new DeviceState();
                state.setName("core:OpenClosedPedestrianState");
                state.setType(CommandParameter.Type.STRING);
                state.setValue(PortalStates.OPEN.toString());
            } else if ("setPedestrianPosition".equals(cmd.getCommandName())) {
                // set a state with field type and value
                state = new DeviceState();
                state.setName("core:OpenClosedPedestrianState");
                state.setType(CommandParameter.Type.STRING);
                // Lowercase "pedestrian" matches the text check in getGateStateFromState.
                state.setValue("pedestrian");
            }
        } else if ("setClosureOrPedestrianPosition".equals(cmd.getCommandName())) {
            // set a state with field type and value
            state = new DeviceState();
            state.setName("core:OpenClosedPedestrianState");
            // Copies the type and value of the first parameter, so a value of 0 or 100 is decoded
            // by the numeric branch of getGateStateFromState.
            state.setType(cmd.getParameters().get(0).getType());

            state.setValue(cmd.getParameters().get(0).getValue());
        }

        if (state != null) {
            stateList.add(state);
        }
        return stateList;
    }

    @Override
    public List<String> getAssociatedControllables() {
        // The two gate opener controllables are treated as interchangeable. Any other controllable
        // has no associated list.
        List<String> possibleControllables = Arrays.asList("io:DiscreteGateOpenerIOComponent", "io:SlidingDiscreteGateOpenerIOComponent");

        if (possibleControllables.contains(getControllable()))
            return possibleControllables;
        else
            return Collections.emptyList();
    }

}
