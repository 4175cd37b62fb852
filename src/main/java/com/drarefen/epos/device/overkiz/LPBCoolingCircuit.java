package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.extension.device.DeviceExtKt;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LPBCoolingCircuit extends Device {

    private final String HC1_TAG = "#11";
    private final String HC2_TAG = "#13";

    public LPBCoolingCircuit(JSONObject data) {
        super(data);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        List<DeviceState> states = new ArrayList<>();

        // Only the first command is inspected; later commands in the list are ignored.
        if (commands != null && commands.size() >= 1) {
            Command command = commands.get(0);

            DeviceState tmp = null;

            if ("setOperatingMode".equals(command.getCommandName())) {
                tmp = new DeviceState();
                tmp.setName("lpb:OperatingModeState");
                tmp.setType(CommandParameter.Type.STRING);
                // With no parameters the predicted state keeps a null value, which
                // getIntegerValueFromState turns into -1.
                if (command.getParameters() != null && command.getParameters().size() > 0) {
                    tmp.setValue(command.getParameters().get(0).getValue());
                }
            }

            if (tmp != null) {
                states.add(tmp);
            }
        }

        return states;
    }

    /**
     * Returns -1 for a null state, a null value or a non-integer value such as "2.5", so callers
     * cannot tell these cases apart.
     */
    public static int getIntegerValueFromState(DeviceState state) {
        if (state == null || state.getValue() == null) {
            return -1;
        }else {
            try {
                return Integer.parseInt(state.getValue());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

    /**
     * 0 : Heating and DHW Off
     * 1 : Heating On DHW Automatic
     * 2 : Heating Off DHW On
     * 3 : Heating and DHW Automatic
     * // Holiday Mode is only available for the heating Circuit
     * 4 : Heating Holiday DHW Off
     * 5 : Heating Holiday DHW On
     * 6 : Heating Automatic DHW Holiday
     * 7 : Heating on DHW Holiday
     * // End Holiday Mode is only available for the heating Circuit
     */

        // we have to immediately disable heat circuit of cooling to avoid heating to stay active
    public void setOperatingMode(int operatingMode, String label) {
            LPBHeatingCircuit hc1 = getHeatingCircuit1();
            LPBHeatingCircuit hc2 = getHeatingCircuit2();
            if (hc1 != null) {
                hc1.setOperatingMode(0, "OFF from CoolingCircuit");
            }
            if (hc2 != null) {
                hc2.setOperatingMode(0, "OFF from CoolingCircuit");
            }
            // The cooling command is sent last, after the heating circuits have been told to
            // switch off.
            applyWithCommand(DeviceCommandUtils.getCommandForLPBOperatingMode(operatingMode), label, false);

        }

    public int getOperatingModeState() {
        // Reads "lpb:OperatingModeState", the same name as the predicted state built from commands.
        return getIntegerValueFromState(findStateWithName("lpb:OperatingModeState"));
    }
    public int getOperatingModeFromAction(Action action) {
        List<DeviceState> states = getStateFromAction(action);

        for(DeviceState aState : states) {
            if(aState.getName().equalsIgnoreCase("lpb:OperatingModeState")) {
                return LPBCoolingCircuit.getIntegerValueFromState(aState);
            }
        }

        // -1 means no matching state was found in the action.
        return -1;
    }

    /**
     * ComfortRoomTemperature will set the desired temperature when the HC (heat circuit associated) is in comfort mode
     */
    public void setComfortRoomTemperature(float comfortTemperature, String label) {
        applyWithCommand(DeviceCommandUtils.getCommandForComfortRoomTemperature(comfortTemperature), label, false);
    }

    public float getComfortRoomTemperature() {
        return DeviceExtKt.getTemperatureCelsiusFromState(this, findStateWithName("core:ComfortRoomTemperatureState"), getTemperatureMeasuredType());
    }

    public float getComfortRoomTemperatureFromAction(Action action) {
        List<DeviceState> states = getStateFromAction(action);

        for(DeviceState aState : states) {
            if(aState.getName().equalsIgnoreCase("core:ComfortRoomTemperatureState")) {
                return DeviceExtKt.getTemperatureCelsiusFromState(this, aState, getTemperatureMeasuredType());
            }
        }

        // Float.MAX_VALUE marks "no temperature in this action" rather than a real reading.
        return Float.MAX_VALUE;
    }

    /**
     * This will return the type of Cooling Attached to this circuit,
     * 0 Radiator
     * 1 Floor
     */

    public int getCoolingCircuitTypeState() {
        return LPBCoolingCircuit.getIntegerValueFromState(findStateWithName("lpb:CoolingCircuitTypeState"));
    }

    public int getCoolingCircuitTypeFromAction(Action action) {
        List<DeviceState> states = getStateFromAction(action);

        for(DeviceState aState : states) {
            if(aState.getName().equalsIgnoreCase("lpb:CoolingCircuitTypeState")) {
                return LPBCoolingCircuit.getIntegerValueFromState(aState);
            }
        }

        return -1;
    }

    /**
     * Picks the first associated device whose URL ends with the exact "#11" suffix, and casts it,
     * so a non-LPBHeatingCircuit with that suffix throws ClassCastException.
     */
    public LPBHeatingCircuit getHeatingCircuit1(){
        for (Device d1 : this.getAssociatedDevice()) {
            int index = d1.getDeviceUrl().lastIndexOf("#");
            if((index != -1) && (d1.getDeviceUrl().substring(index).equals(HC1_TAG))){
                return (LPBHeatingCircuit) d1 ;
            }
        }
        return null;
    }

    /**
     * Same lookup as getHeatingCircuit1, matching the "#13" suffix; null when none is associated.
     */
    public LPBHeatingCircuit getHeatingCircuit2(){
        for (Device d1 : this.getAssociatedDevice()) {
            int index = d1.getDeviceUrl().lastIndexOf("#");
            if((index != -1) && (d1.getDeviceUrl().substring(index).equals(HC2_TAG))){
                return (LPBHeatingCircuit) d1 ;
            }
        }
        return null;
    }
}
