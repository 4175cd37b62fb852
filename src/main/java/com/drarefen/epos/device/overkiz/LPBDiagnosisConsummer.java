/*
 * Reads room and target temperatures for two heating circuits from a diagnosis device that accepts
 * no commands. Each reading comes either from the device's current state via findStateWithName or
 * from the matching state in an Action. It is converted to Celsius by the DeviceExtKt extension,
 * using the device's measured temperature type. Getters that take an Action return Float.MAX_VALUE
 * when no state with the expected name is present, so callers must test for that value before
 * treating the result as a temperature.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.extension.device.DeviceExtKt;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LPBDiagnosisConsummer extends Device {

    public LPBDiagnosisConsummer(JSONObject data) {
        super(data);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        // No command maps to a predicted state here, so a fresh empty list is returned for any
        // input, including null.
        return new ArrayList<>();
    }

    /**
     * This is a read only HC such as no command is accessible
     */
    public float getRoomTemperatureHC1() {
        // The current state is passed to the converter without a null check here, so handling of
        // an absent state is left to DeviceExtKt.
        return getTemperatureCelsiusFromState(findStateWithName("lpb:RoomTemperatureHC1State"), getTemperatureMeasuredType());

    }

    public float getRoomTemperatureHC1FromAction(Action action) {
        List<DeviceState> states = getStateFromAction(action);

        // State names match ignoring case and the first match wins; later duplicates are not read.
        for(DeviceState aState : states) {
            if(aState.getName().equalsIgnoreCase("lpb:RoomTemperatureHC1State")) {
                return getTemperatureCelsiusFromState(aState, getTemperatureMeasuredType());
            }

        }

        // Float.MAX_VALUE is the not-found marker, and the other FromAction getters in this class
        // use it too.
        return Float.MAX_VALUE;
    }

    /**
     * This is a read only HC such as no command is accessible
     */
    public float getRoomTemperatureHC2() {
        return getTemperatureCelsiusFromState(findStateWithName("lpb:RoomTemperatureHC2State"), getTemperatureMeasuredType());

    }

    public float getRoomTemperatureHC2FromAction(Action action) {
        List<DeviceState> states = getStateFromAction(action);

        for(DeviceState aState : states) {
            if(aState.getName().equalsIgnoreCase("lpb:RoomTemperatureHC2State")) {
                return getTemperatureCelsiusFromState(aState, getTemperatureMeasuredType());
            }
        }

        return Float.MAX_VALUE;
    }

    /**
     * This is a read only HC such as no command is accessible
     */
    public float getTargetTemperatureHC1() {
        return getTemperatureCelsiusFromState(findStateWithName("lpb:TargetTemperatureHC1State"), getTemperatureMeasuredType());

    }

    public float getTargetTemperatureHC1FromAction(Action action) {
        List<DeviceState> states = getStateFromAction(action);

        for(DeviceState aState : states) {
            if(aState.getName().equalsIgnoreCase("lpb:TargetTemperatureHC1State")) {
                return getTemperatureCelsiusFromState(aState, getTemperatureMeasuredType());
            }

        }
        return Float.MAX_VALUE;
    }

    /**
     * This is a read only HC such as no command is accessible
     */
    public float getTargetTemperatureHC2() {
        return getTemperatureCelsiusFromState(findStateWithName("lpb:TargetTemperatureHC2State"), getTemperatureMeasuredType());

    }

    public float getTargetTemperatureHC2FromAction(Action action) {
        List<DeviceState> states = getStateFromAction(action);

        for(DeviceState aState : states) {
            if(aState.getName().equalsIgnoreCase("lpb:TargetTemperatureHC2State")) {
                return getTemperatureCelsiusFromState(aState, getTemperatureMeasuredType());
            }

        }

        return Float.MAX_VALUE;
    }

    /**
     * Wraps the DeviceExtKt extension so each getter passes only the state and the measured type;
     * this device is supplied as the receiver.
     */
    private float getTemperatureCelsiusFromState(DeviceState aState, EPOSDevicesStates.TemperatureMeasuredType aMeasuredType) {
        return DeviceExtKt.getTemperatureCelsiusFromState(this,aState,aMeasuredType);
    }

}
