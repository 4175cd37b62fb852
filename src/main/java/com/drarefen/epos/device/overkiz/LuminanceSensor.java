/*
 * Reads and predicts luminance for a sensor, using "core:LuminanceState" both as the state to read
 * and as the history state reported by getHistoryState.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LuminanceSensor extends Sensor {

    public static final String HISTORY_STATE = "core:LuminanceState";

    public int currentLuminance() {

        DeviceState state = findStateWithName(HISTORY_STATE);

        if (state != null) {

            String luminance = state.getValue();

            if (luminance != null) {
                // The value is parsed as a float and rounded to the nearest int, so "123.6" gives
                // 124; a missing state or a null value gives -1 instead.
                return Math.round(Float.parseFloat(luminance));
            }
        }

        return -1;
    }

    public LuminanceSensor(JSONObject data) {
        super(data);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> states = new ArrayList<>();

        if (commands == null || commands.size() == 0) {
            return states;
        }

        DeviceState tmp;

        // Unlike the single-command predictions elsewhere, every command is scanned. Each one that
        // carries parameters and is named like the state (ignoring case) adds a state holding its
        // first parameter's value.
        for (Command command : commands) {
            if (command.getParameters() == null || command.getParameters().size() <= 0) {
                continue;
            }

            if (command.getCommandName().equalsIgnoreCase(HISTORY_STATE)) {
                tmp = new DeviceState();
                tmp.setName(HISTORY_STATE);
                tmp.setType(CommandParameter.Type.INTEGER);
                tmp.setValue(command.getParameters().get(0).getValue());

                states.add(tmp);
            }
        }

        return states;
    }

    @Override
    public String getHistoryState() {
        return HISTORY_STATE;
    }

}
