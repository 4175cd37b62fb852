/*
 * Wraps a double rocker switch controller built from JSON and names the rocker state used for its
 * discrete triggers.
 */
package com.drarefen.kizyplay.devices;

import com.drarefen.app.devices.INRockerSwitchx2Controller;

import org.json.JSONObject;

public class ERockerSwitchx2Controller extends INRockerSwitchx2Controller implements DiscreteDevice {

    public ERockerSwitchx2Controller(JSONObject data) {
        super(data);
    }

    @Override
    public String getDiscreteTriggerStateName() {
        return "core:RockerSwitchx2State";
    }

}
