/*
 * Represents a ventilation transfer unit whose air transfer is set through a ventilation position
 * command and read from core:AirTransferState, either among the device's current states or among
 * the states derived from an Action. getStateFromCommandList predicts that state from a
 * setAirDemand command.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VentilationTransfer extends Device {

    public VentilationTransfer(JSONObject json) {
        super(json);
    }

    /**
     * Returns -1 for a null action or when no core:AirTransferState is found, whereas
     * getAirTransferFromState returns 0 for a null state.
     */
    public int getAirTransferFromAction(final Action action) {
        if (action == null)
            return -1;
        final List<DeviceState> deviceStates = getStateFromAction(action);
        for (DeviceState state : deviceStates) {
            if (state.getName().equalsIgnoreCase("core:AirTransferState")) {
                return getAirTransferFromState(state);
            }
        }
        return -1;
    }

    public int getCurrentAirTransferState() {
        return getAirTransferFromState(findStateWithName("core:AirTransferState"));
    }

    /**
     * Examines only the first command. A setAirDemand with at least one parameter becomes a
     * core:AirTransferState carrying that parameter's type and value; any other command, or a
     * command without parameters, gives an empty list.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(final List<Command> commands) {
        final List<DeviceState> deviceStates = new ArrayList<>();
        if (commands == null || commands.size() == 0) {
            return deviceStates;
        }

        final Command command = commands.get(0);
        if (command.getParameters() == null || command.getParameters().size() == 0) {
            return deviceStates;
        }

        final CommandParameter parameter = command.getParameters().get(0);

        DeviceState state = null;
        if ("setAirDemand".equals(command.getCommandName())) {
            state = new DeviceState();
            state.setName("core:AirTransferState");
            state.setType(parameter.getType());
            state.setValue(parameter.getValue());
        }

        if (state != null) {
            deviceStates.add(state);
        }
        return deviceStates;
    }

    /**
     * Sends the value through the same ventilation command builder the inlet and outlet classes
     * use.
     */
    public String setPosition(final int value, final String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForVentilation(value), label, false);
    }

    /**
     * A null state maps to 0; any other state is converted by getExactDeviceStateValue.
     */
    public static int getAirTransferFromState(DeviceState state) {
        if (state == null)
            return 0;
        return getExactDeviceStateValue(state);
    }
}
