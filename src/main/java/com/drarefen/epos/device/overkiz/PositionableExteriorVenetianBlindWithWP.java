/*
 * Extends the exterior venetian blind so that a request with slat orientation 0 sends a plain
 * closure command instead of the combined one.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Command;

import org.json.JSONObject;

public class PositionableExteriorVenetianBlindWithWP extends PositionableExteriorVenetianBlind {

    public PositionableExteriorVenetianBlindWithWP(JSONObject deviceJSONObject) {
        super(deviceJSONObject);
    }

    @Override
    public String applyClosureAndSlatesOrientation(int closure, int slatesOrientation, String label) {
        // An orientation of exactly 0 sends a closure-only command; any other value, including a
        // negative one, falls through to the parent's combined closure-and-orientation handling.
        if (slatesOrientation == 0) {
            Command command = DeviceCommandUtils.getCommandForClosure(closure);
            return applyWithCommand(command, label, false);
        }
        return super.applyClosureAndSlatesOrientation(closure, slatesOrientation, label);
    }
}
