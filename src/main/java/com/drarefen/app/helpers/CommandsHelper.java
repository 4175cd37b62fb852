package com.drarefen.app.helpers;

import com.drarefen.app.R;
import com.drarefen.app.models.INCommand;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the INCommand lists used to drive a device, each entry wrapping a single Action aimed at
 * deviceUid.
 */
public class CommandsHelper {

    /**
     * Get the actions list for a device from the given commands, skipping null ones
     *
     * @param deviceUid the device UID we want to perform the actions
     * @param commands  the commands we want to perform
     * @return The list of actions generated with the commands we want to perform on the device
     */
    public static List<Action> getActionsForDeviceFromCommand(String deviceUid, Command... commands) {
        List<Command> commandList = new ArrayList<>();

        for (int i = 0; i < commands.length; i++) {
            if (commands[i] != null) {
                commandList.add(commands[i]);
            }
        }

        Action action = new Action(deviceUid);
        action.setCommands(commandList);
        List<Action> actionsList = new ArrayList<>();
        actionsList.add(action);

        return actionsList;
    }

    /**
     * Get the ON & OFF commands for a device
     *
     * @param deviceUid the device UID we want to perform ON & OFF commands
     * @return the INCommands list for ON & OFF commands
     */
    public static List<INCommand> getOnOffCommands(String deviceUid) {
        List<INCommand> commandList = new ArrayList<>();

        List<Action> onActionsList = new ArrayList<>();
        onActionsList.addAll(CommandsHelper.getActionsForDeviceFromCommand(deviceUid, DeviceCommandUtils.getOnCommand()));

        List<Action> offActionsList = new ArrayList<>();
        offActionsList.addAll(CommandsHelper.getActionsForDeviceFromCommand(deviceUid, DeviceCommandUtils.getOffCommand()));

        INCommand onCommand = new INCommand(onActionsList, "On");
        INCommand offCommand = new INCommand(offActionsList, "Off");

        commandList.add(onCommand);
        commandList.add(offCommand);

        return commandList;
    }

    /**
     * Get the OPEN & CLOSE commands for a device
     *
     * @param deviceUid the device UID we want to perform OPEN & CLOSE commands
     * @return the INCommands list for OPEN & CLOSE commands
     */
    public static List<INCommand> getOpenCloseCommands(String deviceUid) {
        // Returns open, close and stop in that order. Only open and close carry arrow icons.
        List<INCommand> commandList = new ArrayList<>();

        List<Action> openActionsList = new ArrayList<>();
        openActionsList.addAll(CommandsHelper.getActionsForDeviceFromCommand(deviceUid, DeviceCommandUtils.getOpenCommand()));

        List<Action> closeActionsList = new ArrayList<>();
        closeActionsList.addAll(CommandsHelper.getActionsForDeviceFromCommand(deviceUid, DeviceCommandUtils.getCloseCommand()));

        List<Action> stopActionsList = new ArrayList<>();
        stopActionsList.addAll(CommandsHelper.getActionsForDeviceFromCommand(deviceUid, DeviceCommandUtils.getCommandForStop()));

        INCommand openCommand = new INCommand(openActionsList, R.drawable.ic_arrow_control_top, "Open");
        INCommand closeCommand = new INCommand(closeActionsList, R.drawable.ic_arrow_control_bottom, "Close");
        INCommand stopCommand = new INCommand(stopActionsList, "Stop");

        commandList.add(openCommand);
        commandList.add(closeCommand);
        commandList.add(stopCommand);

        return commandList;
    }

    /**
     * Get the AUTO & MANUAL mode commands for a device
     *
     * @param deviceUid the device UID we want to perform AUTO & MANUAL mode commands
     * @return the INCommands list for AUTO & MANUAL mode commands
     */
    public static List<INCommand> getThermostatAutoManuCommands(String deviceUid) {
        // Switches the active mode between AUTO and MANU, unlike the comfort/eco helpers that set
        // heating mode, heating level or set point mode.
        List<INCommand> commandList = new ArrayList<>();

        List<Action> autoActionsList = new ArrayList<>();
        autoActionsList.addAll(CommandsHelper.getActionsForDeviceFromCommand(deviceUid, DeviceCommandUtils.getCommandForActiveMode(EPOSDevicesStates.SomfyHeatingMode.AUTO)));

        List<Action> manuActionsList = new ArrayList<>();
        manuActionsList.addAll(CommandsHelper.getActionsForDeviceFromCommand(deviceUid, DeviceCommandUtils.getCommandForActiveMode(EPOSDevicesStates.SomfyHeatingMode.MANU)));

        INCommand autoCommand = new INCommand(autoActionsList, "Auto");
        INCommand manuCommand = new INCommand(manuActionsList, "Manu");

        commandList.add(autoCommand);
        commandList.add(manuCommand);

        return commandList;
    }

