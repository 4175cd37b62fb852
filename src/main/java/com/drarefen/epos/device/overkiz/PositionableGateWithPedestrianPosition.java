package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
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
 * This device can have the following controllables :
 *
 * <br>io:GateOpenerIOComponent<br>
 * <br>io:SlidingGateOpenerIOComponent<br>
 *
 */
public class PositionableGateWithPedestrianPosition extends Device {
    public static final Class<PositionableGateWithPedestrianPosition> TAG = PositionableGateWithPedestrianPosition.class;

    public PositionableGateWithPedestrianPosition(JSONObject source) {
        super(source);
    }

    /**
     * @return {@link EPOSDevicesStates.PortalStates}
     */
    public EPOSDevicesStates.PortalStates getCurrentGateState() {
        // The closure-or-pedestrian state takes precedence; the open/closed pedestrian state is
        // read only when the first state is absent, not when it is present but undecodable.
        DeviceState state = findStateWithName("core:ClosureOrPedestrianPositionState");
        if (state != null) {
            return getGateStateFromState(state);
        } else {
            return getGateStateFromState(findStateWithName("core:OpenClosedPedestrianState"));
        }
    }

    /**
     * Extract the state of the gate from the event of a provided action
     *
     * @param act action to extract the state from
     * @return {@link EPOSDevicesStates.PortalStates#CLOSE}, {@link EPOSDevicesStates.PortalStates#OPEN} or {@link EPOSDevicesStates.PortalStates#PEDESTRIAN}  if the state was found, otherwise UNKNOWN
     */
    public EPOSDevicesStates.PortalStates getClosurePositionFromAction(Action act) {
        if (act == null) {
            return EPOSDevicesStates.PortalStates.UNKNOWN;
        }
        // Three state names are accepted and the first one found in the action order is returned,
        // so an action with several of them is decided by its order.
        for (DeviceState state : getStateFromAction(act)) {
            if (state.getName().equalsIgnoreCase("core:ClosureOrPedestrianPositionState")) {
                return getGateStateFromState(state);
            } else if (state.getName().equalsIgnoreCase("core:OpenClosedState")) {
                return getGateStateFromState(state);
            } else if (state.getName().equalsIgnoreCase("core:OpenClosedPedestrianState")) {
                return getGateStateFromState(state);
            }
        }
        return EPOSDevicesStates.PortalStates.UNKNOWN;
    }

    /**
     * Extract a state of the device from the given deviceState
     *
     * @param state {@link DeviceState} with the state to use
     * @return the matching portal state, UNKNOWN otherwise
     */
    public static EPOSDevicesStates.PortalStates getGateStateFromState(DeviceState state) {
        // Named values are checked first; only a value that is none of pedestrian, unknown, closed
        // or open is read as a number.
        if (state != null) {
            // Relying on the state value
            if ("pedestrian".equalsIgnoreCase(state.getValue())) {
                return EPOSDevicesStates.PortalStates.PEDESTRIAN;
            } else if ("unknown".equalsIgnoreCase(state.getValue())) {
                return EPOSDevicesStates.PortalStates.UNKNOWN;
            } else if ("closed".equalsIgnoreCase(state.getValue())) {
                return EPOSDevicesStates.PortalStates.CLOSE;
            } else if ("open".equalsIgnoreCase(state.getValue())) {
                return EPOSDevicesStates.PortalStates.OPEN;
            } else {
                // Relying on the exact value
                int closure = getValueForDeviceStateValue(state);
                // Numerically 0 maps to OPEN and 100 to CLOSE; any position in between, such as
                // 50, is reported as UNKNOWN rather than PEDESTRIAN.
                if (closure == 0) {
                    return EPOSDevicesStates.PortalStates.OPEN;
                } else if (closure == 100) {
                    return EPOSDevicesStates.PortalStates.CLOSE;
                } else {
                    return EPOSDevicesStates.PortalStates.UNKNOWN;
                }
            }
        }
        return EPOSDevicesStates.PortalStates.UNKNOWN;
    }

    /**
     * Open the gate.
     *
     * @return null when no error occurs
     */
    public String openGate(String label) {
        // Same as openGate(label, false), so the app queue is used.
        return openGate(label, false);
    }

