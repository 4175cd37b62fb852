package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.device.Sensor;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.CommandParameter;
import com.drarefen.epos.models.DeviceState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * class for getting the current relative humidity
 */
public class RelativeHumiditySensor extends Sensor {

	/**
	 * Constructor
	 * 
	 * @param jsonOnject
	 *            the object to create
	 */
	public RelativeHumiditySensor(JSONObject jsonOnject) {
		super(jsonOnject);
	}

	/**
	 * Constant for the historic state
	 */
	public static final String HISTORY_STATE = "core:RelativeHumidityState";

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getHistoryState() {
		return HISTORY_STATE;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<DeviceState> getStateFromCommandList(List<Command> actionList)
	{
		List<DeviceState> stateList = new ArrayList<>();
		// if no command on store
		if (null == actionList || 0 == actionList.size()) {
			return stateList;
		}
		for (Command cmd : actionList) {
			// A command is kept only if it has at least one parameter and its name, in any case,
			// equals the history state name.
			if (null != cmd.getParameters() && cmd.getParameters().size() > 0
					&& cmd.getCommandName()
							.equalsIgnoreCase(getHistoryState())) {
				DeviceState state = new DeviceState();
				state.setName(getHistoryState());
				state.setType(CommandParameter.Type.FLOAT);
				// Only the first parameter becomes the value, stored as FLOAT.
				state.setValue(cmd.getParameters().get(0).toString());
				stateList.add(state);
			}
		}

		return stateList;
	}

	/**
	 * Get a humidity value from an {@link com.drarefen.epos.models.Action}
	 * object
	 * 
	 * @param action
	 *            the desired action
	 * @return the humidity percentage
	 */
	public float getHumidityStateFromAction(Action action)
	{
		for (DeviceState st : getStateFromAction(action)) {
			if (st.getName().equalsIgnoreCase(getHistoryState())) {
				return getHumidityFromState(st);
			}
		}
		// Float.MAX_VALUE means no humidity state was found; callers must check for it, because it
		// is never a valid percentage.
		return Float.MAX_VALUE;
	}

	/**
	 * Returns Float.MAX_VALUE when the state is null or its value cannot be parsed; for example,
	 * "45.5" gives 45.5f.
	 */
	public static float getHumidityFromState(DeviceState st)
	{
		if (null != st) {
			try {
				return Float.parseFloat(st.getValue());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return Float.MAX_VALUE;
	}

	public float getCurrentHumidity()
	{
		return getHumidityFromState(findStateWithName(HISTORY_STATE));
	}

	/**
	 * Refresh current relative humidity
	 * 
	 * @return the execution id
	 */
	public String refreshRelativeHumidity(String label) {
		return applyWithCommand(
				DeviceCommandUtils.getCommandForRefreshHumidity(), label, false);
	}

}
