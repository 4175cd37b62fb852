/*
 * Camera device type that adds nothing to the base Device except its JSON constructor and an
 * override that derives no states from commands.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class MyFoxCamera extends Device {

    public MyFoxCamera(JSONObject json) {
        super(json);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        return Collections.emptyList();
    }
}
