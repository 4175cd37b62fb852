/*
 * Reads an electricity meter's contract name and current tariff number from its states and
 * combines them into one hour-type value. getCurrentTariff switches on the contract type and maps
 * the tariff index to an hour type, falling back to UNKNOWN. Commands are never turned into
 * states: getStateFromCommandList returns an empty list.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class AtlanticMultiMeterElectricSensor extends Device {
    
    public AtlanticMultiMeterElectricSensor(JSONObject data) {
        super(data);
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commands) {
        return Collections.emptyList();
    }
    
    private String getCurrentContractName() {
        return getValueForDeviceStateName("core:ElectricalContractNameState");
    }
    
    public EPOSDevicesStates.ElectricalContractName getCurrentContractType() {
        return EPOSDevicesStates.ElectricalContractName.fromString(getCurrentContractName());
    }
    
    /**
     * Returns -1 when the state is missing. A non-integer value makes Integer.parseInt throw
     * NumberFormatException, which is not caught here.
     */
    public int getElectricalMeterTypeState() {
        DeviceState electricalMeterState = findStateWithName("core:ElectricalMeterTypeState");
        if (electricalMeterState != null) {
            return Integer.parseInt(electricalMeterState.getValue());
        }
        
        return -1;
    }
    
    /**
     * Same contract as getElectricalMeterTypeState: -1 when the state is missing, and a
     * non-numeric value throws out of the method.
     */
    private int getCurrentTariffNumberState() {
        DeviceState state = findStateWithName("core:CurrentTariffNumberState");
        if(state != null)
            return Integer.parseInt(state.getValue());
        return -1;
    }
    
    /**
     * Each contract accepts its own tariff range: BASE only 0, HC and EJP 0 to 1, TEMPO 0 to 5.
     * Any other number, including -1 for a missing state, yields UNKNOWN. For example, TEMPO with
     * tariff 3 gives STATE_HEURES_PLEINES_JOURS_BLANCS.
     */
    public EPOSDevicesStates.MultiMeterHourType getCurrentTariff() {
        int tariffNumber = getCurrentTariffNumberState();
        EPOSDevicesStates.ElectricalContractName electricalContractName = getCurrentContractType();
        
        switch (electricalContractName) {
            case BASE:
                if(tariffNumber == 0)
                    return EPOSDevicesStates.MultiMeterHourType.STATE_BASE;
                break;
            case HC:
                if(tariffNumber == 0)
                    return EPOSDevicesStates.MultiMeterHourType.STATE_HEURES_CREUSES;
                else if(tariffNumber == 1)
                    return EPOSDevicesStates.MultiMeterHourType.STATE_HEURES_PLEINES;
                break;
            case EJP:
                if(tariffNumber == 0)
                    return EPOSDevicesStates.MultiMeterHourType.STATE_HEURES_NORMALES;
                else if(tariffNumber == 1)
                    return EPOSDevicesStates.MultiMeterHourType.STATE_HEURES_DE_POINTE_MOBILE;
                break;
            case TEMPO:
                if(tariffNumber == 0)
                    return EPOSDevicesStates.MultiMeterHourType.STATE_HEURES_CREUSES_JOURS_BLEUS;
                else if(tariffNumber == 1)
                    return EPOSDevicesStates.MultiMeterHourType.STATE_HEURES_PLEINES_JOURS_BLEUS;
                else if(tariffNumber == 2)
                    return EPOSDevicesStates.MultiMeterHourType.STATE_HEURES_CREUSES_JOURS_BLANCS;
                else if(tariffNumber == 3)
                    return EPOSDevicesStates.MultiMeterHourType.STATE_HEURES_PLEINES_JOURS_BLANCS;
                else if(tariffNumber == 4)
                    return EPOSDevicesStates.MultiMeterHourType.STATE_HEURES_CREUSES_JOURS_ROUGES;
                else if(tariffNumber == 5)
                    return EPOSDevicesStates.MultiMeterHourType.STATE_HEURES_PLEINES_JOURS_ROUGES;
                break;
            default:
                break;
        }
        return EPOSDevicesStates.MultiMeterHourType.UNKNOWN;
    }
    
}
