package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.models.DeviceState;

import org.json.JSONObject;

/**
 * Variant that also exposes the target closure reported by the device.
 */
public class PositionableRollerShutterUno extends PositionableRollerShutter {

    public PositionableRollerShutterUno(JSONObject jsonData) {
        super(jsonData);
    }

    /**
     * Gets the value of the targetClosure state
     *
     * @return the targetClosure value or -1 if not found
     */
    public int getTargetClosureState() {
        DeviceState targetClosurePositionState = this.findStateWithName("core:TargetClosureState");
        // -1 marks an absent state; a present value goes through the safe accessor instead of the
        // exact one.
        if (targetClosurePositionState == null) {
            return -1;
        }
        return this.getSafeDeviceStateValue(targetClosurePositionState);
    }
}
