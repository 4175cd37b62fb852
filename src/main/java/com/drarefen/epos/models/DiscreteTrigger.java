/*
 * Models a discrete trigger that ties a device's named state to lists of effects keyed by string.
 * It is built either from a device URL, a state name and an effect map, or by parsing JSON. In the
 * JSON case, the effectsList array becomes the map and the numeric mode is folded into an enum.
 * toJSON writes the trigger back under a discreteTrigger key.
 */
package com.drarefen.epos.models;

import android.text.TextUtils;

import com.drarefen.epos.extension.list.ListExtensionKt;
import com.drarefen.epos.provider.setupTriggers.EPSetupTriggersRequest;
import com.drarefen.epos.sendable.Sendable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscreteTrigger implements Sendable {
	
	private String id = null;
	private long creationTime;
	private long lastUpdateTime;
	private SetupTrigger.TriggerMode mode;
	private boolean allowExecuteOnEnabled;
	private String oid = null;
	private String deviceUrl = null;
	private String stateName = null;
	private HashMap<String, List<Effects>> effects = new HashMap<String, List<Effects>>();
	
	/**
	 * The given map is stored as is, so later changes the caller makes to it show up here and in
	 * toJSON.
	 */
	public DiscreteTrigger(String deviceUrl, String stateName, HashMap<String, List<Effects>> effects) {
		super();
		this.deviceUrl = deviceUrl;
		this.stateName = stateName;
		this.effects = effects;
	}
	
	public DiscreteTrigger(JSONObject dataObject) {
		if (dataObject == null) {
			return ;
		}
			
		this.creationTime = dataObject.optLong("creationTime");
		this.lastUpdateTime = dataObject.optLong("lastUpdateTime");
		// The mode goes through getTriggerMode below; for example, 3 becomes active, 2 becomes
		// inactive and 0 becomes unknown.
		this.mode = getTriggerMode(dataObject.optInt("mode"));
		this.id = dataObject.optString("id");
		this.oid = dataObject.optString("oid");
		this.deviceUrl = dataObject.optString("deviceURL");
		this.stateName = dataObject.optString("stateName");
		this.allowExecuteOnEnabled = dataObject.optBoolean("allowExecuteOnEnabled");
		setEffects(dataObject.optJSONArray("effectsList"));
	}
	
	/**
	 * Each object in effectsList adds its effects array under its key, and a repeated key replaces
	 * the earlier list. Because optString never returns null, a missing key is stored as an empty
	 * string.
	 */
	private void setEffects(JSONArray effectsArray) {
		if (effectsArray == null) {
			return ;
		}
		
		JSONObject obj;
		for(int i = 0 ; i < effectsArray.length() ; i++) {
			obj = effectsArray.optJSONObject(i);
			if (obj == null){
				continue;
			}
			String key = obj.optString("key");
			if (key != null) {
				// A missing effects array puts a null list under the key, which toJSON then skips.
				effects.put(key, getEffects(obj.optJSONArray("effects")));
			}
			
		}
	}
	
	/**
	 * Both 1 and 3 map to active, and 2 maps to inactive. Any other number, including the 0 that
	 * optInt gives for a missing mode, is unknown.
	 */
	private SetupTrigger.TriggerMode getTriggerMode(int mode2) {
		switch (mode2) {
		case 1:
		case 3:
			return SetupTrigger.TriggerMode.active;
		case 2:
			return SetupTrigger.TriggerMode.inactive;

		default:
			return SetupTrigger.TriggerMode.unknown;
		}
	}

	public void setEffects(HashMap<String, List<Effects>> effects) {
		this.effects = effects;
	}

	private List<Effects> getEffects(JSONArray effectsArray) {
		if (effectsArray == null) {
			return null;
		}
		List<Effects> effects = new ArrayList<Effects>();
		for(int i =0 ; i < effectsArray.length() ; i++) {
			effects.add(new Effects(effectsArray.optJSONObject(i)));
		}
		return effects;
	}

	public long getCreationTime() {
		return creationTime;
	}
	
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}
	
	public SetupTrigger.TriggerMode getMode() {
		return mode;
	}
	
	public boolean isAllowExecuteOnEnabled() {
		return allowExecuteOnEnabled;
	}
	
	public String getId() {
		return id;
	}
	
	public String getOid() {
		return oid;
	}
	
	public String getDeviceUrl() {
		return deviceUrl;
	}
	
	public String getStateName() {
		return stateName;
	}

	public HashMap<String, List<Effects>> getEffects() {
		return effects;
	}
	
	/**
	 * Passes this trigger's oid and the given one to the request class and returns its result
	 * unchanged.
	 */
	public int test(String oid) {
		return EPSetupTriggersRequest.testDiscreteTrigger(this.oid, oid);
	}

	/**
	 * id and oid are sent only when non-empty. mode, usingTriggerModeFlag and
	 * allowExecuteOnEnabled are written as the fixed values 1, false and false, not taken from the
	 * fields.
	 */
	@Override
	public JSONObject toJSON() {
		JSONObject object = new JSONObject();
        try {
            JSONObject subObject = new JSONObject();
            if(!TextUtils.isEmpty(id)) {
                subObject.put("id", id);
            }
            if(!TextUtils.isEmpty(oid)) {
                subObject.put("oid", oid);
            }
            subObject.put("serverSide", false);
            subObject.put("usingTriggerModeFlag", false);
            subObject.put("mode", 1);
            subObject.put("deviceURL", deviceUrl);
            subObject.put("stateName", stateName);
			subObject.put("allowExecuteOnEnabled", false);

            JSONArray jsonArray= new JSONArray();

            // HashMap iteration order is unspecified, so the written effectsList order may differ
            // from the order that was parsed.
            for (String key: effects.keySet()){
            	JSONObject effect = new JSONObject();
				List<Effects> effectsList = effects.get(key);
				if(effectsList != null) {
					effect.put("key", key);
					effect.put("effects", ListExtensionKt.toJSONArray(effectsList));
					jsonArray.put(effect);
				}
			}

             subObject.put("effectsList", jsonArray);
            object.put("discreteTrigger", subObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return object;
	}

}
