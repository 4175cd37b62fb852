/*
 * Outdoor siren that shares the indoor siren's logic: a beep command, no derived states, and a
 * battery state taken from the SirenStatus device that has the same core:GroupId.
 * getCurrentBatteryState goes through getSirenStatus, which asks DeviceManager for a device in the
 * group and keeps it only if it is a SirenStatus.
 */
package com.drarefen.epos.device.overkiz;

import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class RTDOutdoorSiren extends Device {

    public RTDOutdoorSiren(JSONObject parsedJSONObject) {
        super(parsedJSONObject);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        // Returns the immutable empty list, so this siren's actions never produce derived states.
        return Collections.emptyList();
    }

    /* Commands */

    public String bip(String uiName) {
        return this.applyWithCommand(DeviceCommandUtils.getCommandForBip(), uiName, false);
    }

    /* Helper functions */

    public SirenStatus getSirenStatus() {
        // A null or empty group id skips the lookup; a device that is found but is not a
        // SirenStatus also leaves the result null.
        String groupId = this.getValueForAttributeName("core:GroupId");
        SirenStatus toReturn = null;
        if (!TextUtils.isEmpty(groupId)) {
            Device device = DeviceManager.getInstance().getDeviceWithGroupId(groupId, this.getDeviceUrl());
            if (device instanceof SirenStatus) {
                toReturn = (SirenStatus)device;
            }
        }

        return toReturn;
    }

    /**
     * Reports UNKNOWN when no linked SirenStatus exists, and otherwise returns whatever that
     * device reports.
     */
    public EPOSDevicesStates.BatteryState getCurrentBatteryState() {
        SirenStatus sirenStatus = this.getSirenStatus();
        if (sirenStatus != null) {
            return sirenStatus.getCurrentBatteryState();
        }

        return EPOSDevicesStates.BatteryState.UNKNOWN;
    }

}
