/*
 * Wraps a pilot-wire electrical heater. setHeatingMode sends a heating-level command, and
 * getCurrentHeatingLevel reads the stored on/off and target heating level states.
 * getActionForRefresh builds a refresh action without sending it, so other classes can batch it
 * with their own actions. No states are predicted from commands, since getStateFromCommandList
 * returns an empty list.
 */
package com.drarefen.epos.device.overkiz;

import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.SomfyHeatingMode;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class SomfyPilotWireElectricalHeater extends Device {

    public SomfyPilotWireElectricalHeater(JSONObject json) {
        super(json);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        // Collections.emptyList returns an immutable list, so callers cannot add to the result.
        return Collections.emptyList();
    }

    /**
     * Set the heating mode for this radiator.
     *
     * @param heatingMode    the new pilot wire mode for the heating system
     * @param label The label of the execution
     */
    public String setHeatingMode(SomfyHeatingMode heatingMode, String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForHeatingLevel(heatingMode),
                                label,
                                false);
    }

    /**
     * A missing or empty active-mode value counts as manual, as does any value other than "auto"
     * in any case.
     */
    public boolean isInManuMode() {
        String activeModeStr = getValueForDeviceStateName("ovp:HeatingTemperatureInterfaceActiveModeState");
        return TextUtils.isEmpty(activeModeStr) || !activeModeStr.equalsIgnoreCase("auto");
    }

    /**
     * A value of "on" defers to the target heating level state. Any other non-empty on/off value
     * gives OFF, and an empty one gives UNKNOWN.
     */
    public SomfyHeatingMode getCurrentHeatingLevel() {
        String value = getValueForDeviceStateName("core:OnOffState");
        if (!TextUtils.isEmpty(value)) {
            if (value.equalsIgnoreCase("on")) {
                value = getValueForDeviceStateName("ovp:TargetHeatingLevelState");
                return extractModeFromValue(value);
            } else {
                return SomfyHeatingMode.OFF;
            }
        }
        return SomfyHeatingMode.UNKNOWN;
    }

    /**
     * When the predicted states include an on/off state, this reads the stored on/off value rather
     * than the predicted one. A non-empty stored value other than "on" gives OFF.
     */
    public SomfyHeatingMode getHeatingModeFromAction(Action action) {
        if (action == null) {
            return SomfyHeatingMode.UNKNOWN;
        }
        List<DeviceState> newStates = getStateFromAction(action);
        for (DeviceState deviceState : newStates) {
            if (deviceState.getName().equalsIgnoreCase("core:OnOffState")) {
                String value = getValueForDeviceStateName("core:OnOffState");
                if (!TextUtils.isEmpty(value)) {
                    if (value.equalsIgnoreCase("on")) {
                        if (deviceState.getName().equals("ovp:TargetHeatingLevelState")) {
                            return extractModeFromValue(deviceState.getValue());
                        }
                    } else {
                        return SomfyHeatingMode.OFF;
                    }
                }
            }
        }
        return SomfyHeatingMode.UNKNOWN;
    }

    /**
     * Both "frostprotection" and "secured" map to FROST_PROTECTION; any other value, null or empty
     * gives UNKNOWN.
     */
    private SomfyHeatingMode extractModeFromValue(String value) {
        SomfyHeatingMode heatingMode = SomfyHeatingMode.UNKNOWN;
        if (TextUtils.isEmpty(value)) {
            return heatingMode;
        }
        if (value.equalsIgnoreCase("comfort")) {
            heatingMode = SomfyHeatingMode.COMFORT;
        } else if (value.equalsIgnoreCase("eco")) {
            heatingMode = SomfyHeatingMode.ECONOMY;
        } else if (value.equalsIgnoreCase("frostprotection")) {
            heatingMode = SomfyHeatingMode.FROST_PROTECTION;
        } else if (value.equalsIgnoreCase("secured")) {
            heatingMode = SomfyHeatingMode.FROST_PROTECTION;
        }
        return heatingMode;
    }

    public String refresh() {
        // Delegates with an empty label.
        return refresh("");
    }

    public String refresh(String label) {
        return applyWithCommand(DeviceCommandUtils.getRefreshHeatingLevelCommand(),
                                label,
                                false);
    }

    /**
     * Builds the refresh action for this device's URL without sending it.
     */
    public Action getActionForRefresh() {
        Action refreshAction = new Action(getDeviceUrl());
        refreshAction.addCommand(DeviceCommandUtils.getRefreshHeatingLevelCommand());
        return refreshAction;
    }
}
