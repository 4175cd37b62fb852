/*
 * Specializes the horizontal awning so memorized-position moves always send the "my" command, and
 * adds a reader for the device's target closure as a percentage.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.DeviceState;

import org.json.JSONObject;

public class PositionableHorizontalAwningUno extends PositionableHorizontalAwning {

    public PositionableHorizontalAwningUno(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public String goToMemorizedPosition(String label) {
        // Unlike the parent, which sends only for YOKIS and otherwise returns null, this runs for
        // every protocol.
        return applyWithCommand(DeviceCommandUtils.getMyCommand(), label, false);
    }

    /**
     * @return percentage value, or -1 if not defined
     */
    public int getTargetClosureState() {
        DeviceState state = findStateWithName("core:TargetClosureState");
        if (state == null) {
            // -1 marks a device reporting no target closure, matching the parent's "not defined"
            // convention.
            return -1;
        }
        return getExactDeviceStateValue(state);
    }

}
