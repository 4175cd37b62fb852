package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.OnOffState;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.CommandParameter.Type;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Dimmable RGB coloured light device.
 */
public class DimmerRGBColouredLight extends Device {

	/**
	 * Default constructor.
	 * 
	 * @param jsonObject {@link JSONObject} representing this {@link DimmerRGBColouredLight}
	 */
	public DimmerRGBColouredLight(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * Return {@link DeviceState}s from {@link Device Device's }{@link Command}s list.
	 * 
	 * @param commandList {@link Command}s list to get data from
	 * @return {@link DeviceState}s from {@link Device Device's }{@link Command}s list
	 */
	@Override
	public List<DeviceState> getStateFromCommandList(List<Command> commandList) {

		List<DeviceState> deviceStates = new ArrayList<DeviceState>();
		List<CommandParameter> params;
		DeviceState state;
		CommandParameter param;

		if (commandList == null) {
			return deviceStates;
		}

		// Unlike the dimmer classes, every command is converted, so later commands add states
		// after earlier ones.
		for (Command command : commandList) {
			params = command.getParameters();

			if (params != null && params.size() != 0) {
				if ("setOnOff".equals(command.getCommandName())) {
					state = new DeviceState();
					state.setName("core:OnOffState");
					state.setType(Type.STRING);
					// The on/off value is copied verbatim from the first parameter.
					state.setValue(command.getParameters().get(0).getValue());

					deviceStates.add(state);
				} else if ("setIntensity".equals(command.getCommandName())) {
					state = new DeviceState();
					state.setName("core:LightIntensityState");
					param = params.get(0);
					state.setType(param.getType());
					state.setValue(param.getValue());

					deviceStates.add(state);
				} else if ("setRGB".equals(command.getCommandName())
						|| "setRGBWithTimer".equals(command.getCommandName())) {
					// All three colours are required; a setRGB with fewer than three parameters
					// adds no state at all.
					if (command.getParameters().size() > 2) {
						state = new DeviceState();
						state.setName("core:RedColorIntensityState");
						param = params.get(0);
						state.setType(param.getType());
						state.setValue(param.getValue());

						deviceStates.add(state);

						state = new DeviceState();
						state.setName("core:GreenColorIntensityState");
						param = params.get(1);
						state.setType(param.getType());
						state.setValue(param.getValue());

						deviceStates.add(state);

						state = new DeviceState();
						state.setName("core:BlueColorIntensityState");
						param = params.get(2);
						state.setType(param.getType());
						state.setValue(param.getValue());

						deviceStates.add(state);

						// A fourth parameter is taken as the timer, whichever of the two command
						// names was used.
						if (params.size() > 3) {
							state = new DeviceState();
							state.setName("setRGBWithTimer");
							param = params.get(3);
							state.setType(param.getType());
							state.setValue(param.getValue());

							deviceStates.add(state);
						}
					}
				} else if ("setRedColorIntensity".equals(command.getCommandName())) {
					state = new DeviceState();
					// Stored under core:RedColorIntensityState, so getRGBIntensityFromAction picks
					// it up.
					state.setName("core:RedColorIntensityState");
					param = params.get(0);
					state.setType(param.getType());
					state.setValue(param.getValue());

					deviceStates.add(state);
				} else if ("setGreenColorIntensity".equals(command.getCommandName())) {
					state = new DeviceState();
					// The green command is stored under the name core:GreenColorIntensityState.
					state.setName("core:GreenColorIntensityState");
					param = params.get(0);
					state.setType(param.getType());
					state.setValue(param.getValue());

					deviceStates.add(state);
				} else if ("setBlueColorIntensity".equals(command.getCommandName())) {
					state = new DeviceState();
					state.setName("core:BlueColorIntensityState");
					param = params.get(0);
					state.setType(param.getType());
					state.setValue(param.getValue());

					deviceStates.add(state);
				}
			} else {
				// Parameterless on and off are expressed as intensity 100 and 0, not as an on/off
				// state.
				if ("on".equals(command.getCommandName())) {
					state = new DeviceState();
					state.setName("core:LightIntensityState");
					state.setType(Type.INTEGER);
					state.setValue("100");

					deviceStates.add(state);
				} else if ("off".equals(command.getCommandName())) {
					state = new DeviceState();
					state.setName("core:LightIntensityState");
					state.setType(Type.INTEGER);
					state.setValue("0");

					deviceStates.add(state);
				}
			}
		}

		return deviceStates;
	}

	/**
	 * Return current RGB intensity.
	 * 
	 * @return current RGB intensity
	 */
	public int[] getCurrentRGBIntensity() {
		return new int[] { getExactDeviceStateValue(
				findStateWithName("core:RedColorIntensityState")), getExactDeviceStateValue(
				findStateWithName("core:GreenColorIntensityState")),
				getExactDeviceStateValue(findStateWithName("core:BlueColorIntensityState")) };
	}

	/**
	 * Return RGB intensity from {@link Action}.
	 * 
	 * @param action {@link Action} to get value from
	 * @return intensity from specified {@link Action}
	 */
	public int[] getRGBIntensityFromAction(Action action) {

		if (action == null) {
			return new int[] { 0, 0, 0 };
		}

		// Colours missing from the action stay 0; if a colour appears more than once, the last one
		// wins.
		int red = 0;
		int green = 0;
		int blue = 0;

		List<DeviceState> deviceStates = getStateFromAction(action);

		for (DeviceState state : deviceStates) {
			if (state.getName().equalsIgnoreCase("core:RedColorIntensityState")) {
				red = getExactDeviceStateValue(state);
			} else if (state.getName().equalsIgnoreCase("core:GreenColorIntensityState")) {
				green = getExactDeviceStateValue(state);
			} else if (state.getName().equalsIgnoreCase("core:BlueColorIntensityState")) {
				blue = getExactDeviceStateValue(state);
			}
		}

		return new int[] { red, green, blue };
	}

	/**
	 * Return current intensity.
	 * 
	 * @return current intensity
	 */
	public int getCurrentIntensity() {
		return getIntensityFromState(findStateWithName("core:LightIntensityState"));
	}

	/**
	 * Return intensity from {@link Action}.
	 * 
	 * @param action {@link Action} to get value from
	 * @return intensity from specified {@link Action}
	 */
	public int getIntensityFromAction(Action action) {

		if (action == null) {
			return 0;
		}

		List<DeviceState> deviceStates = getStateFromAction(action);

		for (DeviceState state : deviceStates) {
			if (state.getName().equalsIgnoreCase("core:LightIntensityState")) {
				return getIntensityFromState(state);
			}
		}

		return 0;
	}

	/**
	 * Return Intensity current {@link DeviceState}.
	 * 
	 * @param deviceState {@link DeviceState} which should be {@link DimmerRGBColouredLight} specific
	 *            to retrieve.
	 * @return Intensity value for specified {@link DeviceState}
	 */
	public static int getIntensityFromState(DeviceState deviceState) {

		return getExactDeviceStateValue(deviceState);
	}

	/**
	 * Return Intensity from a list of {@link DeviceState}s.
	 * 
	 * @param deviceStates {@link DeviceState}s to search the light intensity state in
	 * @return Intensity value found in the list, or 0 if there's none
	 */
	public static int getIntensityFromState(List<DeviceState> deviceStates) {

		// A null or empty list gives 0, which is the same result as an intensity of 0.
		if (deviceStates != null && deviceStates.size() > 0) {
			for (DeviceState state : deviceStates) {
				if ("core:LightIntensityState".equals(state.getName())) {
					return getIntensityFromState(state);
				}
			}
		}

		return 0;
	}

	/**
	 * Return timer value for {@link Action}.
	 * 
	 * @param action {@link Action} to get data from
	 * @return timer value for specified {@link Action}, or 0 if there's none
	 */
	public int getTimerForAction(Action action) {

		if (action == null) {
			return 0;
		}

		List<DeviceState> deviceStates = getStateFromAction(action);

		for (DeviceState state : deviceStates) {
			if (state.getName().equalsIgnoreCase("setRGBWithTimer")) {
				// Throws NumberFormatException on a non-integer timer value.
				return Integer.parseInt(state.getValue());
			}
		}

		return 0;
	}

	/**
	 * Return {@link OnOffState} current {@link DeviceState}.
	 * 
	 * @return current {@link OnOffState}
	 */
	public OnOffState getCurrentOnOffState() {
		return getOnOffStateFromState(findStateWithName("core:OnOffState"));
	}

	/**
	 * Return {@link OnOffState} current {@link DeviceState}.
	 * 
	 * @param deviceState {@link DeviceState} which should be {@link DimmerRGBColouredLight} specific
	 *            to retrieve.
	 * @return {@link OnOffState} value for specified {@link DeviceState}
	 */
	public static OnOffState getOnOffStateFromState(DeviceState deviceState) {

		if (deviceState != null) {
			// Only exactly 100 is ON; the values stored from setOnOff are passed through
			// getValueForDeviceStateValue like any other.
			if (getValueForDeviceStateValue(deviceState) == 100) {
				return OnOffState.ON;
			} else {
				return OnOffState.OFF;
			}
		} else {
			return OnOffState.UNKNOWN;
		}
	}

	/**
	 * Return {@link OnOffState} from {@link Action}.
	 * 
	 * @param action {@link Action} to get value from
	 * @return {@link OnOffState} from specified {@link Action}
	 */
	public OnOffState getOnOffStateFromAction(Action action) {

		// Unlike the other classes, there is no null check on action here.
		List<DeviceState> deviceStates = getStateFromAction(action);

		for (DeviceState state : deviceStates) {
			if (state.getName().equalsIgnoreCase("core:OnOffState")) {
				return getOnOffStateFromState(state);
			}
		}

		return OnOffState.UNKNOWN;
	}

	/**
	 * Set intensity to specified value.
	 * 
	 * @param intensity new intensity
	 */
	public String setIntensity(int intensity, String label) {

		Command command = DeviceCommandUtils.getCommandForIntensity(intensity);
		return applyWithCommand(command, label, false);
	}

	/**
	 * Set RGB intensity to specified values.
	 * 
	 * @param rgbValues RGB values
	 */
	public String setRGBWithTimer(int[] rgbValues, int duration, String label) {

		// The array needs at least three elements, in red, green, blue order; a shorter one throws
		// ArrayIndexOutOfBoundsException.
		Command command = DeviceCommandUtils.getCommandForRGB(rgbValues[0], rgbValues[1], rgbValues[2],
				duration);
		return applyWithCommand(command, label, false);
	}
}
