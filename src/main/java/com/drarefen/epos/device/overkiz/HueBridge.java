/*
 * Represents a bridge device with no commands of its own, so getStateFromCommandList always
 * predicts no state changes and returns an immutable empty list.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class HueBridge extends Device {
    public HueBridge(JSONObject obj) {
        super(obj);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        return Collections.emptyList();
    }
}
