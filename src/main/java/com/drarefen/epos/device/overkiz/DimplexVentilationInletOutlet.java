/*
 * Maps the ventilation device's command lists and reported states onto DimplexVentilationState
 * values, and sends state changes. getStateFromCommandList turns a command list into DeviceState
 * entries. An "auto" first command yields an "auto" state. When a second command carries
 * parameters, it also yields an "inc" or "dec" state holding that parameter's type and value.
 * getDimplexStateFromAction runs an action through getStateFromAction and hands the first inc or
 * dec entry to getDimplexStateFromState, which turns the value string into a speed or mode.
 * setState goes the other way, building commands from a state through DeviceCommandUtils.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.DimplexVentilationState;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DimplexVentilationInletOutlet extends Device {

    public DimplexVentilationInletOutlet(JSONObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Fewer than two states count as STATE_AUTO. With two or more, the first inc or dec entry
     * decides, and none found gives UNKNOWN. Names are matched ignoring case here, but
     * getDimplexStateFromState compares them exactly, so a name such as "INC" passes this loop yet
     * comes back UNKNOWN.
     */
    public DimplexVentilationState getDimplexStateFromAction(Action action) {
        if (action == null) {
            return DimplexVentilationState.UNKNOWN;
        }
        List<DeviceState> deviceStates = getStateFromAction(action);
        if (deviceStates.size() < 2) {
            return DimplexVentilationState.STATE_AUTO;
        }
        for (DeviceState deviceState : deviceStates) {
            if (deviceState.getName().equalsIgnoreCase("inc")) {
                return getDimplexStateFromState(deviceState);
            } else if (deviceState.getName().equalsIgnoreCase("dec")) {
                return getDimplexStateFromState(deviceState);
            }
        }
        return DimplexVentilationState.UNKNOWN;
    }

    public DimplexVentilationState getDimplexStateFromState(DeviceState deviceState) {
        if (deviceState == null) {
            return DimplexVentilationState.UNKNOWN;
        }
        String stateName = deviceState.getName();
        String stateValue = deviceState.getValue();

        // For "inc", values "1" to "4" map through an index 0 to 3 onto STATE_ONE to STATE_FOUR;
        // for example "3" gives index 2 and so STATE_THREE. Any other value keeps -1 and falls
        // through to UNKNOWN.
        if (stateName.equals("inc")) {
            int stateIntValue = -1;
            switch (stateValue) {
                case "1":
                    stateIntValue = 0;
                    break;
                case "2":
                    stateIntValue = 1;
                    break;
                case "3":
                    stateIntValue = 2;
                    break;
                case "4":
                    stateIntValue = 3;
                    break;
            }
            if (stateIntValue == 0) {
                return DimplexVentilationState.STATE_ONE;
            } else if (stateIntValue == 1) {
                return DimplexVentilationState.STATE_TWO;
            } else if (stateIntValue == 2) {
                return DimplexVentilationState.STATE_THREE;
            } else if (stateIntValue == 3) {
                return DimplexVentilationState.STATE_FOUR;
            }
        } else if (stateName.equals("dec")) {
            int stateIntValue = -1;

            switch (stateValue) {
                case "1":
                    stateIntValue = 0;
                    break;
                case "2":
                    stateIntValue = 1;
                    break;
                case "3":
                    stateIntValue = 2;
                    break;
            }

            if (stateIntValue == 0) {
                return DimplexVentilationState.STATE_OFF;
            } else if (stateIntValue == 1) {
                return DimplexVentilationState.STATE_EXHAUST;
            } else if (stateIntValue == 2) {
                return DimplexVentilationState.STATE_SUPPLY;
            }
        }
        return DimplexVentilationState.UNKNOWN;
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> deviceStates = new ArrayList<>();

        if (commands == null || commands.size() == 0) {
            return deviceStates;
        }
        // The first command decides the mode, and the second, if present, carries the inc or dec
        // setting.
        Command command = commands.get(0);
        Command commandInc = null;
        if (commands.size() > 1) {
            commandInc = commands.get(1);
        }

        if ("auto".equals(command.getCommandName())) {
            DeviceState state = new DeviceState();
            state.setName("auto");
            deviceStates.add(state);

            // The setting state is added only when the second command has at least one parameter,
            // and only that first parameter's type and value are copied. A second command named
            // neither inc nor dec still adds a state, with no name set by this code.
            if (commandInc != null && commandInc.getParameters() != null && !commandInc.getParameters().isEmpty()) {
                DeviceState deviceState = new DeviceState();
                if (commandInc.getCommandName().equals("inc")) {
                    deviceState.setName("inc");
                } else if (commandInc.getCommandName().equals("dec")) {
                    deviceState.setName("dec");
                }
                com.drarefen.epos.models.CommandParameter parameter = commandInc.getParameters().get(0);
                deviceState.setType(parameter.getType());
                deviceState.setValue(parameter.getValue());
                deviceStates.add(deviceState);
            }
        }
        // A first command other than "auto" gives an empty list, whatever follows it.
        return deviceStates;
    }

    /**
     * Returns whatever applyWithCommand returns for the commands built from the state, with the
     * workflow flag false.
     */
    public String setState(DimplexVentilationState state, String label) {
        List<Command> command = DeviceCommandUtils.getCommandForDimplexVentilation(state);
        return applyWithCommand(command, label, false);
    }
}
