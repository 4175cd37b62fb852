/*
 * Wraps a heating temperature interface. Setters and refreshers each send one DeviceCommandUtils
 * command through applyWithCommand and return its string. The configuration and operating mode
 * getters decode named states with the enums' fromString, and fall back to UNKNOWN when the state
 * is absent. getStateFromCommandList always returns an empty list, so commands sent for this
 * device yield no predicted states here.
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

public class HeatingTemperatureInterface extends Device {

    public HeatingTemperatureInterface(JSONObject jDevice) {
        super(jDevice);
    }

    public String setTargetTemperature(float temperature, String tag) {
        return applyWithCommand(DeviceCommandUtils.getCommandForTargetTemperature(temperature), tag, false);
    }

    /**
     * Set a new thermal configuration
     *
     * @param configurationMode the configuration to set
     * @param tag               Id to use to find the callback.
     * @return the action Id
     */
    public String setThermalConfiguration(final EPOSDevicesStates.HeatingInterfaceConfigurationMode configurationMode, String tag) {
        return applyWithCommand(DeviceCommandUtils.getCommandForSetThermalConfigurationMode(configurationMode), tag, false);
    }

    public String setOperatingMode(EPOSDevicesStates.HeatingInterfaceOperatingMode mode, String tag) {
        return applyWithCommand(DeviceCommandUtils.getCommandForSetThermalOperatingMode(mode), tag, false);
    }

    /**
     * Asks the device to report configuration availability. The result arrives later through the
     * device's states, not as this method's return value.
     */
    public String refreshThermalConfigurationAvailability(String tag) {
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshThermalAvailability(), tag, false);
    }

    public String refreshSystemStatus(String tag) {
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshSystemStatus(), tag, false);
    }

    public String refreshThermalConfiguration(String tag) {
        return applyWithCommand(DeviceCommandUtils.getCommandForRefreshThermalConfiguration(), tag, false);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        // Collections.emptyList is immutable, so a caller that adds to the result gets
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    public EPOSDevicesStates.HeatingInterfaceConfigurationMode getConfigurationMode() {
        DeviceState deviceState = findStateWithName("core:ThermalConfigurationState");
        if (deviceState == null) {
            return EPOSDevicesStates.HeatingInterfaceConfigurationMode.UNKNOWN;
        } else {
            // A present state is decoded entirely by fromString. How it handles unknown text is
            // left to the enum.
            return EPOSDevicesStates.HeatingInterfaceConfigurationMode.fromString(deviceState.getValue());
        }
    }

    public EPOSDevicesStates.HeatingInterfaceOperatingMode getOperatingState() {
        DeviceState deviceState = findStateWithName("core:OperatingModeState");
        if (deviceState == null) {
            return EPOSDevicesStates.HeatingInterfaceOperatingMode.UNKNOWN;
        } else {
            return EPOSDevicesStates.HeatingInterfaceOperatingMode.fromString(deviceState.getValue());
        }
    }

    public float getTargetTemperature() {
        // Float.MAX_VALUE marks a missing state or an unparseable value, unlike the -1 used by the
        // heat pump readers. The value is returned as parsed, with no Kelvin conversion.
        float temperature = Float.MAX_VALUE;
        DeviceState deviceState = findStateWithName("core:TargetTemperatureState");
        if (deviceState == null) {
            return temperature;
        }
        try {
            temperature = Float.parseFloat(deviceState.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temperature;
    }
}
