/*
 * Adds a reading of core:TargetClosureState to the positionable window, returning -1 when that
 * state is absent and otherwise the value from getSafeDeviceStateValue.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.models.DeviceState;

import org.json.JSONObject;

public class PositionableWindowUno extends PositionableWindow {

    public PositionableWindowUno(JSONObject jsonObject) {
        super(jsonObject);
    }

    public int getTargetClosureState() {
        DeviceState state = findStateWithName("core:TargetClosureState");
        if (state == null)
            return -1;
        return getSafeDeviceStateValue(state);
    }
}
