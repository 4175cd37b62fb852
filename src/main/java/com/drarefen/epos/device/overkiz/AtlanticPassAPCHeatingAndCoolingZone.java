/*
 * Models a heat-pump zone that adds cooling control to the heating zone it extends. Setters build
 * a command through DeviceCommandUtils and send it with the caller's label, and most also register
 * the states that the command is expected to produce. Getters read named device states and return
 * numbers or EPOSDevicesStates enums; the enum getters fall back to UNKNOWN when a state or its
 * value is missing. getStateFromCommandList holds the prediction logic. It hands off to the
 * heating version while the main heat pump reports HEATING mode, and otherwise maps cooling
 * commands to states, some of them computed from states read at call time.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AtlanticPassAPCHeatingAndCoolingZone extends AtlanticPassAPCHeatingZone {

    public AtlanticPassAPCHeatingAndCoolingZone(){
        super();
    }

    /**
     * Passes the JSON description straight to the heating-zone constructor; no cooling-specific
     * data is read here.
     */
    public AtlanticPassAPCHeatingAndCoolingZone(JSONObject data){
        super(data);
    }


    /**
     * Expected states are registered only when isZoneControl() is true, built by passing a
     * one-element list through getStateFromCommandList. The command is sent in either case, with
     * false as the third argument as in every setter here.
     */
    public String setComfortCoolingTargetTemperature(float temperature, String label){
        Command command = DeviceCommandUtils.getCommandForSetComfortCoolingTargetTemperature(temperature);
        if(isZoneControl()){
            List<Command> commandList = new ArrayList<>();
            commandList.add(command);
            addExpectedState(getStateFromCommandList(commandList));
        }
        return applyWithCommand(command, label, false);
    }

    /**
     * Follows the same flow as the comfort setter, but for the eco cooling setpoint.
     */
    public String setEcoCoolingTargetTemperature(float temperature, String label){
        Command command = DeviceCommandUtils.getCommandForSetEcoCoolingTargetTemperature(temperature);
        if(isZoneControl()){
            List<Command> commandList = new ArrayList<>();
            commandList.add(command);
            addExpectedState(getStateFromCommandList(commandList));
        }
        return applyWithCommand(command, label, false);
    }

    /**
     * Unlike the target temperature setters, this one adds the expected state whether or not zone
     * control is on, through applyWithCommandAndAddExpectedState.
     */
    public String setCoolingOnOffState(EPOSDevicesStates.OnOffState state, String label) {
        Command command = DeviceCommandUtils.getCommandForSetCoolingOnOffState(state);
        return applyWithCommandAndAddExpectedState(command,label, false);
    }

    /**
     * The mode is predicted by the setPassAPCCoolingMode case below, which can also add profile
     * and target temperature states.
     */
    public String setPassAPCCoolingMode(EPOSDevicesStates.PassAPCModeState mode, String label) {
        Command command = DeviceCommandUtils.getCommandForSetPassAPCCoolingModeState(mode);
        return applyWithCommandAndAddExpectedState(command,label, false);
    }

    public float getComfortCoolingTargetTemperature(){
        return parseFloat(findStateWithName("core:ComfortCoolingTargetTemperatureState"));
    }

    /**
     * The derogation and internal-scheduling predictions below read this value, together with the
     * comfort setpoint, to choose the target temperature.
     */
    public float getEcoCoolingTargetTemperature(){
        return parseFloat(findStateWithName("core:EcoCoolingTargetTemperatureState"));
    }

    public float getMaxCoolingTargetTemperature() {
        return parseFloat(findStateWithName("core:MaximumCoolingTargetTemperatureState"));
    }

    public float getMinCoolingTargetTemperature() {
        return parseFloat(findStateWithName("core:MinimumCoolingTargetTemperatureState"));
    }

    /**
     * The program number is passed to getCurrentProfileFromProg when predicting the profile for
     * INTERNAL_SCHEDULING.
     */
    public int getActiveCoolingTimeProgram(){
        return parseInt(findStateWithName("core:ActiveCoolingTimeProgramState"));
    }

    /**
     * A missing state or a null value yields UNKNOWN; otherwise the raw string is converted with
     * PassAPCModeState.fromString.
     */
    public EPOSDevicesStates.PassAPCModeState getPassAPCCoolingMode() {
        DeviceState state = findStateWithName("io:PassAPCCoolingModeState");
        if (state == null || state.getValue() == null)
            return EPOSDevicesStates.PassAPCModeState.UNKNOWN;
        return EPOSDevicesStates.PassAPCModeState.fromString(state.getValue());
    }

    /**
     * Scans the states that the action maps to, matching the cooling mode name without regard to
     * case. The first match is converted with the inherited getPassAPCHeatingModeFromState; a null
     * action or no match gives UNKNOWN.
     */
    public EPOSDevicesStates.PassAPCModeState getPassAPCCoolingModeFromAction(Action action) {
        if (action == null)
            return EPOSDevicesStates.PassAPCModeState.UNKNOWN;
        List<DeviceState> stateList = getStateFromAction(action);
        for (DeviceState state : stateList) {
            if (state.getName().equalsIgnoreCase("io:PassAPCCoolingModeState")) {
                return getPassAPCHeatingModeFromState(state);
            }
        }
        return EPOSDevicesStates.PassAPCModeState.UNKNOWN;
    }

    /**
     * The setDerogationOnOffState prediction also reads this to decide which profile to switch to.
     */
    public EPOSDevicesStates.PassAPCProfileState getPassAPCCoolingProfile() {
        DeviceState state = findStateWithName("io:PassAPCCoolingProfileState");
        if (state != null && state.getValue() != null)
            return EPOSDevicesStates.PassAPCProfileState.fromString(state.getValue());
        return EPOSDevicesStates.PassAPCProfileState.UNKNOWN;
    }

    /**
     * Returns UNKNOWN for a missing state or a null value, like the other enum getters in this
     * class.
     */
    public EPOSDevicesStates.OnOffState getCoolingOnOffState() {
        DeviceState state = findStateWithName("core:CoolingOnOffState");
        if (state != null && state.getValue() != null)
            return EPOSDevicesStates.OnOffState.fromString(state.getValue());
        return EPOSDevicesStates.OnOffState.UNKNOWN;
    }

    public EPOSDevicesStates.AvailabilityState getCoolingInternalSchedulingAvailabilityState() {
        DeviceState state = findStateWithName("io:CoolingInternalSchedulingAvailabilityState");
        if (state != null && state.getValue() != null)
            return EPOSDevicesStates.AvailabilityState.fromString(state.getValue());
        return EPOSDevicesStates.AvailabilityState.UNKNOWN;
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        // While the heat pump is in HEATING mode the heating-zone predictions apply, so cooling
        // commands are not interpreted here. A null main component falls through to the cooling
        // mapping.
        AtlanticPassAPCHeatPump mainComponent = getMainComponent();
            if(mainComponent != null && mainComponent.getPassAPCOperatingModeState() == EPOSDevicesStates.PassAPCOperatingModeState.HEATING){
                return super.getStateFromCommandList(commandList);
            }if (commandList == null || commandList.size() < 1)
            return new ArrayList<>();

        // Each case leaves at most one pending state in StateFromCommand, which is appended after
        // the switch. Cases that predict two states add the first one directly and leave the
        // second pending.
        List<DeviceState> stateList = new ArrayList<>();
        // kept across commands: an unhandled command re-adds the previous state
        DeviceState StateFromCommand = null;
        for (Command command : commandList) {
            switch (command.getCommandName()) {
                // Both the generic and the cooling target temperature states take the first
                // parameter's value; for example, a parameter of 26.0 predicts 26.0 for each. With
                // no parameter, both states are added without a value.
                case "setCoolingTargetTemperature":
                    StateFromCommand = new DeviceState();
                    StateFromCommand.setName("core:TargetTemperatureState");
                    StateFromCommand.setType(CommandParameter.Type.FLOAT);
                    if(command.getParameters() != null && command.getParameters().size() > 0){
                        StateFromCommand.setValue(command.getParameters().get(0).getValue());
                    }
                    stateList.add(StateFromCommand);
                    StateFromCommand = new DeviceState();
                    StateFromCommand.setName("core:CoolingTargetTemperatureState");
                    StateFromCommand.setType(CommandParameter.Type.FLOAT);
                    if(command.getParameters() != null && command.getParameters().size() > 0)
                        StateFromCommand.setValue(command.getParameters().get(0).getValue());
                    break;
                case "setCoolingOnOffState":
                    StateFromCommand = new DeviceState();
                    StateFromCommand.setName("core:CoolingOnOffState");
                    StateFromCommand.setType(CommandParameter.Type.STRING);
                    if(command.getParameters() != null && command.getParameters().size() > 0){
                        StateFromCommand.setValue(command.getParameters().get(0).getValue());
                    }
                    stateList.add(StateFromCommand);

                    //mise en profil off
                    StateFromCommand = null;
                    if(command.getParameters() != null && command.getParameters().size() > 0 && command.getParameters().get(0).getValue().equals("off")){
                        StateFromCommand = new DeviceState();
                        StateFromCommand.setName("io:PassAPCCoolingProfileState");
                        StateFromCommand.setType(CommandParameter.Type.STRING);
                        StateFromCommand.setValue(EPOSDevicesStates.PassAPCProfileState.STOP.toString());
                    }
                    break;
                case "setDerogationOnOffState":
                    // The command's own parameters are not read. The prediction toggles the
                    // current profile, with COMFORT becoming ECO and anything else becoming
                    // COMFORT, and the target temperature follows the new profile. For example,
                    // with COMFORT current and an eco cooling setpoint of 28, it predicts ECO and
                    // 28.
                    EPOSDevicesStates.PassAPCProfileState currentCoolingProfile = getPassAPCCoolingProfile();
                    StateFromCommand = new DeviceState();
                    StateFromCommand.setName("io:PassAPCCoolingProfileState");
                    StateFromCommand.setType(CommandParameter.Type.STRING);
                    StateFromCommand.setValue(currentCoolingProfile == EPOSDevicesStates.PassAPCProfileState.COMFORT ? EPOSDevicesStates.PassAPCProfileState.ECO.toString() : EPOSDevicesStates.PassAPCProfileState.COMFORT.toString());
                    stateList.add(StateFromCommand);

                    StateFromCommand = new DeviceState();
                    StateFromCommand.setName("core:TargetTemperatureState");
                    StateFromCommand.setType(CommandParameter.Type.FLOAT);
                    StateFromCommand.setValue(String.valueOf(currentCoolingProfile == EPOSDevicesStates.PassAPCProfileState.COMFORT ? getEcoCoolingTargetTemperature() : getComfortCoolingTargetTemperature()));
                    break;
                case "setPassAPCCoolingMode":
                    StateFromCommand = new DeviceState();
                    StateFromCommand.setName("io:PassAPCCoolingModeState");
                    StateFromCommand.setType(CommandParameter.Type.STRING);
                    // Without a parameter, the mode state is left pending with no value and is
                    // appended after the switch.
                    if(command.getParameters() != null && command.getParameters().size() > 0){
                        StateFromCommand.setValue(command.getParameters().get(0).getValue());
                        stateList.add(StateFromCommand);
                        EPOSDevicesStates.PassAPCModeState modeState = EPOSDevicesStates.PassAPCModeState.fromString(command.getParameters().get(0).getValue());
                        //comme il y a set du status, on applique le profil en cours
                        switch (modeState){
                            // MANU takes the target temperature from the inherited
                            // getHeatingTargetTemperature, not from a cooling setpoint.
                            case MANU:
                                StateFromCommand = new DeviceState();
                                StateFromCommand.setName("core:TargetTemperatureState");
                                StateFromCommand.setType(CommandParameter.Type.FLOAT);
                                StateFromCommand.setValue(String.valueOf(getHeatingTargetTemperature()));
                                break;
                            case INTERNAL_SCHEDULING:
                                // The profile comes from the active time program: the cooling one
                                // unless the main component reports HEATING, a case the check at
                                // the top of the method has already routed to the superclass. A
                                // COMFORT result predicts the comfort cooling setpoint, and any
                                // other result is stored as ECO with the eco setpoint.
                                EPOSDevicesStates.PassAPCProfileState currentProfile = getCurrentProfileFromProg(mainComponent != null && mainComponent.getPassAPCOperatingModeState() == EPOSDevicesStates.PassAPCOperatingModeState.HEATING ? getActiveHeatingTimeProgram() : getActiveCoolingTimeProgram());
                                StateFromCommand = new DeviceState();
                                StateFromCommand.setName("io:PassAPCCoolingProfileState");
                                StateFromCommand.setType(CommandParameter.Type.STRING);
                                StateFromCommand.setValue(currentProfile == EPOSDevicesStates.PassAPCProfileState.COMFORT ? EPOSDevicesStates.PassAPCProfileState.COMFORT.toString() : EPOSDevicesStates.PassAPCProfileState.ECO.toString());
                                stateList.add(StateFromCommand);
                                StateFromCommand = new DeviceState();
                                StateFromCommand.setName("core:TargetTemperatureState");
                                StateFromCommand.setType(CommandParameter.Type.FLOAT);
                                StateFromCommand.setValue(String.valueOf(currentProfile == EPOSDevicesStates.PassAPCProfileState.COMFORT ? getComfortCoolingTargetTemperature() : getEcoCoolingTargetTemperature()));
                                break;
                        }
                    }
                    break;
            }
            // For modes other than MANU and INTERNAL_SCHEDULING, the mode state is still pending
            // here and is appended a second time.
            if (StateFromCommand != null)
                stateList.add(StateFromCommand);
        }
        return stateList;
    }
}
