/*
 * Wraps a single rocker switch controller built from JSON and names its rocker state for discrete
 * triggers; KEY_TOP and KEY_BOTTOM hold the A1 and A0 values.
 */
package com.drarefen.kizyplay.devices;

import com.drarefen.app.devices.INRockerSwitchx1Controller;

import org.json.JSONObject;

public class ERockerSwitchx1Controller extends INRockerSwitchx1Controller implements DiscreteDevice {
    public ERockerSwitchx1Controller(JSONObject subState) {
        super(subState);
    }

    public static final String KEY_TOP = "A1";
    public static final String KEY_BOTTOM = "A0";

    @Override
    public String getDiscreteTriggerStateName() {
        return "core:RockerSwitchx1State";
    }
}