    /**
     * Get the COMFORT & ECO modes commands for a device
     *
     * @param deviceUid the device UID we want to perform COMFORT & ECO modes commands
     * @return the INCommands list for COMFORT & ECO modes commands
     */
    public static List<INCommand> getThermostatComfortEcoCommands(String deviceUid) {
        List<INCommand> commandList = new ArrayList<>();

        List<Action> comfortActionsList = new ArrayList<>();
        comfortActionsList.addAll(CommandsHelper.getActionsForDeviceFromCommand(deviceUid, DeviceCommandUtils.getCommandForSomfyHeatingMode(EPOSDevicesStates.SomfyHeatingMode.COMFORT)));

        List<Action> ecoActionsList = new ArrayList<>();
        ecoActionsList.addAll(CommandsHelper.getActionsForDeviceFromCommand(deviceUid, DeviceCommandUtils.getCommandForSomfyHeatingMode(EPOSDevicesStates.SomfyHeatingMode.ECONOMY)));

        INCommand comfortCommand = new INCommand(comfortActionsList, "Comfort");
        INCommand ecoCommand = new INCommand(ecoActionsList, "Eco");

        commandList.add(comfortCommand);
        commandList.add(ecoCommand);

        return commandList;
    }

    /**
     * Get the comfort and Eco Level commands for a thermostat
     *
     * @param deviceUid the device UID we want to perform COMFORT & ECO Level commands
     * @return the INCommands list for COMFORT & ECO Levels commands
     */
    public static List<INCommand> getThermostatHeatingLevelCommands(String deviceUid) {

        List<INCommand> commandList = new ArrayList<>();

        List<Action> comfortActionsList = new ArrayList<>();
        comfortActionsList.addAll(CommandsHelper.getActionsForDeviceFromCommand(deviceUid, DeviceCommandUtils.getCommandForHeatingLevel(EPOSDevicesStates.SomfyHeatingMode.COMFORT)));

        List<Action> ecoActionsList = new ArrayList<>();
        ecoActionsList.addAll(CommandsHelper.getActionsForDeviceFromCommand(deviceUid, DeviceCommandUtils.getCommandForHeatingLevel(EPOSDevicesStates.SomfyHeatingMode.ECONOMY)));

        INCommand comfortCommand = new INCommand(comfortActionsList, "Comfort");
        INCommand ecoCommand = new INCommand(ecoActionsList, "Eco");

        commandList.add(comfortCommand);
        commandList.add(ecoCommand);

        return commandList;
    }

    /**
     * Get the commands to change the closure position of a device
     *
     * @param deviceUid the device UID the position we want to change
     * @return the INCommands list for changing the closure position of the device
     */
    public static List<INCommand> getClosurePositionCommands(String deviceUid) {
        // Open sends position 100 and close sends position 0 through the
        // closure-position-and-linear-speed command.
        List<INCommand> commandList = new ArrayList<>();

        List<Action> openActionsList = new ArrayList<>();
        openActionsList.addAll(CommandsHelper.getActionsForDeviceFromCommand(deviceUid, DeviceCommandUtils.getCommandForClosurePositionAndLinearSpeed(100)));

        List<Action> closeActionsList = new ArrayList<>();
        closeActionsList.addAll(CommandsHelper.getActionsForDeviceFromCommand(deviceUid, DeviceCommandUtils.getCommandForClosurePositionAndLinearSpeed(0)));

        INCommand openCommand = new INCommand(openActionsList, R.drawable.ic_arrow_control_top, "Open");
        INCommand closeCommand = new INCommand(closeActionsList, R.drawable.ic_arrow_control_bottom, "Close");

        commandList.add(openCommand);
        commandList.add(closeCommand);

        return commandList;
    }

    /**
     * Get the comfort and Eco Levels commands for a Somfy pilot wire heating interface
     *
     * @param deviceUid the device UID we want to perform COMFORT & ECO Level commands
     * @return the INCommands list for COMFORT & ECO Levels commands
     */
    public static List<INCommand> getSomfyPilotWireHeatingInterfaceCommands(String deviceUid) {

        // Uses the set point mode command, while getThermostatHeatingLevelCommands uses the
        // heating level command for the same two modes.
        List<INCommand> commandList = new ArrayList<>();

        List<Action> comfortActionsList = new ArrayList<>();
        comfortActionsList.addAll(CommandsHelper.getActionsForDeviceFromCommand(deviceUid, DeviceCommandUtils.getCommandForSetPointMode(EPOSDevicesStates.SomfyHeatingMode.COMFORT)));

        List<Action> ecoActionsList = new ArrayList<>();
        ecoActionsList.addAll(CommandsHelper.getActionsForDeviceFromCommand(deviceUid, DeviceCommandUtils.getCommandForSetPointMode(EPOSDevicesStates.SomfyHeatingMode.ECONOMY)));

        INCommand comfortCommand = new INCommand(comfortActionsList, "Comfort");
        INCommand ecoCommand = new INCommand(ecoActionsList, "Eco");

        commandList.add(comfortCommand);
        commandList.add(ecoCommand);

        return commandList;
    }
}
