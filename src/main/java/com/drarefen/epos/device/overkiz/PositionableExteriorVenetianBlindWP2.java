/*
 * Extends the exterior venetian blind with one method that sends the WP2 "my" position command
 * built by DeviceCommandUtils, with the version flag set to false.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Command;

import org.json.JSONObject;

public class PositionableExteriorVenetianBlindWP2 extends PositionableExteriorVenetianBlind {

    public PositionableExteriorVenetianBlindWP2(JSONObject deviceJSONObject) {
        super(deviceJSONObject);
    }

    public String setMyPosition(String label) {
        Command command = DeviceCommandUtils.getCommandForMyPositionWP2();
        return applyWithCommand(command, label, false);
    }
}