    /**
     * Open the gate.
     *
     * @param mightWaitFeedBack boolean to not use the app queue
     *
     * @return null when no error occurs
     */
    public String openGate(String label, boolean mightWaitFeedBack) {
        return applyWithCommand(DeviceCommandUtils.getCommandForState(EPOSDevicesStates.PortalStates.OPEN), label, mightWaitFeedBack);
    }

    /**
     * Close the gate.
     *
     * @return null when no error occurs
     */
    public String closeGate(String label) {
        return closeGate(label, false);
    }

    /**
     * Close the gate.
     *
     * @param mightWaitFeedBack boolean to not use the app queue
     *
     * @return null when no error occurs
     */
    public String closeGate(String label, boolean mightWaitFeedBack) {
        return applyWithCommand(DeviceCommandUtils.getCommandForState(EPOSDevicesStates.PortalStates.CLOSE), label, mightWaitFeedBack);
    }

    /**
     * Open the pedestrian.
     *
     * @return null when no error occurs
     */
    public String openPedestrian(String label) {
        return openPedestrian(label, false);
    }

    /**
     * Open the pedestrian.
     *
     * @param mightWaitFeedBack boolean to not use the app queue
     *
     * @return null when no error occurs
     */
    public String openPedestrian(String label, boolean mightWaitFeedBack) {
        return applyWithCommand(DeviceCommandUtils.getCommandForState(EPOSDevicesStates.PortalStates.PEDESTRIAN), label, mightWaitFeedBack);
    }

    /**
     * Apply goToMemorizedPosition command.
     *
     * @return null if no error occurs
     */
    public String goToMemorizedPosition(String label) {
        // Always sent with the flag false.
        return applyWithCommand(DeviceCommandUtils.getMyCommand(), label, false);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        List<DeviceState> result = new ArrayList<>();
        if (commandList == null || commandList.size() == 0) {
            return result;
        }
        Command cmd = commandList.get(0);
        DeviceState state = null;
        // Parameterless close, open and setPedestrianPosition predict a fixed value; with
        // parameters only setClosureOrPedestrianPosition is mapped, copying the first parameter's
        // type and value.
        if (cmd.getParameters() == null || cmd.getParameters().size() == 0) {
            if ("close".equals(cmd.getCommandName())) {
                state = new DeviceState();
                state.setName("core:OpenClosedPedestrianState");
                state.setType(CommandParameter.Type.STRING);
                // The value is the enum's toString, so getGateStateFromState decodes it back only
                // if that text matches "closed" or "open" ignoring case.
                state.setValue(EPOSDevicesStates.PortalStates.CLOSE.toString());
            } else if ("open".equals(cmd.getCommandName())) {
                state = new DeviceState();
                state.setName("core:OpenClosedPedestrianState");
                // The open prediction is tagged INTEGER while its value is the OPEN enum's text.
                state.setType(CommandParameter.Type.INTEGER);
                state.setValue(EPOSDevicesStates.PortalStates.OPEN.toString());
            } else if ("setPedestrianPosition".equals(cmd.getCommandName())) {
                state = new DeviceState();
                state.setName("core:OpenClosedPedestrianState");
                state.setType(CommandParameter.Type.STRING);
                state.setValue("pedestrian");
            }
        } else {
            if ("setClosureOrPedestrianPosition".equals(cmd.getCommandName())) {
                state = new DeviceState();
                state.setName("core:OpenClosedPedestrianState");
                // A numeric parameter such as 100 is later decoded as CLOSE and 0 as OPEN by
                // getGateStateFromState.
                state.setType(cmd.getParameters().get(0).getType());
                state.setValue(cmd.getParameters().get(0).getValue());
            }
        }
        if (state != null) {
            result.add(state);
        }
        return result;
    }

    @Override
    public List<String> getAssociatedControllables() {
        List<String> controllables = Arrays.asList("io:GateOpenerIOComponent", "io:SlidingGateOpenerIOComponent");
        // Both controllables are returned only when this device's own controllable is one of them;
        // any other controllable gets an empty list.
        if (controllables.contains(getControllable())) {
            return controllables;
        } else {
            return Collections.emptyList();
        }
    }
}
