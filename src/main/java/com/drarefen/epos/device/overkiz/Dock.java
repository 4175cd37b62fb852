/*
 * Reads a dock's status values from named device states: operator, siren, battery, power source,
 * LED pod mode, signal level and SIM card details. It also sends siren and beep commands. Each
 * getter fetches one raw string through getValueForDeviceStateName and converts it, falling back
 * to a fixed default when the value is null or empty. getStateFromCommandList returns an empty
 * list for every input. SIM connectivity history is requested through the
 * SensorHistoryValuesManager singleton rather than read from states.
 */
package com.drarefen.epos.device.overkiz;

import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState;
import com.drarefen.epos.device.EPOSDevicesStates.PowerSourceType;
import com.drarefen.epos.device.EPOSDevicesStates.SIMCardConnectivityState;
import com.drarefen.epos.device.EPOSDevicesStates.SIMCardStatusState;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class Dock extends Device {

    public static final String LAST_CONNECTIVITY_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public Dock(JSONObject jsonObject) {
        super(jsonObject);
    }

    public String getOperatorName() {
        return getValueForDeviceStateName("internal:OperatorNameState");
    }

    public OnOffState getSirenStatus() {
        // The value is matched ignoring case; any value other than on or off, or no value, gives
        // UNKNOWN.
        String siren = getValueForDeviceStateName("internal:SirenStatusState");

        if (siren != null) {
            if (siren.equalsIgnoreCase("on")) {
                return OnOffState.ON;
            } else if (siren.equalsIgnoreCase("off")) {
                return OnOffState.OFF;
            }
        }
        return OnOffState.UNKNOWN;
    }

    /**
     * Returns whatever applyWithCommand returns, with workflow false.
     */
    public String setSirenStatus(OnOffState onOff, String label) {
        Command command = DeviceCommandUtils.getCommandForSirenStatus(onOff);
        return applyWithCommand(command, label, false);
    }

    public int getBatteryLevelState() {
        // -1 marks a missing or empty value. Every percent sign is removed before parsing, so
        // "85%" gives 85. Any other non-numeric text throws NumberFormatException out of this
        // method.
        int batteryLevel = -1;
        String batteryLevelState = getValueForDeviceStateName("core:BatteryLevelState");
        if (!TextUtils.isEmpty(batteryLevelState)) {
            batteryLevel = Integer.parseInt(batteryLevelState.replace("%", ""));
        }

        return batteryLevel;
    }

    public PowerSourceType getPowerSourceType() {
        String powerSource = getValueForDeviceStateName("internal:BatteryStatusState");
        // Only the exact value "no" means mains supply. Any other non-empty value, including "No",
        // counts as battery.
        if (TextUtils.isEmpty(powerSource)) {
            return PowerSourceType.UNKNOWN;
        } else if (powerSource.equals("no")) {
            return PowerSourceType.MAIN_SUPPLY;
        } else {
            return PowerSourceType.BATTERY;
        }
    }

    /**
     * The amount is passed straight to the command builder, with no range check here.
     */
    public String shortBip(int amount, String label) {
        Command command = DeviceCommandUtils.getCommandForShortBip(amount);
        return applyWithCommand(command, label, false);
    }

    public int getLightingLedPodMode() {
        // Unlike the battery level, a non-numeric value is caught here: its stack trace is printed
        // and -1 is returned.
        int mode = -1;
        String shortBipNState = getValueForDeviceStateName("internal:LightingLedPodModeState");
        if (!TextUtils.isEmpty(shortBipNState)) {
            try {
                mode = Integer.parseInt(shortBipNState);
            } catch (NumberFormatException pEx) {
                pEx.printStackTrace();
            }
        }

        return mode;
    }

    /**
     * Signal level of the SIM card connection.
     *
     * @return the RSSI level, 0 if not available
     */
    public float getCurrentRSSILevel() {
        // 0 serves both as the fallback for a missing value and as a possible reading. A
        // non-numeric value throws NumberFormatException.
        float rssiLevel = 0f;

        String rssiLevelState = getValueForDeviceStateName("core:RSSILevelState");
        if (!TextUtils.isEmpty(rssiLevelState)) {
            rssiLevel = Float.parseFloat(rssiLevelState);
        }
        return rssiLevel;
    }

    public boolean isSIMCardAcivated() {
        String isSIMCardAcivatedStr = getValueForDeviceStateName("internal:SIMCardActivationState");
        // Only the text "true", ignoring case, counts as activated; null or anything else is
        // false.
        if (isSIMCardAcivatedStr != null) {
            return isSIMCardAcivatedStr.equalsIgnoreCase("true");
        }
        return false;
    }

    public SIMCardStatusState getSIMCardStatusState() {
        String state = getValueForDeviceStateName("internal:SIMCardStatusState");
        return SIMCardStatusState.fromString(state);
    }

    public SIMCardConnectivityState getSIMCardConnectivityState() {
        String state = getValueForDeviceStateName("internal:SIMCardConnectivityState");
        return SIMCardConnectivityState.fromString(state);
    }

    public long getLastConnectivitySwitchState() {
        // Returns 0 when the value is missing or empty. Otherwise it must parse as a long, or
        // NumberFormatException propagates.
        long lastConnectivity = 0;

        String lastConnectivityState = getValueForDeviceStateName("internal:LastConnectivitySwitchState");
        if (!TextUtils.isEmpty(lastConnectivityState)) {
            lastConnectivity = Long.parseLong(lastConnectivityState);
        }

        return lastConnectivity;
    }

    public boolean isGSMSwitchedOn() {
        String allowedSimCardConnection = getValueForDeviceStateName("internal:AllowGSMSwitchState");
        // A missing or empty value counts as off. Any other value is on unless it equals "no"
        // after trimming, so " no " is off but "No" is on.
        return !TextUtils.isEmpty(allowedSimCardConnection) && !allowedSimCardConnection.trim().equals("no");
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        // Every command list, including null, gives the shared immutable empty list, so callers
        // cannot add to the result.
        return Collections.emptyList();
    }

    /**
     * @param fromDate start of the requested period
     * @param toDate   end of the requested period
     */
    public void requestSIMCardConnectivityStates(long fromDate, long toDate) {
        // Nothing is returned. The call passes the device URL, both period bounds unchanged and
        // the internal:SIMCardConnectivityState name to the shared manager instance.
        SensorHistoryValuesManager sensorHistoryValuesManager = SensorHistoryValuesManager.getInstance();
        sensorHistoryValuesManager.startGetHistoryValues(getDeviceUrl(), fromDate, toDate, "internal:SIMCardConnectivityState");
    }
}
