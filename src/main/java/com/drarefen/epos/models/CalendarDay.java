/*
 * Holds one calendar day, with its label, type, metadata and list of time triggers. It is built
 * from the server's JSON and written back through toJSON for sending. The JSON constructor takes
 * each dayTimeTriggers entry from under its startActionGroupTimeTrigger key, the same wrapper that
 * CalendarDayActionTrigger.toJSON produces. A weekday bit mask stored as JSON inside metadata
 * decides whether the day covers a given weekday.
 */
package com.drarefen.epos.models;

import android.text.TextUtils;

import com.drarefen.epos.extension.list.ListExtensionKt;
import com.drarefen.epos.sendable.Sendable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarDay implements Sendable{

	private String metadata;
	private String oid;
	private String setupOid;
	private String label;
	private String type;
	private String actionGroupProviderIdRoot;
	private String actionGroupProviderType;
	private boolean empty;
	private boolean local = false;
	private List<CalendarDayActionTrigger> listActions;

	public CalendarDay() {
		listActions = new ArrayList<>();
	}

	/**
	 * A null object leaves an empty trigger list and default fields. optString turns missing keys
	 * into empty strings rather than null. Trigger entries that are not objects, or that lack the
	 * wrapper key, are skipped.
	 */
	public CalendarDay(JSONObject jsonCalendarDay) {

		listActions = new ArrayList<>();
		if(jsonCalendarDay == null)
			return;
		this.metadata = jsonCalendarDay.optString("metadata");
		this.oid = jsonCalendarDay.optString("oid");
		this.label = jsonCalendarDay.optString("label");
		this.type = jsonCalendarDay.optString("type");
		this.actionGroupProviderIdRoot = jsonCalendarDay.optString("actionGroupProviderIdRoot");
		this.actionGroupProviderType = jsonCalendarDay.optString("actionGroupProviderType");
		this.empty = jsonCalendarDay.optBoolean("empty");
		this.local = jsonCalendarDay.optBoolean("local");

		JSONArray triggers = jsonCalendarDay.optJSONArray("dayTimeTriggers");
		if(triggers != null) {
			for(int i = 0; i < triggers.length(); i++) {
				JSONObject trigger = triggers.optJSONObject(i);
				if(trigger != null) {
					if(trigger.optJSONObject("startActionGroupTimeTrigger") != null)
					this.addActionTrigger(new CalendarDayActionTrigger(trigger.optJSONObject("startActionGroupTimeTrigger")));
				}
			}
		}

	}

	public String getMetadata() {
		return metadata;
	}

	public String getOid() {
		return oid;
	}

	public void setMetadata(String metadata) {
		this.metadata = metadata;
	}

	public void setOid(String id) {
		this.oid = id;
	}

	public String getSetupOid() {
		return setupOid;
	}

	public void setSetupOid(String setupOid) {
		this.setupOid = setupOid;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public String getActionGroupProviderType() {
		return actionGroupProviderType;
	}

	public void setActionGroupProviderType(String actionGroupProviderType) {
		this.actionGroupProviderType = actionGroupProviderType;
	}

	public String getActionGroupProviderIdRoot() {
		return actionGroupProviderIdRoot;
	}

	public void setActionGroupProviderIdRoot(String actionGroupProviderIdRoot) {
		this.actionGroupProviderIdRoot = actionGroupProviderIdRoot;
	}

	public boolean isEmpty() {
		return empty;
	}

	public void setEmpty(boolean empty) {
		this.empty = empty;
	}

	public List<CalendarDayActionTrigger> getListActions() {
		return listActions;
	}

	public void setListActions(List<CalendarDayActionTrigger> listActions) {
		this.listActions = listActions;
	}

	/**
	 * Ignores null and any trigger already present by equals.
	 */
	public void addActionTrigger(CalendarDayActionTrigger action) {
		if(action == null)
			return;
		if(!this.listActions.contains(action))
			this.listActions.add(action);
	}

	/**
	 * Writes label, type, oid and metadata only when they are non-empty; local and dayTimeTriggers
	 * are always written, even with no triggers. setupOid, both actionGroupProvider fields and
	 * empty are never written.
	 */
	@Override
	public JSONObject toJSON() {

		final JSONObject jsonCalendarDay = new JSONObject();
		try {
			if(!TextUtils.isEmpty(label))
				jsonCalendarDay.put("label", label);
			if(!TextUtils.isEmpty(type))
				jsonCalendarDay.put("type", type);
			jsonCalendarDay.put("local", local);
			if(!TextUtils.isEmpty(oid))
				jsonCalendarDay.put("oid", oid);
			if(!TextUtils.isEmpty(metadata))
				jsonCalendarDay.put("metadata", metadata);
			jsonCalendarDay.put("dayTimeTriggers", ListExtensionKt.toJSONArray(listActions));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonCalendarDay;
	}

	public boolean metadataContainsDay(CalendarRuleWeekly.DayMask day) {
		int metadataMask = getDayMaskFromCalendarMetada(metadata);

		return maskContainsDay(day, metadataMask);
	}

	/**
	 * A day matches only when all of its bits are set in the mask. For example, mask 5 (binary
	 * 101) with a day value of 4 gives 5 & 4 = 4, a match, while a day value of 2 gives 0, no
	 * match.
	 */
	private Boolean maskContainsDay(CalendarRuleWeekly.DayMask day, int dayMask) {
		int value = day.getValue();
		int andResult = (dayMask & value);
		return (andResult == value);
	}

	/**
	 * Reads weekDayMask as a string, so a numeric JSON value also parses: 5 becomes "5" and then
	 * 5. Null or bad metadata, or a missing key (optString gives "", which fails parseInt),
	 * returns 0, and a nonzero day value then never matches.
	 */
	public static int getDayMaskFromCalendarMetada(String calendarMetadata) {

		try {
			JSONObject json = new JSONObject(calendarMetadata);
			String dayMask = json.optString("weekDayMask");
			return Integer.parseInt(dayMask);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}
}
