package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import org.json.JSONObject;

/**
 * The Atlantic heater with an adjustable temperature setpoint (I2G). Several of them in one place
 * can be twinned: see AtlanticTwinningOperation and AtlanticSystemTableOperation.
 */
public class AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint extends AtlanticElectricalHeater {

    /**
     * The native functional level of an I2G heater (io:NativeFunctionalLevelState). When heaters
     * are twinned, all of them get the level of highest priority.
     */
    public enum I2GType {
        UNKNOWN("unknown", 0),
        BASE("base", 1),
        MEDIUM("medium", 2),
        TOP("top", 3);

        private final String value;
        private final int priority;

        I2GType(String value, int priority) {
            this.value = value;
            this.priority = priority;
        }

        public String getValue() {
            return value;
        }

        public static int getPriority(I2GType type) {
            return type == null ? UNKNOWN.priority : type.priority;
        }

        /**
         * Case is ignored; null or any other value gives UNKNOWN.
         */
        public static I2GType fromString(String value) {
            for (I2GType type : values()) {
                if (type.value.equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    public AtlanticElectricalHeaterWithAdjustableTemperatureSetpoint(JSONObject jsonObject) {
        super(jsonObject);
    }

    // Twinning Exit
    public String setTwinningExit(int value, String forceTaskLabel) {
        Command commandForTwinningExit = DeviceCommandUtils.getCommandForTwinningExit(value);
        return applyWithCommand(commandForTwinningExit, forceTaskLabel, false);
    }

    // Controller Address State
    public String getControllerAddressState() {
        DeviceState state = findStateWithName("io:ControllerAddressState");
        if (state == null) {
            return null;
        }
        return state.getValue();
    }

    // Native Functional Level State
    public EPOSDevicesStates.AtlanticElectricalHeaterNativeFunctionalLevel getNativeFunctionalLevelState() {
        DeviceState state = findStateWithName("io:NativeFunctionalLevelState");
        if (state == null) {
            return EPOSDevicesStates.AtlanticElectricalHeaterNativeFunctionalLevel.UNKNOWN;
        }
        return EPOSDevicesStates.AtlanticElectricalHeaterNativeFunctionalLevel.fromString(state.getValue());
    }

    public I2GType getType() {
        DeviceState state = findStateWithName("io:NativeFunctionalLevelState");
        if (state == null) {
            return I2GType.UNKNOWN;
        }
        return I2GType.fromString(state.getValue());
    }
}
