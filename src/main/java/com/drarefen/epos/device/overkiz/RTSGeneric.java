package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.extension.device.DeviceStateExtKt;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Generic RTS device with up, down and my, plus tilt commands. State is inferred from the sent
 * commands.
 */
public class RTSGeneric extends Device {

    public RTSGeneric(JSONObject parsedJSONObject) {
        super(parsedJSONObject);
    }

    /**
     * The first recognised state name wins, matched ignoring case. There are no deploy or
     * memorised-position names here, unlike RTSDevice.
     */
    public EPOSDevicesStates.RTSState getRTSDeviceStateFromAction(Action action) {
        if (action == null) {
            return EPOSDevicesStates.RTSState.UNKNOWN;
        }

        List<DeviceState> deviceStates = this.getStateFromAction(action);
        if (deviceStates == null) {
            return EPOSDevicesStates.RTSState.UNKNOWN;
        }

        for (DeviceState state : deviceStates) {
            if (state.getName().equalsIgnoreCase("up")
                    || state.getName().equalsIgnoreCase("open")) {
                return EPOSDevicesStates.RTSState.UP;
            } else if (state.getName().equalsIgnoreCase("down")
                    || state.getName().equalsIgnoreCase("close")) {
                return EPOSDevicesStates.RTSState.DOWN;
            } else if (state.getName().equalsIgnoreCase("my")) {
                return EPOSDevicesStates.RTSState.MY;
            }
        }
        return EPOSDevicesStates.RTSState.UNKNOWN;
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> states = new ArrayList<>();
        if (commands == null || commands.size() == 0) {
            return states;
        }

        Command oneOfCommands = commands.get(0);
        DeviceState stateMode = null;
        //Are there some parameters?
        if (oneOfCommands.getParameters() == null || oneOfCommands.getParameters().size() == 0) {
            String commandName = oneOfCommands.getCommandName();
            if ("close".equals(commandName) || "down".equals(commandName) || "off".equals(commandName)) {
                stateMode = new DeviceState();
                stateMode.setName("down");

            } else if ("open".equals(oneOfCommands.getCommandName()) || "up".equals(commandName) || "on".equals(commandName)) {
                stateMode = new DeviceState();
                stateMode.setName("up");

            } else if ("my".equals(commandName)) {
                stateMode = new DeviceState();
                stateMode.setName("my");
            }
        }

        if (stateMode != null) {
            states.add(stateMode);
        }
        return states;
    }

    /* Commands */

    /**
     * Run up command
     *
     * @param uiName : which device should execute the command - Device uiname
     */
    public String setToUp(String uiName) {
        return this.applyWithCommand(DeviceCommandUtils.getUpCommand(), uiName, false);
    }

    /**
     * Run down command
     *
     * @param uiName : which device should execute the command - Device uiname
     */
    public String setToDown(String uiName) {
        return this.applyWithCommand(DeviceCommandUtils.getDownCommand(), uiName, false);
    }

    /**
     * Run open command
     *
     * @param uiName : which device should execute the command - Device uiname
     */
    public String open(String uiName) {
        return this.applyWithCommand(DeviceCommandUtils.getOpenCommand(), uiName, false);
    }

    /**
     * Run close command
     *
     * @param uiName : which device should execute the command - Device uiname
     */
    public String close(String uiName) {
        return this.applyWithCommand(DeviceCommandUtils.getCloseCommand(), uiName, false);
    }

    /**
     * Orient the device negatively
     *
     * @param orientation: slat orientation
     * @param duration:    slat movement duration
     * @param uiName:      which device should execute the command - Device uiname
     */
    public String tiltNegative(int orientation, int duration, String uiName) {
        return this.applyWithCommand(DeviceCommandUtils.getCommandForTiltNegative(orientation, duration), uiName, false);
    }

    /**
     * Orient the device positively
     *
     * @param orientation: slat orientation
     * @param duration:    slat movement duration
     * @param uiName:      which device should execute the command - Device uiname
     */
    public String tiltPositive(int orientation, int duration, String uiName) {
        return this.applyWithCommand(DeviceCommandUtils.getCommandForTiltPositive(orientation, duration), uiName, false);
    }

    /* Helper functions */

    /**
     * Get current slat orientation
     */
    public int getCurrentSlateOrientation() {
        // Conversion of a missing state is left to DeviceStateExtKt.toInt.
        return DeviceStateExtKt.toInt(this.findStateWithName("core:SlateOrientationState"));
    }

    /**
     * Set the memorized position (sends the My command)
     *
     * @param uiName : which device should execute the command - Device uiname
     */
    public String setMemorizedPosition(String uiName){
        return this.applyWithCommand(DeviceCommandUtils.getMyCommand(), uiName, false);
    }

    /**
     * Go to the memorized position
     *
     * @param uiName : which device should execute the command - Device uiname
     */
    public String startMy(String uiName) {
        return this.applyWithCommand(DeviceCommandUtils.getMyCommand(), uiName, false);
    }
}
