/*
 * Represents the box itself as a Device. It reads LED mode, country code, battery status and RSSI
 * quality from named states. It sends refresh, update and set-country-code commands through
 * applyWithCommand. It predicts no state from commands. Battery history is not read locally; it is
 * requested from the SensorHistoryValuesManager singleton for this device's URL.
 */
package com.drarefen.epos.device.overkiz;

import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class Pod extends Device {

    public static final String MAP_VALUE_PRESSED = "pressed";

    public Pod(JSONObject deviceJSONObject) {
        super(deviceJSONObject);
    }

    /**
     * Returns -1 when the state value is missing or empty; a non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int getLightingLedPodMode() {
        String value = getValueForDeviceStateName("internal:LightingLedPodModeState");
        if (!TextUtils.isEmpty(value)) {
            return Integer.parseInt(value);
        }
        return -1;
    }

    public String getCountryCode() {
        return getValueForDeviceStateName("core:CountryCodeState");
    }


    /**
     * The list is always empty and immutable, so no state is ever predicted from a command sent to
     * this device.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        return Collections.emptyList();
    }

    public String refreshPodMode(String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForPodRefresh(), label, false);
    }

    /**
     * The label and version flag pass through unchanged; the returned string comes from
     * applyWithCommand.
     */
    public String update(final String label, final boolean isPodCloudVersionGTE412) {
        return applyWithCommand(DeviceCommandUtils.getCommandForUpdate(), label, isPodCloudVersionGTE412);
    }

    public String applySetCountryCode(String address, String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForSetCountryCode(address), label, false);
    }

    /**
     * A missing or empty value gives UNKNOWN, exactly "no" (case-sensitive) gives MAIN_SUPPLY, and
     * any other non-empty value, for example "low", gives BATTERY.
     */
    public EPOSDevicesStates.PowerSourceType getPowerSourceType() {
        String value = getValueForDeviceStateName("internal:BatteryStatusState");
        if (TextUtils.isEmpty(value)) {
            return EPOSDevicesStates.PowerSourceType.UNKNOWN;
        }
        if (value.equals("no")) {
            return EPOSDevicesStates.PowerSourceType.MAIN_SUPPLY;
        } else {
            return EPOSDevicesStates.PowerSourceType.BATTERY;
        }
    }

    /**
     * Asks the shared manager for the values of the battery state between the two timestamps for
     * this device's URL; the method itself returns nothing.
     */
    public void requestBatteryStates(long beginDate, long endDate) {
        SensorHistoryValuesManager.getInstance().startGetHistoryValues(getDeviceUrl(),
                beginDate,
                endDate,
                "internal:BatteryStatusState");
    }

    /**
     * Converting the raw string, including a missing value, is left entirely to
     * RSSIQualityState.fromString.
     */
    public EPOSDevicesStates.RSSIQualityState getRSSIQuality() {
        return (EPOSDevicesStates.RSSIQualityState.fromString(getValueForDeviceStateName("core:RSSIQualityState")));
    }

}
