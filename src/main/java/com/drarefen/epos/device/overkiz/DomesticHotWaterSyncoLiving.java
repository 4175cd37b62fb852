package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Device for domestic hot water driven through knx mode and target temperature states; it never
 * predicts states from commands.
 */
public class DomesticHotWaterSyncoLiving extends Device {
    /**
     * Instantiates a new Device.
     *
     * @param configuration the JSON configuration of the device
     */
    public DomesticHotWaterSyncoLiving(JSONObject configuration) {
        super(configuration);
    }

    /**
     * Sets the dhwm mode.
     *
     * @param desiredState the desired state
     * @param label        The label of the execution
     */
    public String setDHWMMode(EPOSDevicesStates.DHWMModeState desiredState, String label) {
        Command command = getCommandForDHWMModeState(desiredState);

        // The returned string is whatever applyWithCommand yields for this single command.
        return applyWithCommand(command, label, false);
    }

    /**
     * Force heating.
     *
     * @param label The label of the execution
     */
    public String setForceHeating(String label) {
        Command command = getCommandForForceHeating();
        return applyWithCommand(command, label, false);
    }

    /**
     * Sets the target temperature.
     *
     * @param temperature the temperature
     * @param label       The label of the execution
     */

    public String setTargetTemperature(float temperature, String label) {
        // The float is turned into text by concatenation, so 55.5f becomes "55.5" even though the
        // parameter is sent as INTEGER.
        Command command = getCommandForDHWTargetTemperature(temperature + "");
        return applyWithCommand(command, label, false);
    }

    /**
     * Gets temperature target.
     *
     * @return the temperature target
     */
    public float getTargetTemperature() {
        // Returns 0 when the state is missing or its value cannot be parsed.
        return getTemperatureFromState(findStateWithName("core:TargetTemperatureState"));
    }

    /**
     * Gets dhwm mode state.
     *
     * @return the dhwm mode state
     */
    public EPOSDevicesStates.DHWMModeState getDHWMMode() {
        return getStateFromDeviceState(findStateWithName("knx:DHWMModeState"));
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        // No optimistic states are produced for any command; the returned list is immutable, so
        // callers must not add to it.
        return Collections.emptyList();
    }

    /**
     * Gets command for force heating.
     *
     * @return the command for force heating
     */
    public static Command getCommandForForceHeating() {
        Command command = new Command();
        command.setCommandName("setForceHeating");
        return command;
    }

    /**
     * Gets temperature from state.
     *
     * @param state the state
     * @return the temperature from state
     */
    private float getTemperatureFromState(DeviceState state) {
        float temperature = 0f;
        if (state != null) {
            try {
                // Only the text before the first space is parsed, so "55.0 °C" yields 55.0; a null
                // value or non-numeric text falls into the catch and leaves 0.
                temperature = Float.parseFloat(state.getValue().split(" ")[0]);
            } catch (Exception exception) {
            }
        }

        return temperature;
    }

    /**
     * Return the DHWMModeState corresponding to the modelsState
     *
     * @param state the device state containing the modelsState
     * @return a DHWMModeState specifying the modelsState (normal, reduced)
     */
    private EPOSDevicesStates.DHWMModeState getStateFromDeviceState(DeviceState state) {
        if (state == null)
            return EPOSDevicesStates.DHWMModeState.UNKNOWN;

        String currentState = state.getValue();

        // Matching ignores case; any value not listed, including an empty one, maps to UNKNOWN. A
        // null value would throw here.
        if (currentState.equalsIgnoreCase("auto")) {
            return EPOSDevicesStates.DHWMModeState.AUTO;
        } else if (currentState.equalsIgnoreCase("frostprotection")) {
            return EPOSDevicesStates.DHWMModeState.FROST_PROTECTION;
        } else if (currentState.equalsIgnoreCase("legionellaprotection")) {
            return EPOSDevicesStates.DHWMModeState.LEGIONELLA_PROTECTION;
        } else if (currentState.equalsIgnoreCase("normal")) {
            return EPOSDevicesStates.DHWMModeState.NORMAL;
        } else if (currentState.equalsIgnoreCase("reduced")) {
            return EPOSDevicesStates.DHWMModeState.REDUCED;
        } else {
            return EPOSDevicesStates.DHWMModeState.UNKNOWN;
        }
    }

    /**
     * Gets command for temp target.
     *
     * @param targetTemperature the target temperature
     * @return the command for temp target
     */
    public static Command getCommandForDHWTargetTemperature(String targetTemperature) {
        Command command = new Command();
        command.setCommandName("setTargetTemperature");
        // The value is passed through unchanged, so a caller may hand in a decimal string while
        // the type says INTEGER.
        command.addParameter(new CommandParameter(targetTemperature, CommandParameter.Type.INTEGER));
        return command;
    }

    /**
     * Gets command for dhwm mode state.
     *
     * @param desiredState the desired state
     * @return the command for dhwm mode state
     */
    public static Command getCommandForDHWMModeState(EPOSDevicesStates.DHWMModeState desiredState) {
        Command command = new Command();
        command.setCommandName("setDHWMMode");
        // The enum's toString() is sent as the mode name, so renaming an enum constant changes
        // what reaches the device.
        command.addParameter(new CommandParameter(desiredState.toString(), CommandParameter.Type.STRING));
        return command;
    }
}
