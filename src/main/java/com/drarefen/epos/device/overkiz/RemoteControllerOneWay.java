/*
 * Models a one-way remote controller that reads its group id and index attributes and finds the
 * other remotes in the same group. getRemotesWithSameGroupId scans the devices of the
 * "RemoteController" ui class and maps each matching remote's group index to its device url. The
 * two test methods use that map, or this device's own url, to look up a discrete trigger in
 * SetupTriggerManager and fire it with the pressed effect. Commands never yield any device states
 * here.
 */
package com.drarefen.epos.device.overkiz;

import android.text.TextUtils;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.manager.SetupTriggerManager;
import com.drarefen.epos.manager.UiClassManager;
import com.drarefen.epos.models.Command;
import com.drarefen.epos.models.DeviceAttribute;
import com.drarefen.epos.models.DeviceState;
import com.drarefen.epos.models.DiscreteTrigger;
import com.drarefen.epos.uiclass.UiClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RemoteControllerOneWay extends Device {

	/**
	 * Effect name passed to DiscreteTrigger.test by both test methods.
	 */
	public static String EFFECT_PRESSED = "pressed";

	public RemoteControllerOneWay(JSONObject jsonObject) {
		super(jsonObject);
	}

	public boolean isKeyGo() {
		return getControllable().equalsIgnoreCase("io:KeygoController");
	}

	public boolean isIzymo() {
		return getControllable().equalsIgnoreCase("io:IzymoController");
	}

	@Override
	public List<DeviceState> getStateFromCommandList(List<Command> actionList) {
		return Collections.emptyList();
	}

	/**
	 * Returns the empty string when the attribute is missing or has an empty value, so callers can
	 * compare it without a null check.
	 */
	public String getGroupId() {
		DeviceAttribute groupId = findAttributeWithName("core:GroupId");

		if (groupId != null && !TextUtils.isEmpty(groupId.getValue())) {
			return groupId.getValue();
		} else {
			return "";
		}
	}

	public String getGroupIndex() {
		DeviceAttribute groupIndex = findAttributeWithName("core:GroupIndex");

		if (groupIndex != null && !TextUtils.isEmpty(groupIndex.getValue())) {
			return groupIndex.getValue();
		} else {
			return "";
		}
	}

	/**
	 * Returns an empty map for a null or empty groupId or when no such ui class exists. Group ids
	 * match ignoring case, and this remote is included when it matches. Remotes with the same
	 * group index overwrite each other, so the last one in the list wins.
	 */
	public HashMap<String, String> getRemotesWithSameGroupId(String groupId) {
		HashMap<String, String> remotesWithSameGroupId = new HashMap<>();
		if (TextUtils.isEmpty(groupId)) {
			return remotesWithSameGroupId;
		}

		UiClass remoteControllerUiClass = UiClassManager.getInstance()
				.getUiClassByName("RemoteController");
		if (remoteControllerUiClass == null) {
			return remotesWithSameGroupId;
		}

		List<Device> remoteControllers = new ArrayList<Device>(
				remoteControllerUiClass.getDevices());

		for (Device remoteController : remoteControllers) {
			if (remoteController instanceof RemoteControllerOneWay) {
				RemoteControllerOneWay remoteControllerOneWay = (RemoteControllerOneWay) remoteController;

				if (remoteControllerOneWay.getGroupId().equalsIgnoreCase(
						groupId)) {
					remotesWithSameGroupId.put(
							remoteControllerOneWay.getGroupIndex(),
							remoteController.getDeviceUrl());
				}
			}
		}

		return remotesWithSameGroupId;
	}

	/**
	 * The position becomes a string key, so position 2 finds the remote whose core:GroupIndex is
	 * "2". If no remote has that index, the lookup receives a null url.
	 */
	public boolean startTestTriggerForPosition(int position) {

		String url = getRemotesWithSameGroupId(getGroupId()).get(
				position + "");
		DiscreteTrigger remoteControllerTrigger = SetupTriggerManager
				.getInstance().getDiscreteTriggerByUrl(url);

		if (remoteControllerTrigger != null) {
			remoteControllerTrigger.test(RemoteControllerOneWay.EFFECT_PRESSED);
			return true;
		}

		return false;
	}

	public boolean startTestTrigger() {

		DiscreteTrigger remoteControllerTrigger = SetupTriggerManager
				.getInstance().getDiscreteTriggerByUrl(getDeviceUrl());

		if (remoteControllerTrigger != null) {
			remoteControllerTrigger.test(RemoteControllerOneWay.EFFECT_PRESSED);
			return true;
		}

		return false;
	}
}
