/*
 * Controls an alarm panel. It sends arm, disarm and partial commands, maps the
 * myfox:AlarmStatusState value to a MyFoxAlarmState, and predicts that state from commands or
 * actions. getStateFromCommandList writes the strings "armed", "disarmed" and "partial", which are
 * exactly the strings getStatusFromState recognises. A predicted state therefore maps back to the
 * same enum value.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class MyFoxAlarmController extends Device {
    public MyFoxAlarmController(JSONObject json) {
        super(json);
    }

    /**
     * arm, disarm and partial each build a command with no parameters. getStateFromCommandList
     * turns each of these into the matching predicted state.
     */
    public String arm(String label) {
        Command command = new Command();
        command.setCommandName("arm");
        return applyWithCommand(command, label, false);
    }

    public String disarm(String label) {
        Command command = new Command();
        command.setCommandName("disarm");
        return applyWithCommand(command, label, false);
    }

    public String partial(String label) {
        Command command = new Command();
        command.setCommandName("partial");
        return this.applyWithCommand(command, label, false);
    }

    public EPOSDevicesStates.MyFoxAlarmState getStatus() {
        return this.getStatusFromState(findStateWithName("myfox:AlarmStatusState"));
    }

    /**
     * Matching is exact and case-sensitive. A null state, a null value or any other string, such
     * as "Armed", gives UNKNOWN.
     */
    public EPOSDevicesStates.MyFoxAlarmState getStatusFromState(DeviceState state) {
        if (state == null) {
            return EPOSDevicesStates.MyFoxAlarmState.UNKNOWN;
        } else {
            if (state.getValue() == null) {
                return EPOSDevicesStates.MyFoxAlarmState.UNKNOWN;
            }
            String value = state.getValue();
            // Switches on the value's hash, then confirms each case with equals. A different
            // string that happens to share a hash still falls through to UNKNOWN.
            switch (value.hashCode()) {
                case -792934015:
                    if (value.equals("partial")) {
                        return EPOSDevicesStates.MyFoxAlarmState.PARTIAL;
                    }
                    break;
                case 93085691:
                    if (value.equals("armed")) {
                        return EPOSDevicesStates.MyFoxAlarmState.ARMED;
                    }
                    break;
                case 271418413:
                    if (value.equals("disarmed")) {
                        return EPOSDevicesStates.MyFoxAlarmState.DISARMED;
                    }
            }
            return EPOSDevicesStates.MyFoxAlarmState.UNKNOWN;
        }
    }

    public EPOSDevicesStates.MyFoxAlarmState getStatusFromAction(Action action) {
        if (action == null) {
            return EPOSDevicesStates.MyFoxAlarmState.UNKNOWN;
        } else {
            List<DeviceState> states = new ArrayList<>();
            List<DeviceState> actionStates = this.getStateFromAction(action);
            states.addAll(actionStates);
            Iterator<DeviceState> iterator = states.iterator();

            DeviceState state;
            // Walks the action's states until the first one named myfox:AlarmStatusState (in any
            // letter case) and maps only that match. Running out of states gives UNKNOWN.
            do {
                if (!iterator.hasNext()) {
                    return EPOSDevicesStates.MyFoxAlarmState.UNKNOWN;
                }
                state = iterator.next();
            } while(!state.getName().equalsIgnoreCase("myfox:AlarmStatusState"));

            return this.getStatusFromState(state);
        }
    }

    /**
     * For UNKNOWN or any other unlisted state, command stays null, nothing is sent and null is
     * returned.
     */
    public String setAlarmState(EPOSDevicesStates.MyFoxAlarmState state, String label) {
        Command command = null;
        switch (state) {
            case ARMED:
                command = DeviceCommandUtils.getCommandForArm();
                break;
            case DISARMED:
                command = DeviceCommandUtils.getCommandForDisarm();
                break;
            case PARTIAL:
                command = DeviceCommandUtils.getCommandForPartial();
        }
        if (command != null) {
            return applyWithCommand(command, label, false);
        }
        return null;
    }

    /**
     * Only the first command is considered, and names are compared case-sensitively. With
     * parameters, only setAlarmStatus produces a state, copying its first parameter's type and
     * value. Without parameters, arm, disarm and partial map to "armed", "disarmed" and "partial"
     * as STRING states. Any other command yields an empty list.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        List<DeviceState> result = new ArrayList<>();
        if (commandList == null || commandList.size() == 0) {
            return result;
        }
        Command command = commandList.get(0);
        DeviceState ds = null;
        if (command.getParameters() != null && command.getParameters().size() != 0) {
            List<CommandParameter> parameters = command.getParameters();
            CommandParameter parameter = parameters.get(0);
            if ("setAlarmStatus".equals(command.getCommandName())) {
                ds = new DeviceState();
                ds.setName("myfox:AlarmStatusState");
                ds.setType(parameter.getType());
                ds.setValue(parameter.getValue());
            }
        } else {
            if ("arm".equals(command.getCommandName())) {
                ds = new DeviceState();
                ds.setName("myfox:AlarmStatusState");
                ds.setType(CommandParameter.Type.STRING);
                ds.setValue("armed");
            } else if ("disarm".equals(command.getCommandName())) {
                ds = new DeviceState();
                ds.setName("myfox:AlarmStatusState");
                ds.setType(CommandParameter.Type.STRING);
                ds.setValue("disarmed");
            } else if ("partial".equals(command.getCommandName())) {
                ds = new DeviceState();
                ds.setName("myfox:AlarmStatusState");
                ds.setType(CommandParameter.Type.STRING);
                ds.setValue("partial");
            }
        }
        if (ds != null) {
            result.add(ds);
        }
        return result;
    }
}
