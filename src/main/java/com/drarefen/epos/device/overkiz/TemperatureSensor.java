/*
 * Reads temperature values from a sensor's states and attributes and converts them between Kelvin,
 * Celsius and Fahrenheit. getHistoryState chooses which state holds the reading, and the
 * core:MeasuredValueType attribute gives its unit. Display conversion also reads a per-device user
 * preference to decide whether Fahrenheit is wanted. Missing readings come back as the sentinels
 * Float.MAX_VALUE or -Float.MAX_VALUE.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.EPOSDevicesStates;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.extension.device.DeviceExtKt;
import com.drarefen.epos.manager.UserPreferencesManager;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceAttribute;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.UserPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TemperatureSensor extends Sensor {
	private final static Class<TemperatureSensor> TAG = TemperatureSensor.class;

	public final static String HISTORY_STATE = "core:TemperatureState";

	/**
	 * Preference name looked up per device URL. A value of "F" (any case) selects Fahrenheit;
	 * anything else keeps Celsius.
	 */
	public final static String USER_PREFERENCE_DEVICE_UNIT = "-unit-temperature";
	public final static String USER_PREFERENCE_CELCIUS = "C";
	public final static String USER_PREFERENCE_FAHRENHEIT = "F";

	public static final float KELVIN_OFFSET = 273.15f;

	public TemperatureSensor(JSONObject json) {
		super(json);
	}
	/**
	 * Subtracts the Kelvin offset only when an attribute declares core:TemperatureInKelvin;
	 * otherwise the parsed value is returned as is, so "293.15" in Kelvin gives 20.0. A null state
	 * returns 0. An unparsable value leaves 0 before the offset is taken, so a Kelvin sensor then
	 * yields -273.15.
	 */
	public static float getTemperatureCelsiusFromStateAndAttributes(DeviceState state, List<DeviceAttribute> deviceAttributes) {
		float result = 0.f;
		float factor = 0.f;

		if (deviceAttributes != null) {
			for (DeviceAttribute deviceAttribute : deviceAttributes) {
				if ("core:MeasuredValueType".equalsIgnoreCase(deviceAttribute.getName())) {
					if ("core:TemperatureInKelvin".equalsIgnoreCase(deviceAttribute.getValue())) {
						factor = KELVIN_OFFSET;
					}
				}
			}
		}

		if (state != null) {
			try {
				result = Float.parseFloat(state.getValue());
			} catch (Exception e) {
				e.printStackTrace();
			}
			result -= factor;
		}

		return result;
	}

	/**
	 * Targets Fahrenheit only when the device's unit preference is "F", and Celsius otherwise,
	 * then converts from the sensor's own unit: 20 °C becomes 68 °F, and 300 K becomes about 80.33
	 * °F. Equal units and any other pair, such as an unknown source, return the input unchanged.
	 */
	public float getTemperatureInPreferedUnit(float temperature) {
		EPOSDevicesStates.TemperatureMeasuredType sourceTemperatureMeasure = getTemperatureMeasuredType();

		EPOSDevicesStates.TemperatureMeasuredType targetTemperatureMeasure = EPOSDevicesStates.TemperatureMeasuredType.CELSIUS;

		UserPreferencesManager userPreferencesManager = UserPreferencesManager.getInstance();

		UserPreference userPreference = userPreferencesManager.getUserPreference(this.getDeviceUrl(), USER_PREFERENCE_DEVICE_UNIT);
		if (userPreference != null && userPreference.getValue().equalsIgnoreCase(USER_PREFERENCE_FAHRENHEIT)) {
			targetTemperatureMeasure = EPOSDevicesStates.TemperatureMeasuredType.FAHRENHEIT;
		}

		if (targetTemperatureMeasure == sourceTemperatureMeasure) {
			return temperature;
		}

		if (sourceTemperatureMeasure == EPOSDevicesStates.TemperatureMeasuredType.KELVIN && targetTemperatureMeasure == EPOSDevicesStates.TemperatureMeasuredType.CELSIUS) {
			return temperature - KELVIN_OFFSET;
		}

		if (targetTemperatureMeasure == EPOSDevicesStates.TemperatureMeasuredType.FAHRENHEIT) {
			if (sourceTemperatureMeasure == EPOSDevicesStates.TemperatureMeasuredType.CELSIUS) {
				return (temperature * 9.f / 5.f) + 32;
			} else if (sourceTemperatureMeasure == EPOSDevicesStates.TemperatureMeasuredType.KELVIN) {
				// fahrenheit conversion from kelvin
				return (float) ((temperature * 9.f / 5.f) - 459.67);
			}
		}

		return temperature;
	}

	/**
	 * Converts the first state from the action whose name matches getHistoryState through the
	 * extension function; Float.MAX_VALUE means no such state was produced.
	 */
	public float getTemperatureCelsiusStateFromAction(Action action) {
		List<DeviceState> deviceStates = getStateFromAction(action);

		for (DeviceState deviceState : deviceStates) {
			if (deviceState.getName().equalsIgnoreCase(getHistoryState())) {
				return DeviceExtKt.getTemperatureCelsiusFromState(this, deviceState, EPOSDevicesStates.TemperatureMeasuredType.CELSIUS);
			}
		}

		return Float.MAX_VALUE;
	}

	/**
	 * The first core:MeasuredValueType attribute naming Kelvin or Celsius decides the unit; the
	 * Celsius value is matched with the spelling "Celcius". A null list or no recognised attribute
	 * gives UNKNOWN.
	 */
	public static EPOSDevicesStates.TemperatureMeasuredType getMeasureTypeFromAttributes(List<DeviceAttribute> deviceAttributes) {
		if (deviceAttributes == null) {
			return EPOSDevicesStates.TemperatureMeasuredType.UNKNOWN;
		}

		for (DeviceAttribute deviceAttribute : deviceAttributes) {
			if ("core:MeasuredValueType".equalsIgnoreCase(deviceAttribute.getName())) {
				if ("core:TemperatureInKelvin".equalsIgnoreCase(deviceAttribute.getValue())) {
					return EPOSDevicesStates.TemperatureMeasuredType.KELVIN;
				} else if ("core:TemperatureInCelcius".equalsIgnoreCase(deviceAttribute.getValue())) {
					return EPOSDevicesStates.TemperatureMeasuredType.CELSIUS;
				}
			}
		}

		return EPOSDevicesStates.TemperatureMeasuredType.UNKNOWN;
	}

	/**
	 * Returns Float.MAX_VALUE when the reading state is missing; otherwise converts the state to
	 * Celsius using the device's attributes.
	 */
	public float getCurrentTemperatureCelsius() {
		DeviceState deviceState = findStateWithName(getHistoryState());

		if (deviceState == null) {
			return Float.MAX_VALUE;
		}

		return getTemperatureCelsiusFromStateAndAttributes(deviceState, getDeviceAttributes());
	}

	/**
	 * Returns the raw value without unit conversion. A missing state gives -Float.MAX_VALUE,
	 * whereas the Celsius getter uses Float.MAX_VALUE.
	 */
	public float getCurrentTemperature() {
		DeviceState deviceState = findStateWithName(getHistoryState());

		if (deviceState != null) {
			return Float.parseFloat(deviceState.getValue());
		}
		else
		{
			return -Float.MAX_VALUE;
		}
	}

	/**
	 * Returns Float.MAX_VALUE when core:MinSensedValue is absent, the same sentinel the max getter
	 * uses.
	 */
	public float getMinTemperature() {
		DeviceAttribute deviceAttribute = findAttributeWithName("core:MinSensedValue");

		if (deviceAttribute != null) {
			return Float.parseFloat(deviceAttribute.getValue());
		}
		else
		{
			return Float.MAX_VALUE;
		}
	}

	public float getMaxTemperature() {
		DeviceAttribute deviceAttribute = findAttributeWithName("core:MaxSensedValue");

		if (deviceAttribute != null) {
			return Float.parseFloat(deviceAttribute.getValue());
		}
		else
		{
			return Float.MAX_VALUE;
		}
	}

	/**
	 * Reports UNKNOWN while no reading state exists, even if the attributes declare a unit.
	 */
	public EPOSDevicesStates.TemperatureMeasuredType getTemperatureMeasureType() {
		EPOSDevicesStates.TemperatureMeasuredType currentTemperatureMeasured = EPOSDevicesStates.TemperatureMeasuredType.UNKNOWN;
		DeviceState deviceState = findStateWithName(getHistoryState());

		if (deviceState == null) {
			return currentTemperatureMeasured;
		}

		return getMeasureTypeFromAttributes(getDeviceAttributes());
	}

	/**
	 * Turns each command whose name matches HISTORY_STATE (case-insensitive) into a FLOAT state
	 * carrying its first parameter's value, and skips commands without parameters. Matching uses
	 * HISTORY_STATE rather than getHistoryState(), so the ambient-state name is never produced
	 * here.
	 */
	public List<DeviceState> getStateFromCommandList(List<Command> commands) {
		List<DeviceState> commandList = new ArrayList<DeviceState>();

		if (commands != null && commands.size() != 0) {

			for (Command command : commands) {
				if (command.getParameters() != null && command.getParameters().size() > 0) {
					if (command.getCommandName().equalsIgnoreCase(HISTORY_STATE)) {
						DeviceState state = new DeviceState();
						state.setName(HISTORY_STATE);
						state.setType(CommandParameter.Type.FLOAT);
						CommandParameter commandParameter = command.getParameters().get(0);
						state.setValue(commandParameter.getValue());

						commandList.add(state);
					}
				}
			}
		}

		return commandList;
	}

	/**
	 * One controllable type, matched exactly, reports its reading under
	 * core:AmbientTemperatureState; every other type uses HISTORY_STATE.
	 */
	public String getHistoryState() {
		if (getControllable().equals("nest:NestThermostatTemperatureSensor")) {
			return "core:AmbientTemperatureState";
		} else {
			return HISTORY_STATE;
		}
	}

}
