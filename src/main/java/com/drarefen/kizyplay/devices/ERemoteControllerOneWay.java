/*
 * Wraps a one-way remote controller built from its JSON sub-state and names its button state for
 * discrete triggers; KEY_TOP and KEY_BOTTOM hold the up and down values.
 */
package com.drarefen.kizyplay.devices;

import com.drarefen.app.devices.INRemoteControllerOneWay;

import org.json.JSONObject;

public class ERemoteControllerOneWay extends INRemoteControllerOneWay implements DiscreteDevice {

    public static final String KEY_TOP = "up";
    public static final String KEY_BOTTOM = "down";

    public ERemoteControllerOneWay(JSONObject subState) {
        super(subState);
    }

    @Override
    public String getDiscreteTriggerStateName() {
        return "io:OneWayControllerButtonState";
    }
}
