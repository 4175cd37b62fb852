/*
 * Abstract base for devices driven by up, down, open, close, deploy, undeploy and My commands.
 * Each apply method wraps one command from DeviceCommandUtils and sends it through
 * applyWithCommand. getStateFromCommandList turns the first command of a list into synthetic
 * states named up, down, my or goToMemorized1Position, plus a timer state for the timed variants.
 * getRTSDeviceStateFromAction and getTimerFromAction read those same names back, so names changed
 * in one place must be changed in the others.
 */
package com.drarefen.epos.device.overkiz;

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

public abstract class RTSDevice extends Device {

    public RTSDevice(JSONObject parsedJSONObject) {
        super(parsedJSONObject);
    }

    /**
     * Start the My option
     *
     * @param uiName : which device should execute the command - Device uiname
     */
    @Deprecated
    public String startMy(String uiName) {
        // Only forwards to applyMy.
        return this.applyMy(uiName);
    }

    /**
     * The time value is passed to DeviceCommandUtils unchanged; getStateFromCommandList later
     * reads it back as the myWithTimer state.
     */
    public String startMyWithTimer(String uiName, int time) {
        return this.applyWithCommand(DeviceCommandUtils.getMyCommandWithTimer(time), uiName, false);
    }

    /**
     * Returns on the first state whose name matches, case-insensitively: up, open or undeploy give
     * UP; down, close or deploy give DOWN; my or goToMemorized1Position give MY. Timer states
     * match none of these, so an onWithTimer action still reads as UP.
     */
    public EPOSDevicesStates.RTSState getRTSDeviceStateFromAction(Action action) {
        if (action == null) {
            return EPOSDevicesStates.RTSState.UNKNOWN;
        }

        for (DeviceState state : this.getStateFromAction(action)) {
            if (state.getName().equalsIgnoreCase("up")
                    || state.getName().equalsIgnoreCase("open")
                    || state.getName().equalsIgnoreCase("undeploy")) {
                return EPOSDevicesStates.RTSState.UP;
            } else if (state.getName().equalsIgnoreCase("down")
                    || state.getName().equalsIgnoreCase("close")
                    || state.getName().equalsIgnoreCase("deploy")) {
                return EPOSDevicesStates.RTSState.DOWN;
            } else if (state.getName().equalsIgnoreCase("my")
                    || state.getName().equalsIgnoreCase("goToMemorized1Position")) {
                return EPOSDevicesStates.RTSState.MY;
            }
        }
        return EPOSDevicesStates.RTSState.UNKNOWN;
    }

