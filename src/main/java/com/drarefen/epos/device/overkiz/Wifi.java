/*
 * Represents a Wi-Fi device. It reads the Wi-Fi mode and the current infrastructure configuration
 * from internal: states by name, and it changes them through commands built by DeviceCommandUtils
 * and applied with applyWithCommand.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class Wifi extends Device {
    public Wifi(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        // No command is mapped back to a state, so pending Wi-Fi commands never appear as
        // predicted states.
        return Collections.emptyList();
    }

    public EPOSDevicesStates.WifiModeState getWifiModeState() {
        return EPOSDevicesStates.WifiModeState.fromString(getValueForDeviceStateName("internal:WifiModeState"));
    }

    public String setWifiMode(EPOSDevicesStates.WifiModeState wifiModeState, String label) {
        return this.applyWithCommand(DeviceCommandUtils.getCommandForSetWifiMode(wifiModeState), label, false);
    }

    public String getCurrentInfraConfigState() {
        return getValueForDeviceStateName("internal:CurrentInfraConfigState");
    }

    /**
     * The network name and the password travel together in one command built by
     * getCommandForSetTargetInfraConfig.
     */
    public String setTargetInfraConfig(String targetInfraConfig, String targetInfraPwd, String label) {
        return this.applyWithCommand(DeviceCommandUtils.getCommandForSetTargetInfraConfig(targetInfraConfig, targetInfraPwd), label, false);
    }

    public boolean isInternalWifi(String gatewayId) {
        if (("internal://" + gatewayId + "/wifi/0").equals(this.getDeviceUrl())) {
            return true;
        }
        return false;
    }

}
