package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 *
 * This sensor reports if it is raining or not.
 *
 */
public class RainAlarmSensor extends Sensor {

    public RainAlarmSensor(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public String getHistoryState() {
        return HISTORY_STATE;
    }

    /**
     * Returns the historic state of this sensor.
     */
    public static final String HISTORY_STATE = "core:RainAlarmState";

    /**
     * Gets the alarm state from a state object.
     *
     * @param deviceState - the state object
     * @return alarm state
     */
    private boolean getAlarmStateFromState(DeviceState deviceState) {
        // A missing state or a null value counts as no alarm.
        if ((deviceState != null) && (deviceState.getValue() != null)) {
            // Only the exact, case-sensitive value "alarm" means rain; any other value reads as
            // false.
            return "alarm".equals(deviceState.getValue());
        }
        return false;
    }

    /**
     * Returns the current alarm state from the sensor.
     * @return true if it's raining, false if the sky is clear
     */
    public boolean getCurrentAlarmState() {
        return getAlarmStateFromState(findStateWithName(HISTORY_STATE));
    }

    /**
     * No historic states for this sensor
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> actionList) {
        return Collections.emptyList();
    }

}