    /**
     * Returns the value of the first onWithTimer or myWithTimer state, and 0 when the action is
     * null or has no timer state; a non-integer value makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int getTimerFromAction(Action action) {
        if (action == null) {
            return 0;
        }

        for (DeviceState state : this.getStateFromAction(action)) {
            if (state.getName().equalsIgnoreCase("onWithTimer")) {
                return Integer.parseInt(state.getValue());
            } else if (state.getName().equalsIgnoreCase("myWithTimer")) {
                return Integer.parseInt(state.getValue());
            }
        }
        return 0;
    }

    /**
     * Only the first command is examined; any further commands in the list are ignored, and a null
     * or empty list returns an empty list.
     */
    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {

        List<DeviceState> states = new ArrayList<>();
        if (commands == null || commands.size() == 0) {
            return states;
        }

        Command oneOfCommands = commands.get(0);
        DeviceState stateModeWithoutValueTimer = null, stateModeWithTimer = null;
        //Are there some parameters?
        if (oneOfCommands.getParameters() == null || oneOfCommands.getParameters().size() == 0) {
            String commandName = oneOfCommands.getCommandName();
            if ("close".equals(commandName) || "down".equals(commandName) || "off".equals(commandName) || "deploy".equals(commandName)) {
                stateModeWithoutValueTimer = new DeviceState();
                stateModeWithoutValueTimer.setName("down");

            } else if ("open".equals(oneOfCommands.getCommandName()) || "up".equals(commandName) || "on".equals(commandName) || "undeploy".equals(commandName)) {
                stateModeWithoutValueTimer = new DeviceState();
                stateModeWithoutValueTimer.setName("up");

            } else if ("my".equals(commandName)) {
                stateModeWithoutValueTimer = new DeviceState();
                stateModeWithoutValueTimer.setName("my");
            } else if ("goToMemorized1Position".equals(commandName)) {
                stateModeWithoutValueTimer = new DeviceState();
                stateModeWithoutValueTimer.setName("goToMemorized1Position");
            }
        } else {
            if ("onWithTimer".equals(oneOfCommands.getCommandName())) {
                stateModeWithoutValueTimer = new DeviceState();
                stateModeWithoutValueTimer.setName("up");

                stateModeWithTimer = new DeviceState();
                stateModeWithTimer.setName("onWithTimer");
                stateModeWithTimer.setType(oneOfCommands.getParameters().get(0).getValue());
                stateModeWithTimer.setValue(oneOfCommands.getParameters().get(0).getValue());
            } else if ("myWithTimer".equals(oneOfCommands.getCommandName())) {
                stateModeWithoutValueTimer = new DeviceState();
                stateModeWithoutValueTimer.setName("my");

                stateModeWithTimer = new DeviceState();
                stateModeWithTimer.setName("myWithTimer");
                stateModeWithTimer.setType(oneOfCommands.getParameters().get(0).getValue());
                stateModeWithTimer.setValue(oneOfCommands.getParameters().get(0).getValue());
            }
        }
        // The movement state is added before the timer state, and a null state is never added.
        if (stateModeWithoutValueTimer != null) {
            states.add(stateModeWithoutValueTimer);
        }
        if (stateModeWithTimer != null) {
            states.add(stateModeWithTimer);
        }
        return states;
    }

    /* Commands */

    /**
     * Run my action
     *
     * @param uiName : which device should execute the command - Device uiname
     */
    public String applyMy(String uiName) {
        // Each apply method below follows the same path: one command from DeviceCommandUtils, sent
        // with uiName, with the String from applyWithCommand returned unchanged.
        return this.applyWithCommand(DeviceCommandUtils.getMyCommand(), uiName, false);
    }

    /**
     * Run up action
     *
     * @param uiName : which device should execute the command - Device uiname
     */

    public String applyUp(String uiName) {
        return this.applyWithCommand(DeviceCommandUtils.getUpCommand(), uiName, false);
    }

    /**
     * Run down command
     *
     * @param uiName : which device should execute the command - Device uiname
     */

    public String applyDown(String uiName) {
        return this.applyWithCommand(DeviceCommandUtils.getDownCommand(), uiName, false);
    }

    /**
     * Run open command
     *
     * @param uiName : which device should execute the command - Device uiname
     */

    public String applyOpen(String uiName) {
        return this.applyWithCommand(DeviceCommandUtils.getOpenCommand(), uiName, false);
    }

    /**
     * Run close command
     *
     * @param uiName : which device should execute the command - Device uiname
     */

    public String applyClose(String uiName) {
        return this.applyWithCommand(DeviceCommandUtils.getCloseCommand(), uiName, false);
    }

    /**
     * Run a deploy command
     *
     * @param uiName : which device should execute the command - Device uiname
     */

    public String applyDeploy(String uiName) {
        // getRTSDeviceStateFromAction reads a deploy back as DOWN.
        return this.applyWithCommand(DeviceCommandUtils.getDeployCommand(), uiName, false);
    }

    /**
     * Run an undeploy command
     *
     * @param uiName : which device should execute the command - Device uiname
     */
    public String applyUndeploy(String uiName) {
        // getRTSDeviceStateFromAction reads an undeploy back as UP.
        return this.applyWithCommand(DeviceCommandUtils.getUnDeployCommand(), uiName, false);
    }
}
