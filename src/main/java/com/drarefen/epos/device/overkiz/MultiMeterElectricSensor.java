/*
 * Models an electric multi-meter sensor. It picks which energy state backs its history and derives
 * an instantaneous consumption figure from its current and voltage states. It derives no states
 * from commands and supplies no action for history requests, returning an empty list and null.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.HistoryValuesDevice;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.manager.SensorHistoryValuesManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class MultiMeterElectricSensor extends Sensor implements HistoryValuesDevice {

    public static final String TAG = MultiMeterElectricSensor.class.getSimpleName();
    public static final String HISTORY_STATE = "core:ElectricEnergyConsumptionState";

    public MultiMeterElectricSensor(JSONObject json) {
        super(json);
    }

    /**
     * Uses core:PartialConsumptionAllTariffState whenever the device has that state, and falls
     * back to HISTORY_STATE otherwise.
     */
    @Override
    public String getHistoryState() {
        if (findStateWithName("core:PartialConsumptionAllTariffState") == null) {
            return HISTORY_STATE;
        } else {
            return "core:PartialConsumptionAllTariffState";
        }
    }

    @Override
    public List<DeviceState> getStateFromCommandList(List<Command> commandList) {
        return Collections.emptyList();
    }

    /**
     *
     * @return the current consumption of this device, as current times voltage, or 0 if unavailable
     */
    public double getCurrentEnergyConsumption() {
        double enConsumption = 0;
        String sCurrent = getValueForDeviceStateName("core:ElectricCurrentState");
        String sVoltage = getValueForDeviceStateName("core:ElectricVoltageState");
        // A null or non-numeric reading makes parsing throw, which leaves the result at 0. For
        // example, current "2.5" and voltage "230" give 575.0.
        try {
            double current = Double.parseDouble(sCurrent);
            double voltage = Double.parseDouble(sVoltage);
            enConsumption = current * voltage;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enConsumption;
    }

    @Override
    public Action getActionForStateHistory(String deviceState, long startDate, long endDate, SensorHistoryValuesManager.HistoryType historyType) {
        return null;
    }
}
