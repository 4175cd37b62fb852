package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Read-only status device exposing integer status codes; commands never yield predicted states.
 */
public class LPBStatus extends Device {

    public LPBStatus(JSONObject data) {
        super(data);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        return new ArrayList<>();
    }

    private int getIntegerValueFromState(DeviceState state) {
        // A missing state, a null value, or a blank or whitespace-only value gives -1.
        if (state == null || state.getValue() == null || state.getValue().trim().equalsIgnoreCase("")) {
            return -1;
        } else {
            try {
                // The value is parsed untrimmed, so " 3" fails and gives -1 even though it passed
                // the blank check.
                return Integer.parseInt(state.getValue());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

    /**
     * This is a READ ONLY Command
     * 0 None
     * 1 Heating CC1 active
     * 2 Heating Holiday CC1 active
     * 3 Heating CC2 active
     * 4 Heating Holiday CC2 active
     * 5 Heating CC1+2 active
     * 6 Heating Holiday CC1+2 active
     * 7 Heating standstill
     * 8 DHW charging
     * 9 DHW pre-charging
     * 10 Solar (DHW charging)
     * 11 Heating Solar (DHW charging)
     * 12 Forced heating
     * 13 Forced DHW charging
     * 14 Forced Heating and DHW charging
     * 15 Forced outputs test
     * 16 Frost protection DHW
     * 17 Frost protection Heating
     * 18 Frost protection System
     * 19 Boiler standstill
     * 20 Error LPB Communications
     *
     * @return the cc1status state value
     */
    public int getCC1StatusState() {
        return getIntegerValueFromState(findStateWithName("lpb:CC1StatusState"));
    }


    /**
     * This is a READ ONLY Command
     * 0 None
     * 1 Heating CC1 active
     * 2 Heating Holiday CC1 active
     * 3 Heating CC2 active
     * 4 Heating Holiday CC2 active
     * 5 Heating CC1+2 active
     * 6 Heating Holiday CC1+2 active
     * 7 Heating standstill
     * 8 DHW charging
     * 9 DHW pre-charging
     * 10 Solar (DHW charging)
     * 11 Heating Solar (DHW charging)
     * 12 Forced heating
     * 13 Forced DHW charging
     * 14 Forced Heating and DHW charging
     * 15 Forced outputs test
     * 16 Frost protection DHW
     * 17 Frost protection Heating
     * 18 Frost protection System
     * 19 Boiler standstill
     * 20 Error LPB Communications
     *
     * @return the cc1status state value from the action passed in parameter
     */
    public int getCC1StatusStateFromAction(Action action) {
        for (DeviceState aState : getStateFromAction(action)) {
            if (aState.getName().equalsIgnoreCase("lpb:CC1StatusState")) {
                return getIntegerValueFromState(aState);
            }
        }
        // -1 means the action has no CC1 status state or it was unreadable.
        return -1;
    }


    /**
     * This is a READ ONLY Command
     * in case of power failure with the heating circuit turned on, the LPB module resets the system
     * 0 None
     * 1 Heating HC1 active
     * 2 Heating Holiday HC1 active
     * 3 Heating standstill
     * 4 Forced Heating
     *
     * @return the hc1 status state value
     */
    public int getHC1StatusState() {
        return getIntegerValueFromState(findStateWithName("lpb:HC1StatusState"));
    }

    /**
     * This is a READ ONLY Command
     * in case of power failure with the heating circuit turned on, the LPB module resets the system
     * 0 None
     * 1 Heating HC1 active
     * 2 Heating Holiday HC1 active
     * 3 Heating standstill
     * 4 Forced Heating
     *
     * @param action action containing the hc1 status state value
     * @return the hc1 status state value from the action passed in parameter
     */
    public int getHC1StatusStateFromAction(Action action) {
        for (DeviceState aState : getStateFromAction(action)) {
            if (aState.getName().equalsIgnoreCase("lpb:HC1StatusState")) {
                return getIntegerValueFromState(aState);
            }
        }
        // -1 means the action has no HC1 status state or it was unreadable.
        return -1;
    }

    /**
     * This is a READ ONLY Command
     * in case of power failure with the heating circuit turned on, the LPB module resets the system
     * 0 None
     * 1 Heating HC2 active
     * 2 Heating Holiday HC2 active
     * 3 Heating standstill
     * 4 Forced Heating
     *
     * @return the hc2 status state value
     */
    public int getHC2StatusState() {
        return getIntegerValueFromState(findStateWithName("lpb:HC2StatusState"));
    }

    /**
     * This is a READ ONLY Command
     * in case of power failure with the heating circuit turned on, the LPB module resets the system
     * 0 None
     * 1 Heating HC2 active
     * 2 Heating Holiday HC2 active
     * 3 Heating standstill
     * 4 Forced Heating
     *
     * @param action action containing the hc2 status state value
     * @return the hc2 status state value from the action passed in parameter
     */
    public int getHC2StatusStateFromAction(Action action) {
        for (DeviceState aState : getStateFromAction(action)) {
            if (aState.getName().equalsIgnoreCase("lpb:HC2StatusState")) {
                return getIntegerValueFromState(aState);
            }
        }
        // -1 means the action has no HC2 status state or it was unreadable.
        return -1;
    }

}
