package com.drarefen.epos.device.overkiz;

import android.text.TextUtils;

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
 * Dimmer device with on/off control.
 */
public class DimmerOnOff extends Device {

	/**
	 * Class TAG
	 */
	public static final Class<DimmerOnOff> TAG = DimmerOnOff.class;

	/**
	 * Default constructor
	 * 
	 * @param jsonObject {@link JSONObject} representing this {@link DimmerOnOff}
	 */
	public DimmerOnOff(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * Return current intensity for {@link DimmerOnOff}.
	 * 
	 * @return current intensity for {@link DimmerOnOff}
	 */
	public int getCurrentIntensity() {
		return getIntensityFromState(findStateWithName("core:IntensityState"));
	}

	/**
	 * Return current {@link OnOffState}.
	 * 
	 * @return current {@link OnOffState}
	 */
	public OnOffState getCurrentOnOffState() {
		return getOnOffStateFromState(findStateWithName("core:OnOffState"));
	}

	/**
	 * Return Intensity current {@link DeviceState}.
	 * 
	 * @param deviceState {@link DeviceState} which should be {@link DimmerOnOff} specific to
	 *            retrieve.
	 * @return Intensity value for specified {@link DeviceState}
	 */
	public static int getIntensityFromState(DeviceState deviceState) {

		return getExactDeviceStateValue(deviceState);
	}

	/**
	 * Return {@link OnOffState} current {@link DeviceState}.
	 * 
	 * @param deviceState {@link DeviceState} which should be {@link DimmerOnOff} specific to
	 *            retrieve.
	 * @return {@link OnOffState} value for specified {@link DeviceState}
	 */
	public static OnOffState getOnOffStateFromState(DeviceState deviceState) {

		if (deviceState != null) {
			// Only a value of exactly 100 counts as ON; any other value, including a partial
			// intensity such as 50, maps to OFF.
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
	 * Return intensity from {@link Action}.
	 * 
	 * @param action {@link Action} to get value from
	 * @return intensity from specified {@link Action}
	 */
	public int getIntensityFromAction(Action action) {

		if (action == null) {
			return 0;
		}

		// Rebuilds states by passing the action's commands through getStateFromCommandList, so
		// only the first command of the action is seen.
		List<DeviceState> deviceStates = getStateFromAction(action);

		for (DeviceState state : deviceStates) {
			if (state.getName().equalsIgnoreCase("core:IntensityState")) {
				// The first state named core:IntensityState wins; the name match ignores case.
				return getIntensityFromState(state);
			}
		}

		// Zero stands for both "no intensity state" and a real intensity of 0, so callers cannot
		// tell them apart.
		return 0;
	}

	/**
	 * Return {@link OnOffState} from {@link Action}.
	 * 
	 * @param action {@link Action} to get value from
	 * @return {@link OnOffState} from specified {@link Action}
	 */
	public OnOffState getOnOffStateFromAction(Action action) {

		if (action == null) {
			return OnOffState.UNKNOWN;
		}

		List<DeviceState> deviceStates = getStateFromAction(action);

		for (DeviceState state : deviceStates) {
			if (state.getName().equalsIgnoreCase("core:OnOffState")) {
				return getOnOffStateFromState(state);
			}
		}

		// UNKNOWN is returned when the action produced no on/off state, for example when its first
		// command is not one of the mapped names.
		return OnOffState.UNKNOWN;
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
			// Timer states are named after the command that set them: setIntensityWithTimer or
			// onWithTimer.
			if (state.getName().equalsIgnoreCase("setIntensityWithTimer")
					|| state.getName().equalsIgnoreCase("onWithTimer")) {
				// Throws NumberFormatException if the stored timer value is not a plain integer.
				return Integer.parseInt(state.getValue());
			}
		}

		return 0;
	}

	/**
	 * Set intensity to specified value.
	 * 
	 * @param intensity new intensity
	 * @param duration duration for temporary
	 * @return jobId or null if failed
	 */
	public String setIntensity(int intensity, int duration, String label) {

		Command command = DeviceCommandUtils.getCommandForDimmerOnOff(intensity, duration);
		return applyWithCommand(command, label, false);
	}

	/**
	 * Set state to specified {@link OnOffState}.
	 * 
	 * @param state {@link OnOffState} to apply
	 * @param duration duration for temporary
	 * @return jobId or null if failed
	 */
	public String setOnOff(OnOffState state, int duration, String label) {

		// A null state throws NullPointerException at this switch; UNKNOWN falls to default and
		// sends nothing.
		switch (state) {
			case ON:
				return applyWithCommand(DeviceCommandUtils.getCommandForState(OnOffState.ON, duration), label, false);
			case OFF:
				return applyWithCommand(DeviceCommandUtils.getCommandForState(OnOffState.OFF, duration), label, false);
			default:
				return null;
		}
	}

	/**
	 * Switch state to {@link OnOffState#ON}.
	 * 
	 * @param duration duration for temporary
	 * @return jobId or null if failed
	 */
	public String switchOn(String label, int duration) {

		return setOnOff(OnOffState.ON, duration, label);
	}

	/**
	 * Switch state to {@link OnOffState#OFF}.
	 * 
	 * @param duration duration for temporary
	 * @return jobId or null if failed
	 */
	public String switchOff(String label, int duration) {

		return setOnOff(OnOffState.OFF, duration, label);
	}

	/**
	 * Return {@link DeviceState}s from {@link Device Device's }{@link Command} list.
	 * 
	 * @param commandList {@link Command} list to get data from
	 * @return {@link DeviceState}s from {@link Device Device's }{@link Command} list
	 */
	@Override
	public List<DeviceState> getStateFromCommandList(List<Command> commandList) {

		List<DeviceState> deviceStates = new ArrayList<DeviceState>();
		DeviceState onOffState = null;
		DeviceState intensityState = null;
		DeviceState timerState = null;
		List<CommandParameter> params;
		CommandParameter param0;
		Command command;

		// An empty list returns an empty, modifiable list rather than null.
		if (commandList == null || commandList.size() == 0) {
			return deviceStates;
		}

		// only the first command is taken into account
		command = commandList.get(0);
		params = command.getParameters();

		if (params != null && command.getParameters().size() != 0) {
			/*
			 * onWithTimer, setIntensity, setIntensityWithTimer: Value is at index 0.
			 */
			param0 = command.getParameters().get(0);

			// For onWithTimer the intensity slot carries a second on/off state instead of an
			// intensity, so the output holds two core:OnOffState entries and no
			// core:IntensityState.
			if ("onWithTimer".equals(command.getCommandName())) {
				// an additional on/off state is reported in the intensity slot
				intensityState = new DeviceState();
				intensityState.setName("core:OnOffState");
				intensityState.setType(Type.STRING);
				intensityState.setValue("on");

				timerState = new DeviceState();
				timerState.setName("onWithTimer");
				// The parameter value is used as the type as well as the value.
				timerState.setType(command.getParameters().get(0).getValue());
				timerState.setValue(command.getParameters().get(0).getValue());

				onOffState = new DeviceState();
				onOffState.setName("core:OnOffState");
				onOffState.setType(Type.STRING);
				onOffState.setValue("on");

			} else if ("setIntensity".equals(command.getCommandName())) {
				intensityState = new DeviceState();
				intensityState.setName("core:IntensityState");
				intensityState.setType(param0.getType());
				intensityState.setValue(param0.getValue());

				onOffState = new DeviceState();
				onOffState.setName("core:OnOffState");
				onOffState.setType(Type.STRING);
				// The state is off only when the value is exactly the string "0"; "00" or "0.0"
				// count as on.
				onOffState.setValue((!param0.getValue().equals("0")) ? "on" : "off");

			} else if ("setIntensityWithTimer".equals(command.getCommandName())) {
				intensityState = new DeviceState();
				intensityState.setName("core:IntensityState");
				intensityState.setType(param0.getType());
				intensityState.setValue(param0.getValue());

				timerState = new DeviceState();
				timerState.setName("setIntensityWithTimer");
				// Index 1 is read without checking the size, so a setIntensityWithTimer carrying a
				// single parameter throws IndexOutOfBoundsException.
				timerState.setType(command.getParameters().get(1).getValue());
				timerState.setValue(command.getParameters().get(1).getValue());

				onOffState = new DeviceState();
				onOffState.setName("core:OnOffState");
				onOffState.setType(Type.STRING);
				onOffState.setValue("on");
			}
		} else {
			// This branch is reached only when the first command has no parameters; any other
			// command name yields an empty list.
			if ("on".equals(command.getCommandName())) {
				onOffState = new DeviceState();
				onOffState.setName("core:OnOffState");
				onOffState.setType(Type.STRING);
				onOffState.setValue("on");
			} else if ("off".equals(command.getCommandName())) {
				onOffState = new DeviceState();
				onOffState.setName("core:OnOffState");
				onOffState.setType(Type.STRING);
				onOffState.setValue("off");
			}
		}

		// Output order is on/off, then intensity, then timer; the Action lookups return the first
		// matching name, so this order decides which state they see.
		if (onOffState != null) {
			deviceStates.add(onOffState);
		}
		if (intensityState != null) {
			deviceStates.add(intensityState);
		}
		if (timerState != null) {
			deviceStates.add(timerState);
		}

		return deviceStates;
	}

	/**
	 * Start {@link Device} to memorized position.
	 * 
	 * @param positionNumber number of position
	 */
	public void goToMemorizedPosition(int positionNumber, String label) {

		Command cmd = DeviceCommandUtils.getMemorizedPositionCommand(positionNumber);
		applyWithCommand(cmd, label, false);
	}

	/**
	 * Return intensity based on specified position number.
	 * 
	 * @param positionToSet number of position
	 * @return intensity for specified positionNumber. Return -1 if no data have been found.
	 */
	public int getMemorizedPosition(int positionToSet) {

		String stateName;
		// Only positions 1 to 3 have state names; anything else returns -1 before any lookup.
		if (positionToSet < 1 || positionToSet > 3) {
			return -1;
		}

		stateName = null;
		switch (positionToSet) {
			case 1:
				stateName = "core:Memorized1PositionState";
				break;
			case 2:
				stateName = "core:Memorized2PositionState";
				break;
			case 3:
				stateName = "core:Memorized3PositionState";
				break;
		}

		String stateAsString = getValueForDeviceStateName(stateName);

		if (!TextUtils.isEmpty(stateAsString)) {
			// Throws NumberFormatException if the stored value is not a plain integer.
			return Integer.parseInt(stateAsString);
		} else {
			return -1;
		}
	}

	/**
	 * Return name of memorized position.
	 * 
	 * @param positionToSet number of position
	 * @return name of memorized position, <i>null</i> if not found or error
	 */
	public String getMemorizedPositionName(int positionToSet) {

		String stateName;
		if (positionToSet < 1 || positionToSet > 3) {
			return null;
		}

		stateName = null;
		switch (positionToSet) {
			case 1:
				stateName = "core:Memorized1PositionNameState";
				break;
			case 2:
				stateName = "core:Memorized2PositionNameState";
				break;
			case 3:
				stateName = "core:Memorized3PositionNameState";
				break;
		}

		return getValueForDeviceStateName(stateName);
	}

	/**
	 * Set new memorized position.
	 * 
	 * @param positionNumber number of position
	 * @param value intensity for this position number
	 * @return jobId or null if failed
	 */
	public String setMemorizedPosition(int positionNumber, int value, String label) {
		Command cmd;

		cmd = DeviceCommandUtils.setMemorizedPositionCommand(positionNumber, value);
		// Unlike the other commands, this call passes an extra true to applyWithCommand.
		return applyWithCommand(cmd, label, false, true);
	}

	/**
	 * Return the intensity of the specified position number.
	 * 
	 * @param positionNumber number of the position
	 * @return the intensity of the specified position number or -1 in case of failure
	 */
	public int getMomorizedPosition(int positionNumber) {

		// check boundaries
		if (positionNumber < 1 || positionNumber > 3) {
			return -1;
		}

		String responseValue = null;
		switch (positionNumber) {
			case 1:
				responseValue = getValueForDeviceStateName("core:Memorized1PositionState");
				break;
			case 2:
				responseValue = getValueForDeviceStateName("core:Memorized2PositionState");
				break;
			case 3:
				responseValue = getValueForDeviceStateName("core:Memorized3PositionState");
				break;
			// Cannot be reached after the range check; it keeps the switch exhaustive.
			default:
				return -1;
		}

		if (responseValue != null) {
			return Integer.parseInt(responseValue);
		}

		return -1;
	}
}
