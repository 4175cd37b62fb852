package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.EPOSDevicesStates.MemorizeLightIntensity;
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
 * Dimmable light device with on/off control.
 */
public class DimmerOnOffLight extends Device {

	/**
	 * Class TAG.
	 */
	public static final Class<DimmerOnOffLight> TAG = DimmerOnOffLight.class;

	/**
	 * Default constructor.
	 * 
	 * @param jsonObject {@link JSONObject} representing {@link DimmerOnOffLight}
	 */
	public DimmerOnOffLight(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * Return current intensity.
	 * 
	 * @return current intensity
	 */
	public int getCurrentIntensity() {
		return getIntensityFromState(findStateWithName("core:IntensityState"));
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
	 * Return Intensity current {@link DeviceState}.
	 * 
	 * @param deviceState {@link DeviceState} which should be {@link DimmerOnOffLight} specific to
	 *            retrieve.
	 * @return Intensity value for specified {@link DeviceState}
	 */
	public static int getIntensityFromState(DeviceState deviceState) {

		return getExactDeviceStateValue(deviceState);
	}

	/**
	 * Return {@link OnOffState} current {@link DeviceState}.
	 * 
	 * @param deviceState {@link DeviceState} which should be {@link DimmerOnOffLight} specific to
	 *            retrieve.
	 * @return {@link OnOffState} value for specified {@link DeviceState}
	 */
	public static OnOffState getOnOffStateFromState(DeviceState deviceState) {

		if (deviceState != null) {
			// Only exactly 100 maps to ON; any other intensity, for example 30, maps to OFF.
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

		// Only the first command of the action is converted, so states set by later commands are
		// ignored.
		List<DeviceState> deviceStates = getStateFromAction(action);

		for (DeviceState state : deviceStates) {
			if (state.getName().equalsIgnoreCase("core:IntensityState")) {
				// The name match ignores case, and the first matching state is returned.
				return getIntensityFromState(state);
			}
		}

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

		// UNKNOWN is returned when no on/off state could be derived from the action.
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
				// Throws NumberFormatException on a non-integer timer value.
				return Integer.parseInt(state.getValue());
			}
		}

		return 0;
	}

	/**
	 * Set intensity to specified value
	 * 
	 * @param intensity new intensity
	 */
	public String setIntensity(MemorizeLightIntensity intensity, int time, String label) {

		Command command = DeviceCommandUtils.getCommandForIntensityWithMemorizedPosition(intensity,
				time);
		return applyWithCommand(command, label, false);
	}

	/**
	 * Set state to specified {@link OnOffState}
	 * 
	 * @param state {@link OnOffState} to apply
	 * @return jobId or null if failed
	 */
	public String setOnOff(OnOffState state, String label) {

		// A null state throws here; UNKNOWN sends nothing and returns null.
		switch (state) {
			case ON:
				return applyWithCommand(DeviceCommandUtils.getOnCommand(), label, false);
			case OFF:
				return applyWithCommand(DeviceCommandUtils.getOffCommand(), label, false);
			default:
				return null;
		}
	}

	/**
	 * Switch state to {@link OnOffState#ON}.
	 * 
	 * @return jobId or null if failed
	 */
	public String switchOn(String label) {

		return setOnOff(OnOffState.ON, label);
	}

	/**
	 * Switch state to {@link OnOffState#OFF}.
	 * 
	 * @return jobId or null if failed
	 */
	public String switchOff(String label) {

		return setOnOff(OnOffState.OFF, label);
	}

	/**
	 * Decrease light intensity by one step.
	 * 
	 * @param currentIntensity current intensity
	 * @param grpOId Group object ID
	 * @return jobId or null if failed
	 */
	public String stepNegative(int currentIntensity, int grpOId, String label) {

		Command cmd = DeviceCommandUtils.getCommandForStepNegative(currentIntensity, grpOId);
		return applyWithCommand(cmd, label, false);
	}

	/**
	 * Increase light intensity by one step.
	 * 
	 * @param currentIntensity current intensity
	 * @param grpOId Group object ID
	 * @return jobId or null if failed
	 */
	public String stepPositive(int currentIntensity, int grpOId, String label) {

		Command cmd = DeviceCommandUtils.getCommandForStepPositive(currentIntensity, grpOId);
		return applyWithCommand(cmd, label, false);
	}

	/**
	 * Start {@link Device} to {@code my} position.
	 * 
	 * @return jobId or null if failed
	 */
	public String startMy(String label) {

		Command cmd = DeviceCommandUtils.getMyCommand();
		return applyWithCommand(cmd, label, false);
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

		if (commandList == null || commandList.size() == 0) {
			return deviceStates;
		}

		command = commandList.get(0);
		params = command.getParameters();

		if (params != null && command.getParameters().size() != 0) {
			/*
			 * onWithTimer, setIntensity, setIntensityWithTimer: Value is at index 0.
			 */
			param0 = command.getParameters().get(0);

			// onWithTimer puts a second core:OnOffState into the intensity slot, so no
			// core:IntensityState is produced for it.
			if ("onWithTimer".equals(command.getCommandName())) {
				// an additional on/off state is reported in the intensity slot
				intensityState = new DeviceState();
				intensityState.setName("core:OnOffState");
				intensityState.setType(Type.STRING);
				intensityState.setValue("on");

				timerState = new DeviceState();
				timerState.setName("onWithTimer");
				// The timer parameter's value is also stored as its type.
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
				// Anything other than the exact string "0" is reported as on.
				onOffState.setValue((!param0.getValue().equals("0")) ? "on" : "off");

			} else if ("setIntensityWithTimer".equals(command.getCommandName())) {
				intensityState = new DeviceState();
				intensityState.setName("core:IntensityState");
				intensityState.setType(param0.getType());
				intensityState.setValue(param0.getValue());

				timerState = new DeviceState();
				timerState.setName("setIntensityWithTimer");
				// The second parameter is read without a size check; a single-parameter command
				// throws IndexOutOfBoundsException.
				timerState.setType(command.getParameters().get(1).getValue());
				timerState.setValue(command.getParameters().get(1).getValue());

				onOffState = new DeviceState();
				onOffState.setName("core:OnOffState");
				onOffState.setType(Type.STRING);
				onOffState.setValue("on");
			}
		} else {
			// Parameterless on and off set only the on/off state; other names give an empty list.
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

		// Order is on/off, intensity, timer; first-match lookups depend on it.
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
}
