/*
 * Holds one timed action of a calendar day: when it fires (a clock time for TIME, or dawn or dusk
 * with an offset), whether it is enabled, and which action group it runs. The action group is
 * given either by OID or as an embedded local group. The JSON constructor reads the bare trigger
 * object, while toJSON wraps its output under startActionGroupTimeTrigger, the key that
 * CalendarDay unwraps when it reads triggers. Unset values such as zero offsets or a random offset
 * of -1 are left out of the output.
 */
package com.drarefen.epos.models;

import android.text.TextUtils;

import com.drarefen.epos.parsers.JSONActionGroupParser;
import com.drarefen.epos.sendable.Sendable;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarDayActionTrigger implements Sendable{

	/**
	 * Each constant's value is its upper-case name, and UNKNOWN's value is the empty string.
	 */
	public enum TriggerType {
		DAWN("DAWN".toUpperCase()),
		DUSK("DUSK".toUpperCase()),
		TIME("time".toUpperCase()),
		UNKNOWN("");

		private String value;
		TriggerType(String value) {
			this.value = value;
		}

		/**
		 * Matches with exact case, so "TIME" gives TIME but "time" gives UNKNOWN, and an empty
		 * string matches UNKNOWN itself.
		 */
		public static TriggerType fromString(String text) {

			for(TriggerType el : values()) {
				if(el.value.equals(text))
					return el;
			}

			return UNKNOWN;
		}
		@Override
		public String toString() {
			return value;
		}
	}

	private String metadata;
	private String actionGroupOid;
	private String formattedTime;
	/**
	 * These defaults apply to the no-argument constructor and to a null JSON object. A random
	 * offset of -1 and dawn or dusk offsets of 0 mean none is set, and toJSON skips them.
	 */
	private boolean enabled = true;
	private int m_dawn_offset = 0;
	private int m_dusk_offset = 0;
	private int m_random_time_offset = -1;
	private TriggerType triggerType;
	private int hours;
	private int minutes;
	private String oid;
	private ActionGroup localActionGroup;

	public CalendarDayActionTrigger() { }

	/**
	 * A missing enabled key reads as false, unlike the field default of true. A missing
	 * randomTimeOffset reads as -1. triggerType stays null only when the JSON object itself is
	 * null.
	 */
	public CalendarDayActionTrigger(final JSONObject jsonTrigger) {

		if(jsonTrigger == null)
			return;

		this.metadata = jsonTrigger.optString("metadata");
		this.actionGroupOid = jsonTrigger.optString("actionGroupOID");
		this.formattedTime = jsonTrigger.optString("formattedTime");
		this.hours = jsonTrigger.optInt("hours");
		this.minutes = jsonTrigger.optInt("minutes");
		this.triggerType = TriggerType.fromString(jsonTrigger.optString("triggerType"));
		this.oid = jsonTrigger.optString("oid");
		this.enabled = jsonTrigger.optBoolean("enabled");
		this.m_dawn_offset = jsonTrigger.optInt("dawnOffset");
		this.m_dusk_offset = jsonTrigger.optInt("duskOffset");
		this.m_random_time_offset = jsonTrigger.optInt("randomTimeOffset", -1);

		final JSONObject jsonActionGroup = jsonTrigger.optJSONObject("localActionGroup");
		if(jsonActionGroup != null) {
			final JSONActionGroupParser agParser = new JSONActionGroupParser();
			localActionGroup = agParser.parseFromJSONObject(jsonActionGroup);
		}

	}

	public void setDawnOffset(int offset) {
		m_dawn_offset = offset;
	}
	public int getDawnOffset() {
		return m_dawn_offset;
	}
	public void setDuskOffset(int offset) {
		m_dusk_offset = offset;
	}
	public int getDuskOffset() {
		return m_dusk_offset;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public boolean isEnabled() {
		return enabled;
	}

	public TriggerType getTriggerType() {
		return triggerType;
	}
	public void setTriggerType(TriggerType type) {
		triggerType = type;
	}

	public int getMinutes() {
		return minutes;
	}
	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}

	public int getHours() {
		return hours;
	}
	public void setHours(int hours) {
		this.hours = hours;
	}
	public String getActionGroupOid() {
		return actionGroupOid;
	}
	public void setActionGroupOid(String actionGroupOid) {
		this.actionGroupOid = actionGroupOid;
	}

	public String getFormattedTime() {
		return formattedTime;
	}
	public void setFormattedTime(String formattedTime) {
		this.formattedTime = formattedTime;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public ActionGroup getLocalActionGroup() {
		return localActionGroup;
	}
	public void setLocalActionGroup(ActionGroup localActionGroup) {
		this.localActionGroup = localActionGroup;
	}

	public int getRandomTimeOffset() {
		return m_random_time_offset;
	}

	public void setRandomTimeOffset(int random_time_offset) {
		this.m_random_time_offset = random_time_offset;
	}

	public String getMetadata() {
		return metadata;
	}

	public void setMetadata(String metadata) {
		this.metadata = metadata;
	}

	/**
	 * Returns null when there is no local group or it has no actions.
	 */
	public Action getFirstAction() {
		if (localActionGroup == null || localActionGroup.getActions() == null || localActionGroup.getActions().isEmpty())
			return null;

		return localActionGroup.getActions().get(0);
	}

	/**
	 * Hours, minutes, enabled and the dawn and dusk offsets are written as strings, while
	 * randomTimeOffset stays a number. triggerType is left out when it is null or UNKNOWN.
	 */
	@Override
	public JSONObject toJSON() {


		JSONObject jsonStartActionGroupTimeTrigger = new JSONObject();
		JSONObject jsonTrigger = new JSONObject();

		try {

			// Hours, minutes and the random offset belong only to clock-time triggers, so DAWN and
			// DUSK triggers omit them. A null type is treated as TIME here.
			if(triggerType == null || triggerType == TriggerType.TIME) {
				jsonTrigger.put("minutes", String.valueOf(minutes));
				jsonTrigger.put("hours", String.valueOf(hours));

				if(m_random_time_offset != -1)
					jsonTrigger.put("randomTimeOffset", m_random_time_offset);
			}
			jsonTrigger.put("enabled", String.valueOf(enabled));

			if(metadata != null)
				jsonTrigger.put("metadata", metadata);

			if(triggerType != null && triggerType != TriggerType.UNKNOWN)
				jsonTrigger.put("triggerType", triggerType.value);

			if(m_dawn_offset != 0)
				jsonTrigger.put("dawnOffset", String.valueOf(m_dawn_offset));
			if(m_dusk_offset != 0)
				jsonTrigger.put("duskOffset", String.valueOf(m_dusk_offset));

			// An action group OID takes precedence; the local group is embedded only when the OID
			// is null or empty, so at most one of the two is written.
			if(!TextUtils.isEmpty(actionGroupOid))
				jsonTrigger.put("actionGroupOID", actionGroupOid);
			else if (localActionGroup != null)
				jsonTrigger.put("localActionGroup", localActionGroup.toJSON());

			jsonStartActionGroupTimeTrigger.put("startActionGroupTimeTrigger", jsonTrigger);

		} catch (JSONException je) {
			je.printStackTrace();
		}

		return jsonStartActionGroupTimeTrigger;

	}

	/**
	 * With a local group, 7 hours and 5 minutes give "[7h5] " followed by the group's text and the
	 * metadata in brackets; minutes are not zero-padded. Without a group, the Object default is
	 * used.
	 */
	@Override
	public String toString() {

		if(localActionGroup != null)
			return "[" + getHours() + "h" + getMinutes() + "] " + localActionGroup.toString() + "[" + getMetadata() + "]";

		return super.toString();
	}
}
