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

/**
 * Class file to help deal with Stateful Alarm Controller
 */
public class StatefulAlarmController extends Device {

    /**
     * Default Constructor to construct a Stateful Alarm Controller
     * @param jsonObject container of a Stateful Alarm Controller
     */
    public StatefulAlarmController(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        // Only the first command is read, and at most one ActiveZonesState is produced.
        List<DeviceState> statesToSet = new ArrayList<>();

        if (commands == null || commands.size() == 0) return statesToSet;

        DeviceState state = null;
        Command command = commands.get(0);

        if("alarmOff".equals(command.getCommandName())) {
            state = new DeviceState();
            state.setName("core:ActiveZonesState");
            state.setType(CommandParameter.Type.STRING);
            // An empty zone list stands for alarm off, matching the empty result of
            // getCurrentZones.
            state.setValue("");

        } else if("alarmZoneOn".equals(command.getCommandName())) {
            // alarmZoneOn without parameters produces no state, so nothing is predicted.
            if(command.getParameters() != null && command.getParameters().size() > 0) {
                state = new DeviceState();
                state.setName("core:ActiveZonesState");
                state.setType(command.getParameters().get(0).getType());
                state.setValue(command.getParameters().get(0).getValue());
            }

        } else if("alarmOn".equals(command.getCommandName())) {
            state = new DeviceState();
            state.setName("core:ActiveZonesState");
            state.setType(CommandParameter.Type.STRING);
            // alarmOn is predicted as all three zones active.
            state.setValue("a,b,c");

        }

        if(state != null) {
            statesToSet.add(state);
        }

        return  statesToSet;
    }

    /**
     * Specific method to ask the Alarm controller to refresh states
     * @param label The label of the execution
     * @return the corresponding action container
     */
    public String refreshState(String label) {
        Command commands = DeviceCommandUtils.getCommandForRefreshState();

        return applyWithCommand(commands, label, false);
    }

    /**
     * Specific method to set the alarm state
     *
     * @param state Alarm State
     * @param zones Zones - null if no value
     * @param label The label of the execution
     * @return the corresponding action container
     */
    public String setAlarmState(String state, String zones, String label)  {
        return applyWithCommand(DeviceCommandUtils.getCommandForAlarmState(state, zones), label, false);
    }

    /**
     * Specific method to know current Alarm zones
     * @return the current zones - Empty if no defined
     */
    public String getCurrentZones(){
        return getCurrentZonesFromState(findStateWithName("core:ActiveZonesState"));
    }

    public static String getCurrentZonesFromState(DeviceState state) {
        // A missing state reads as an empty zone list, the same as alarm off.
        if(state == null) return "";

        return state.getValue();
    }

    /**
     * Specific method to know current Alarm zones from Action
     * @return the current zones - Empty if no defined
     */
    public String getZonesFromAction(Action action){
        if(action == null) return "";

        List<DeviceState> deviceStateList = getStateFromAction(action);

        for(DeviceState state : deviceStateList){
            if(state.getName().equalsIgnoreCase("core:ActiveZonesState")){
                return getCurrentZonesFromState(state);
            }
        }

        return "";
    }
}
