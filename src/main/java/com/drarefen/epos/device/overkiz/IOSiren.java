/*
 * Models a siren. It reads its on/off state, memorised volume and battery status from named
 * states, and reads on/off and ringing duration from the states derived for an action. It sends
 * volume, ring and off commands built by DeviceCommandUtils through applyWithCommand.
 * getStateFromCommandList predicts the states a ring command leaves behind, including the
 * "duration" state that getRingingDurationFromAction looks for.
 */
package com.drarefen.epos.device.overkiz;

import android.text.TextUtils;
import android.util.Log;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IOSiren extends Device {
    public IOSiren(JSONObject obj) {
        super(obj);
    }

    /**
     * Turning the raw value, including a null one, into an OnOffState is left to
     * OnOffState.fromString.
     */
    public EPOSDevicesStates.OnOffState getCurrentSirenState() {
        String stateValue = getValueForDeviceStateName("core:OnOffState");
        return EPOSDevicesStates.OnOffState.fromString(stateValue);
    }

    /**
     * Returns UNKNOWN when no derived state is named core:OnOffState, compared case-insensitively.
     */
    public EPOSDevicesStates.OnOffState getSirenStateFromAction(Action action) {
        List<DeviceState> stateList = getStateFromAction(action);
        for (DeviceState deviceState : stateList) {
            if (deviceState.getName().equalsIgnoreCase("core:OnOffState")) {
                return EPOSDevicesStates.OnOffState.fromString(deviceState.getValue());
            }
        }
        return EPOSDevicesStates.OnOffState.UNKNOWN;
    }

    public EPOSDevicesStates.SirenVolumeType getMemorizedVolume() {
        String stateValue = getValueForDeviceStateName("io:MemorizedSimpleVolumeState");
        return EPOSDevicesStates.SirenVolumeType.fromString(stateValue);
    }

    /**
     * The raw text is matched case-insensitively; both "lowBattery" and "low" give LOW, and a
     * missing or unrecognised value stays UNKNOWN.
     */
    public EPOSDevicesStates.BatteryState getCurrentBatteryState() {
        String stateValue = getValueForDeviceStateName("core:BatteryState");
        EPOSDevicesStates.BatteryState batteryState = EPOSDevicesStates.BatteryState.UNKNOWN;

        if(stateValue != null) {
            if (stateValue.equalsIgnoreCase("dead")) {
                batteryState = EPOSDevicesStates.BatteryState.DEAD;
            } else if (stateValue.equalsIgnoreCase("verylow")) {
                batteryState = EPOSDevicesStates.BatteryState.VERY_LOW;
            } else if (stateValue.equalsIgnoreCase("lowBattery") || stateValue.equalsIgnoreCase("low")) {
                batteryState = EPOSDevicesStates.BatteryState.LOW;
            } else if (stateValue.equalsIgnoreCase("maintenanceRequired")) {
                batteryState = EPOSDevicesStates.BatteryState.MAINTENANCE_REQUIRED;
            } else if (stateValue.equalsIgnoreCase("noDefect")) {
                batteryState = EPOSDevicesStates.BatteryState.NO_DEFECT;
            } else if (stateValue.equalsIgnoreCase("normal")) {
                batteryState = EPOSDevicesStates.BatteryState.NORMAL;
            } else if (stateValue.equalsIgnoreCase("full")) {
                batteryState = EPOSDevicesStates.BatteryState.FULL;
            }
        }

        return batteryState;
    }

    /**
     * Returns 0 when there is no "duration" state, when its value is null or empty, or when it is
     * not an integer; the last case is also logged at debug level. For example, "30" gives 30 and
     * "30s" gives 0.
     */
    public int getRingingDurationFromAction(Action action) {
        List<DeviceState> stateList = getStateFromAction(action);
        for (DeviceState deviceState : stateList) {
            if (deviceState.getName().equalsIgnoreCase("duration")) {
                String stateValue = deviceState.getValue();
                if(TextUtils.isEmpty(stateValue)) return 0;

                try {
                    return Integer.parseInt(stateValue);
                } catch (Exception e) {
                    Log.d("IOSiren", "duration value not an integer");
                    return 0;
                }
            }
        }
        return 0;
    }

    public String setMemorisedVolume(EPOSDevicesStates.SirenVolumeType volume, String actionName) {
        Command command = DeviceCommandUtils.getCommandForMemorizedVolume(volume);
        return applyWithCommand(command, actionName, false);
    }

    /**
     * This overload takes raw ints and a sound string, builds the parameters first and then wraps
     * them in a ringWithSingleSimpleSequence command. The overload below takes the typed enums and
     * leaves building the parameters to DeviceCommandUtils.
     */
    public String setRingWithSingleSimpleSequence(int duration, int ringingPattern, int durationType, String onSound, String actionName) {
        List<CommandParameter> args = DeviceCommandUtils.getCommandParametersForRingWithSequence(duration, ringingPattern, durationType, onSound);
        Command command = DeviceCommandUtils.getCommandForRingWithSequence("ringWithSingleSimpleSequence", args);
        return applyWithCommand(command, actionName, false);
    }

    public String setRingWithSingleSimpleSequence(EPOSDevicesStates.SirenDurationType durationType, int duration, EPOSDevicesStates.SirenRepetitionType ringingPattern, EPOSDevicesStates.SirenVolumeType onSound, String actionName) {
        Command command = DeviceCommandUtils.getCommandForRingWithSequence("ringWithSingleSimpleSequence", durationType, duration, ringingPattern, onSound);
        return applyWithCommand(command, actionName, false);
    }

    public String disableSiren(String actionName) {
        Command command = DeviceCommandUtils.getCommandForOffSiren();
        return applyWithCommand(command, actionName, false);
    }

    /**
     * Only the first command counts. For ringWithSingleSimpleSequence it predicts three states:
     * one named after the command and one named "duration", both copying the first parameter's
     * type and value, plus core:OnOffState set to ON. Any other command name yields an empty list.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        List<DeviceState> deviceStates = new ArrayList<>();
        if(commandList == null || commandList.size() == 0) return deviceStates;

        DeviceState sirenState = null;

        Command command = commandList.get(0);
        // A null or empty parameter list yields no predicted states.
        if(command.getParameters() != null && command.getParameters().size() > 0) {
            CommandParameter param = command.getParameters().get(0);
            if ("ringWithSingleSimpleSequence".equals(command.getCommandName())) {
                DeviceState ringWithSingleSimpleSequence = new DeviceState();
                ringWithSingleSimpleSequence.setName("ringWithSingleSimpleSequence");
                ringWithSingleSimpleSequence.setType(param.getType());
                ringWithSingleSimpleSequence.setValue(param.getValue());
                deviceStates.add(ringWithSingleSimpleSequence);

                DeviceState duration = new DeviceState();
                duration.setName("duration");
                duration.setType(param.getType());
                duration.setValue(param.getValue());
                deviceStates.add(duration);

                sirenState = new DeviceState();
                sirenState.setName("core:OnOffState");
                sirenState.setType(CommandParameter.Type.STRING);
                sirenState.setValue(EPOSDevicesStates.OnOffState.ON.toString());
            }
        }

        if(sirenState != null) deviceStates.add(sirenState);

        return deviceStates;
    }
}
