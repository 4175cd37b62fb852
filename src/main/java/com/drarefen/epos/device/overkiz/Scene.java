package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceCommandUtils;
import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceState;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * class extend from {@link com.drarefen.epos.device.Device} which have
 * functions specific for a device scene type
 */
public class Scene extends Device {

	/**
	 * Constructor
	 * 
	 * @param jsonObject
	 *            the object
	 */
	public Scene(JSONObject jsonObject) {
		super(jsonObject);
	}

	/**
	 * Activate the scene
	 * 
	 * @return the execution id
	 */
	public String setActivate(String label) {
		Command command = DeviceCommandUtils.getCommandActivate();

		return applyWithCommand(command, label, false);
	}

	/**
	 * Command for learn to the scene
	 * <p>The call to this function will set the scene in "learning mode".</p>
	 * @param label The label of the execution
	 * @return the execution Id
	 */
	public String setLearn(String label){
		Command command = DeviceCommandUtils.getCommandLearn();
		return applyWithCommand(command, label, false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Action getAction(List<Command> actionList)
	{
		if (null == actionList || actionList.size() < 1) {
			return null;
		}

		Command command = actionList.get(0);
		if (command != null && !"my".equalsIgnoreCase(command.getCommandName())) {
			Action action = new Action(getDeviceUrl());
			action.addCommand(command);

			return action;
		}
		return null;
	}

	@Override
	public List<DeviceState> getStateFromCommandList(List<Command> actionList)
	{
		return Collections.emptyList();
	}

}
