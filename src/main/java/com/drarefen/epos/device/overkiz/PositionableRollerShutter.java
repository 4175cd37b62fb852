/*
 * Controls a single-axis roller shutter through closure, open, close, up, down, stop,
 * memorized-position and calibration commands. Each command is built by DeviceCommandUtils or
 * named directly, then sent with applyWithCommand, whose returned action identifier is handed back
 * to the caller. Protocol checks pick the memorized-position command, and on KNX they make those
 * methods return null without sending anything. Reads go through findStateWithName or
 * getValueForDeviceStateName, with -1 marking a missing closure or memorized position.
 * getStateFromCommandList predicts a single core:ClosureState from the first command of a list.
 */
package com.drarefen.epos.device.overkiz;

import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.extension.device.DeviceYokisExtKt;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.Protocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PositionableRollerShutter extends Device {

    public PositionableRollerShutter(JSONObject jsonData) {
        super(jsonData);
    }

    public int getCurrentClosurePosition() {
        // Passes the lookup on even when it is null, and getClosurePositionFromState turns a
        // missing state into -1.
        return getClosurePositionFromState(findStateWithName("core:ClosureState"));
    }

    public static int getClosurePositionFromState(DeviceState state) {
        // The null check comes before delegating, so a missing state gives -1 instead of reaching
        // getExactDeviceStateValue.
        if (state == null) {
            return -1;
        }
        return Device.getExactDeviceStateValue(state);
    }

    /**
     * Return the closure position from the action
     * -1 if not found
     *
     * @param action
     * @return the closure position or -1 if not found
     */
    public int getClosurePositionFromAction(Action action) {
        if (action == null) {
            return -1;
        }
        // Matching ignores case and stops at the first core:ClosureState found in the action's
        // states.
        List<DeviceState> deviceStateList = this.getStateFromAction(action);
        for (DeviceState deviceState : deviceStateList) {
            if (deviceState.getName().equalsIgnoreCase("core:ClosureState")) {
                return getClosurePositionFromState(deviceState);
            }
        }
        return -1;
    }

    public String setClosurePosition(int closurePosition, String label) {
        // The command is chosen from the position by getCommandForClosureOrOpenClose. Once it is
        // applied, refreshYokisStates is called with "refresh" and 30 on every call, whatever the
        // protocol, before the action id is returned.
        String actionId = this.applyWithCommand(DeviceCommandUtils.getCommandForClosureOrOpenClose(closurePosition), label, false);
        DeviceYokisExtKt.refreshYokisStates(this, "refresh", 30);
        return actionId;
    }

    public String goToMemorizedPosition(String label) {
        // KNX sends nothing and returns null. YOKIS and ZWAVE use the dedicated memorized-position
        // command, and every other protocol falls back to the My command.
        if (isProtocol(Protocol.KNX)) {
            return null;
        } else if (isProtocol(Protocol.YOKIS, Protocol.ZWAVE)) {
            return this.applyWithCommand(DeviceCommandUtils.getMemorizedPositionCommand(), label, false);
        } else {
            return this.applyWithCommand(DeviceCommandUtils.getMyCommand(), label, false);
        }
    }

    public String setMemorizedPosition(int closurePosition, String label) {
        if (isProtocol(Protocol.KNX)) {
            return null;
        } else {
            // Uses the four-argument applyWithCommand overload and passes true as the extra last
            // flag, unlike the movement setters.
            return this.applyWithCommand(DeviceCommandUtils.setMemorizedPositionCommand(closurePosition), label, false, true);
        }
    }

    public String startMy(String label) {
        return this.applyWithCommand(DeviceCommandUtils.getMyCommand(), label, false);
    }

    public String open(String label) {
        return this.applyWithCommand(DeviceCommandUtils.getOpenCommand(), label, false);
    }

    public String close(String label) {
        return this.applyWithCommand(DeviceCommandUtils.getCloseCommand(), label, false);
    }

    public String setToUp(String label) {
        return this.applyWithCommand(DeviceCommandUtils.getUpCommand(), label, false);
    }

    public String setToDown(String label) {
        return this.applyWithCommand(DeviceCommandUtils.getDownCommand(), label, false);
    }

    public String stop(String label, Boolean releasable) {
        Command command = DeviceCommandUtils.getCommandForStop();
        // Unboxing the Boolean means a null releasable throws a NullPointerException before any
        // command is sent.
        return this.applyWithCommand(command, label, releasable.booleanValue());
    }

    public int getMemorizedPosition() {
        // The state is read as text. A null or empty value gives -1, and anything else is parsed
        // as a decimal int, so a non-numeric value makes parseInt throw NumberFormatException.
        String memorizedPositionString = getValueForDeviceStateName("core:Memorized1PositionState");
        if (!TextUtils.isEmpty(memorizedPositionString)) {
            return Integer.parseInt(memorizedPositionString);
        } else {
            return -1;
        }
    }

    /**
     * Request the current calibration status
     *
     * @param label The label of the execution
     */
    public String applyGetCalibrationStatus(String label) {
        // Built from a literal command name, without going through DeviceCommandUtils. Only the
        // action id comes back from this call.
        Command command = new Command("getCalibrationStatus");
        return this.applyWithCommand(command, label, false);
    }

    /**
     * Start the calibration of the given type
     *
     * @param label The label of the execution
     */
    public String applyStartCalibration(String type, String label) {
        Command command = DeviceCommandUtils.getStartCalibrationCommand(type);
        return this.applyWithCommand(command, label, false);
    }

    /**
     * Start the classic calibration
     *
     * @param label The label of the execution
     */
    public String applyStartCalibration(String label) {
        return this.applyStartCalibration("classic", label);
    }

    /**
     * Stop the calibration
     *
     * @param label The label of the execution
     */
    public String applyStopCalibration(String label) {
        Command command = DeviceCommandUtils.getStopCalibrationCommand();
        return this.applyWithCommand(command, label, false);
    }

    public EPOSDevicesStates.CalibrationStatusState getCurrentCalibrationState() {
        // A missing state maps to UNKNOWN. Otherwise the raw string is converted by
        // CalibrationStatusState.fromString.
        DeviceState currentState = this.findStateWithName("enocean:CalibrationStatusState");
        return (currentState == null) ? EPOSDevicesStates.CalibrationStatusState.UNKNOWN
                : EPOSDevicesStates.CalibrationStatusState.fromString(currentState.getValue());
    }

    public boolean isCalibrated() {
        // True only when that mapping gives CALIBRATED, so an absent state counts as not
        // calibrated.
        return this.getCurrentCalibrationState() == EPOSDevicesStates.CalibrationStatusState.CALIBRATED;
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> deviceStateList = new ArrayList<>();
        // A null or empty list returns early with an empty list. Otherwise only the first command
        // is used.
        if (commands == null || commands.size() == 0) {
            return deviceStateList;
        }
        Command command = commands.get(0);
        DeviceState deviceState = null;
        // A command without parameters predicts closure 100 for close or down and 0 for open or
        // up. Any other name predicts nothing.
        if (command.getParameters() == null || command.getParameters().size() == 0) {
            if ("close".equals(command.getCommandName()) || "down".equals(command.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("core:ClosureState");
                deviceState.setType(CommandParameter.Type.INTEGER);
                deviceState.setValue("100");
            } else if ("open".equals(command.getCommandName()) || "up".equals(command.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("core:ClosureState");
                deviceState.setType(CommandParameter.Type.INTEGER);
                deviceState.setValue("0");
            }
        } else {
            // With parameters, only setClosure is recognised, copying the first parameter's type
            // and value. For example, setClosure with 75 predicts core:ClosureState 75.
            CommandParameter commandParameter = command.getParameters().get(0);
            if ("setClosure".equals(command.getCommandName())) {
                deviceState = new DeviceState();
                deviceState.setName("core:ClosureState");
                deviceState.setType(commandParameter.getType());
                deviceState.setValue(commandParameter.getValue());
            }
        }
        if (deviceState != null) {
            deviceStateList.add(deviceState);
        }
        return deviceStateList;
    }

    public Command getCommandForClosure(int value) {
        // Returns the closure command built for a value without applying it.
        return DeviceCommandUtils.getCommandForClosure(value);
    }
}
