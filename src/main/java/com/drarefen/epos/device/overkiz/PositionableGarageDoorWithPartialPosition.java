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
import java.util.List;

import org.json.JSONObject;

/**
 * Corresponding controllables:
 * <ul>
 * <li>io:DiscreteGarageOpenerWithPartialPositionIOComponent</li>
 * <li>io:SlidingDiscreteGarageOpenerWithPartialPositionIOComponent</li>
 * </ul>
 */
public class PositionableGarageDoorWithPartialPosition extends Device {

    public PositionableGarageDoorWithPartialPosition(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * get the current garage door state
     *
     * @return the current garage door state as EPOSDevicesStates.PortalStates
     */
    public EPOSDevicesStates.PortalStates getCurrentState() {
        return getStateFromState(findStateWithName("core:OpenClosedPartialState"));
    }

    /**
     * Extract OpenClosedState or OpenClosedPartialState event from an action
     *
     * @param act action to extract the state from
     * @return UNKNOWN if not found, the state otherwise
     */
    public EPOSDevicesStates.PortalStates getOpenClosedPartialStateFromAction(Action act) {
        if (act == null) {
            return EPOSDevicesStates.PortalStates.UNKNOWN;
        }
        // The first matching state in the action wins, whether it is the plain or the partial
        // open/closed state; both are decoded by the same value mapping.
        for (DeviceState state : getStateFromAction(act)) {
            if (state.getName().equalsIgnoreCase("core:OpenClosedState")) {
                return getStateFromState(state);
            } else if (state.getName().equalsIgnoreCase("core:OpenClosedPartialState")) {
                return getStateFromState(state);
            }
        }
        return EPOSDevicesStates.PortalStates.UNKNOWN;
    }

    /**
     * Extract the state from the deviceState
     * @param state device state to extract the state from
     *
     * @return UNKNOWN if no state was recovered, otherwise one of EPOSDevicesStates.PortalStates
     */
    public static EPOSDevicesStates.PortalStates getStateFromState(DeviceState state) {
        // Values are matched case-insensitively; any other value, including null, falls through to
        // UNKNOWN.
        if (state != null) {
            if ("open".equalsIgnoreCase(state.getValue())) {
                return EPOSDevicesStates.PortalStates.OPEN;
            }
            if ("closed".equalsIgnoreCase(state.getValue())) {
                return EPOSDevicesStates.PortalStates.CLOSE;
            }
            if ("partial".equalsIgnoreCase(state.getValue())) {
                return EPOSDevicesStates.PortalStates.PARTIAL;
            }
        }
        return EPOSDevicesStates.PortalStates.UNKNOWN;
    }

    /**
     * The reversed flag is passed on unchanged, so callers choose between the default and the
     * reversed command for the controllable.
     */
    public String setState(EPOSDevicesStates.PortalStates state, String label, boolean reversed) {
        return applyWithCommand(DeviceCommandUtils.getCommandForState(state), label, reversed);
    }

    /**
     * Open control
     * @param label The label of the execution
     * @param reversed true to use the reversed command, false to use default command for the current controllable
     *
     * @return non null if an error occured
     */
    public String open(String label, boolean reversed) {
        return applyWithCommand(DeviceCommandUtils.getCommandForState(EPOSDevicesStates.PortalStates.OPEN), label, reversed);
    }

    /**
     * Close control
     * @param label The label of the execution
     * @param reversed true to use the reversed command, false to use default command for the current controllable
     *
     * @return non null if an error occured
     */
    public String close(String label, boolean reversed) {
        return applyWithCommand(DeviceCommandUtils.getCommandForState(EPOSDevicesStates.PortalStates.CLOSE), label, reversed);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        List<DeviceState> stateList = new ArrayList<>();
        // An empty or null list yields an empty list; only the first command is read, so later
        // commands in a batch never affect the predicted state.
        if (commandList == null || commandList.size() == 0) {
            return stateList;
        }
        Command command = commandList.get(0);
        // Any command carrying parameters yields no prediction here, since only the parameterless
        // close, down, open, up and partialPosition commands map to a state.
        if (command.getParameters() != null && command.getParameters().size() != 0) {
            return stateList;
        }
        DeviceState state = null;
        // "close" and "down" both predict closed and "open" and "up" both predict open, and the
        // prediction is always written as core:OpenClosedPartialState so that getCurrentState
        // reads it back.
        if ("close".equals(command.getCommandName()) || "down".equals(command.getCommandName())) {
            state = new DeviceState("core:OpenClosedPartialState", CommandParameter.Type.STRING, "closed");
        } else if ("open".equals(command.getCommandName()) || "up".equals(command.getCommandName())) {
            state = new DeviceState("core:OpenClosedPartialState", CommandParameter.Type.STRING, "open");
        } else if ("partialPosition".equals(command.getCommandName())) {
            state = new DeviceState("core:OpenClosedPartialState", CommandParameter.Type.STRING, "partial");
        }
        // An unrecognised command name leaves state null and the result stays empty rather than
        // holding an UNKNOWN entry.
        if (state != null) {
            stateList.add(state);
        }
        return stateList;
    }

    @Override
    public List<String> getAssociatedControllables() {
        return Arrays.asList("io:DiscreteGarageOpenerWithPartialPositionIOComponent",
                "io:SlidingDiscreteGarageOpenerWithPartialPositionIOComponent");
    }
}
