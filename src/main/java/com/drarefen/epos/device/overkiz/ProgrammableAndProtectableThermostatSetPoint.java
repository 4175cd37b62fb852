/*
 * Models a programmable thermostat set point whose readings are kept as named device states.
 * Static helpers parse a state's value and fall back to 0, UNKNOWN or a similar default when the
 * state or its value is missing or unparseable. Instance getters look a state up by name with
 * findStateWithName and pass it to the matching helper. Setters build one command through
 * DeviceCommandUtils and hand it to applyWithCommand. getStateFromCommandList turns pending
 * commands back into the states they will produce, which is what lets
 * getTargetTemperatureFromAction and getCurrentOrScheduledTargetTemperature read a temperature out
 * of an action.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.extension.device.StringExtKt;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProgrammableAndProtectableThermostatSetPoint extends Device {

    /**
     * Holds the class object itself rather than a string.
     */
    public static final Class<ProgrammableAndProtectableThermostatSetPoint> TAG = ProgrammableAndProtectableThermostatSetPoint.class;

    public ProgrammableAndProtectableThermostatSetPoint(JSONObject parsedJSONObject) {
        super(parsedJSONObject);
    }

    /**
     * Reads core:ThermostatOffsetState as an integer and returns 0 when the state or its value is
     * absent; nothing here catches the exception Integer.parseInt throws on a non-integer value.
     */
    private int getThermostatOffset() {
        DeviceState thermostatOffsetState = findStateWithName("core:ThermostatOffsetState");
        if (thermostatOffsetState != null && thermostatOffsetState.getValue() != null) {
            return Integer.parseInt(thermostatOffsetState.getValue());
        }
        return 0;
    }

    /**
     * Returns 0 for a null state and also for a null or non-numeric value, because the parse
     * exception is caught and only printed, so a stored 0.0 and a missing reading look the same to
     * callers.
     */
    public static float getTargetTemeperatureFromState(DeviceState state) {
        float toReturn = 0;
        if (state != null) {
            try {
                toReturn = Float.parseFloat(state.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return toReturn;
    }

    /**
     * Same pattern as the temperature helper but with an integer parse, so a value such as "85.5"
     * is rejected and gives 0.
     */
    public static int getBatteryLevelFromState(DeviceState state) {
        int toReturn = 0;
        if (state != null) {
            try {
                toReturn = Integer.parseInt(state.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return toReturn;
    }

    /**
     * The setters share one path: DeviceCommandUtils builds the command, applyWithCommand sends it
     * with label as the UI name, and its String result is returned unchanged.
     */
    public String setTargetTemperature(float targetTemperature, final String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForTargetTemperature(targetTemperature), label, false);
    }

    public String setSetPointStateAndTargetTemperature(EPOSDevicesStates.SetPointState setPointState, float targetTemperature, final String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForSetPointStateAndTargetTemperature(setPointState, targetTemperature), label, false);
    }

    public String setWakeUpInterval(int interval, final String label) {
        return applyWithCommand(DeviceCommandUtils.getCommandForWakeUpInterval(interval), label, false);
    }

    /**
     * Unlike getSetPointHeatingModeFromState, the raw value goes to fromString without being
     * lowercased.
     */
    public static EPOSDevicesStates.SetPointState getSetPointStateFromState(DeviceState state) {
        EPOSDevicesStates.SetPointState toReturn = EPOSDevicesStates.SetPointState.UNKNOWN;
        if (state != null && state.getValue() != null) {
            toReturn = EPOSDevicesStates.SetPointState.fromString(state.getValue());
        }
        return toReturn;
    }

    /**
     * Treated as seconds by getCurrentCommunicationState, which multiplies it by 1000 before
     * comparing it with a millisecond difference.
     */
    public static int getWakeUpIntervalFromState(DeviceState state) {
        int toReturn = 0;
        if (state != null) {
            try {
                toReturn = Integer.parseInt(state.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return toReturn;
    }

    /**
     * Parsed as a long because getCurrentCommunicationState compares it directly with
     * System.currentTimeMillis.
     */
    public static long getWakeUpNotificationTimeStateFromState(DeviceState state) {
        long toReturn = 0;
        if (state != null) {
            try {
                toReturn = Long.parseLong(state.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return toReturn;
    }

    /**
     * Returns -1 rather than 0 when the action is null or none of its derived states is
     * core:TargetTemperatureState (matched case-insensitively, first match wins); a matching state
     * whose value fails to parse still yields 0.
     */
    public float getTargetTemperatureFromAction(Action historicAction) {
        if (historicAction == null) {
            return -1;
        }
        for (DeviceState state : this.getStateFromAction(historicAction)) {
            if (state.getName().equalsIgnoreCase("core:TargetTemperatureState")) {
                return getTargetTemeperatureFromState(state);
            }
        }
        return -1;
    }

    /**
     * The current mode comes from zwave:ThermostatModeAliasState and the target mode from
     * zwave:ThermostatTargetModeAliasState; both go through the same lowercasing helper.
     */
    public EPOSDevicesStates.SetPointHeatingModeState getCurrentHeatingMode() {
        return getSetPointHeatingModeFromState(this.findStateWithName("zwave:ThermostatModeAliasState"));
    }

    public EPOSDevicesStates.SetPointHeatingModeState getCurrentTargetHeatingMode() {
        return getSetPointHeatingModeFromState(this.findStateWithName("zwave:ThermostatTargetModeAliasState"));
    }

    public void setHeatingMode(EPOSDevicesStates.SetPointHeatingModeState setPointHeatingModeState, final String label) {
        applyWithCommand(DeviceCommandUtils.getCommandForSetPointHeatingMode(setPointHeatingModeState), label, false);
    }

    /**
     * Lowercases the value before fromString, so "ECO" and "eco" give the same constant; a null
     * state or value stays UNKNOWN.
     */
    public EPOSDevicesStates.SetPointHeatingModeState getSetPointHeatingModeFromState(DeviceState state) {
        EPOSDevicesStates.SetPointHeatingModeState toReturn = EPOSDevicesStates.SetPointHeatingModeState.UNKNOWN;
        if (state != null && state.getValue() != null) {
            toReturn = EPOSDevicesStates.SetPointHeatingModeState.fromString(state.getValue().toLowerCase());
        }
        return toReturn;
    }

    public EPOSDevicesStates.SetPointState getCurrentSetPointState() {
        return getSetPointStateFromState(this.findStateWithName("zwave:SetPointTypeState"));
    }

    /**
     * Picks a temperature in three steps: the stored temperature for the target heating mode, then
     * the target temperature carried by the most recent executed action, then the live
     * core:TargetTemperatureState.
     */
    public float getCurrentOrScheduledTargetTemperature() {
        EPOSDevicesStates.SetPointHeatingModeState currentHeatingMode = this.getCurrentTargetHeatingMode();
        // Only COMFORT, ECO, HOLIDAYS and FROST_PROTECTION return here; any other known mode
        // breaks out of the switch and falls through to the action lookup.
        if (currentHeatingMode != EPOSDevicesStates.SetPointHeatingModeState.UNKNOWN) {
            switch (currentHeatingMode) {
                case COMFORT: {
                    return getComfortTemperature();
                }
                case ECO: {
                    return getEcoTemperature();
                }
                case HOLIDAYS: {
                    return getHolidaysTemperature();
                }
                case FROST_PROTECTION: {
                    return getFrostProtectionTemperature();
                }
                default:
                    break;
            }
        }

        //Try to get the latest action
        List<Action> historicActions = this.getCurrentExecutedActions();
        if (historicActions != null && historicActions.size() > 0) {
            // The last element is taken as the most recent action, and stateFrom searches its
            // derived states for core:TargetTemperatureState.
            Action latestExecutedAction = historicActions.get(historicActions.size() - 1);
            DeviceState targetTemperatureState = StringExtKt.stateFrom("core:TargetTemperatureState", this.getStateFromAction(latestExecutedAction));
            if (targetTemperatureState != null) {
                return getTargetTemeperatureFromState(targetTemperatureState);
            }
        }

        // Reached when no mode matched and no executed action carries a target temperature; gives
        // 0 if this state is missing too.
        return getCurrentTargetTemperature();
    }

    public float getCurrentTargetTemperature() {
        return getTargetTemeperatureFromState(this.findStateWithName("core:TargetTemperatureState"));
    }

    public float getComfortTemperature() {
        return getTargetTemeperatureFromState(this.findStateWithName("core:ComfortTargetTemperatureState"));
    }

    public float getEcoTemperature() {
        return getTargetTemeperatureFromState(this.findStateWithName("core:EcoTargetTemperatureState"));
    }

    public float getFrostProtectionTemperature() {
        return getTargetTemeperatureFromState(this.findStateWithName("core:FrostProtectionTargetTemperatureState"));
    }

    public float getHolidaysTemperature() {
        return getTargetTemeperatureFromState(this.findStateWithName("core:HolidaysTargetTemperatureState"));
    }

    public int getCurrentBatteryState() {
        return getBatteryLevelFromState(this.findStateWithName("core:BatteryLevelState"));
    }

    public int getWakeUpIntervalTimeState() {
        return getWakeUpIntervalFromState(this.findStateWithName("zwave:WakeUpIntervalTimeState"));
    }

    public long getWakeUpNotificationTimeState() {
        return getWakeUpNotificationTimeStateFromState(this.findStateWithName("zwave:WakeUpNotificationTimeState"));
    }

    /**
     * A -1 wake-up interval or notification time forces INTERRUPTED. Otherwise the device counts
     * as WORKING while the last notification lies within the interval plus a 30 s margin. For
     * example, an interval of 300 s gives a window of (300 + 30) * 1000 = 330000 ms, so a
     * notification 200000 ms ago is WORKING and one 400000 ms ago is INTERRUPTED.
     */
    public EPOSDevicesStates.CommunicationState getCurrentCommunicationState() {
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        // A missing state parses to 0, not -1, so it does not trip these checks; with a 0 interval
        // the window shrinks to 30000 ms.
        if (getWakeUpIntervalTimeState() == -1) {
            return EPOSDevicesStates.CommunicationState.INTERRUPTED;
        }
        if (getWakeUpNotificationTimeState() == -1) {
            return EPOSDevicesStates.CommunicationState.INTERRUPTED;
        } else if (Math.abs((timestamp.getTime() - getWakeUpNotificationTimeState())) < (getWakeUpIntervalTimeState() + 30) * 1000) {
            return EPOSDevicesStates.CommunicationState.WORKING;
        } else {
            return EPOSDevicesStates.CommunicationState.INTERRUPTED;
        }
    }

    /**
     * Walks every command in order and returns a possibly empty list, never null.
     * setTargetTemperature with at least one parameter yields a FLOAT core:TargetTemperatureState.
     * setSetPointTypeAndTargetTemperature needs at least two parameters and yields a STRING
     * zwave:SetPointTypeState from the first and a FLOAT target temperature from the second.
     * Commands with other names or too few parameters are skipped.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> states = new ArrayList<>();
        if (commands != null && commands.size() > 0) {
            for (Command command : commands) {
                if ("setTargetTemperature".equals(command.getCommandName())
                        && command.getParameters() != null
                        && command.getParameters().size() > 0) {

                    DeviceState state = new DeviceState();
                    state.setName("core:TargetTemperatureState");
                    state.setType(CommandParameter.Type.FLOAT);
                    // The parameter value is copied as a string; it is only parsed later, by
                    // getTargetTemeperatureFromState.
                    state.setValue(command.getParameters().get(0).getValue());

                    states.add(state);
                } else if ("setSetPointTypeAndTargetTemperature".equals(command.getCommandName())
                        && command.getParameters() != null
                        && command.getParameters().size() > 1) {

                    DeviceState setPointTypeState = new DeviceState();
                    setPointTypeState.setName("zwave:SetPointTypeState");
                    setPointTypeState.setType(CommandParameter.Type.STRING);
                    setPointTypeState.setValue(command.getParameters().get(0).getValue());
                    states.add(setPointTypeState);

                    DeviceState targetTemperature = new DeviceState();
                    targetTemperature.setName("core:TargetTemperatureState");
                    targetTemperature.setType(CommandParameter.Type.FLOAT);
                    targetTemperature.setValue(command.getParameters().get(1).getValue());
                    states.add(targetTemperature);

                } else if ("setTargetTemperature".equals(command.getCommandName())
                        && command.getParameters() != null
                        && command.getParameters().size() > 0) {
                    DeviceState state = new DeviceState();

                    state.setName("core:TargetTemperatureState");
                    state.setType(CommandParameter.Type.FLOAT);
                    state.setValue(command.getParameters().get(0).getValue());

                    states.add(state);
                }
            }
        }
        return states;
    }

}
