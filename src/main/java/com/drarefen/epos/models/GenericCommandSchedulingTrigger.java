/*
 * Represents a trigger that runs one device command on weekly schedules, subject to optional state
 * restrictions. It is built either from a device URL plus schedules, or from JSON with the same
 * keys toJSON writes back under "genericCommandSchedulingTrigger". scheduleForDate picks the
 * enabled schedule that applies on a given date. The static helpers group per-day entries into
 * CommandSchedule objects, merging entries whose parameter values are equal.
 */
package com.drarefen.epos.models;

import android.text.TextUtils;

import com.drarefen.epos.extension.list.ListExtensionKt;
import com.drarefen.epos.sendable.Sendable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class GenericCommandSchedulingTrigger implements Sendable
{
		
	/**
	 * Starts empty, but the JSON constructor can set it to null when "commandSchedules" is missing
	 * or empty.
	 */
	private List<CommandSchedule> commandSchedule = new ArrayList<CommandSchedule>();
	private long creationTime = 0;
	private long lastUpdateTime = 0;
	private SetupTrigger.TriggerMode mode = SetupTrigger.TriggerMode.unknown;
	private boolean allowExecuteOnEnabled = false;
	private String oid = null;
	private String id = null;
	private String deviceUrl = null;
	private String commandFunctionName = null;
	private List<StateRestriction> stateRestrictions = new ArrayList<StateRestriction>();

	/**
	 * Copies the given schedules into this trigger's list; the argument must not be null.
	 */
	public GenericCommandSchedulingTrigger(String deviceUrl,
			List<CommandSchedule> commandSchedule) {

		super();

		this.deviceUrl = deviceUrl;
		this.commandSchedule.addAll(commandSchedule);
	}

	public GenericCommandSchedulingTrigger(JSONObject json)
	{
		super();

		if (json == null)
			return;

		creationTime = json.optLong("creationTime");
		lastUpdateTime = json.optLong("lastUpdateTime");
		mode = SetupTrigger.TriggerMode.fromInt(json.optInt("mode"));
		allowExecuteOnEnabled = json.optBoolean("allowExecuteOnEnabled");
		oid = json.optString("oid");
		id = json.optString("id");
		deviceUrl = json.optString("deviceURL");
		commandFunctionName = json.optString("commandFunctionName");
		commandSchedule = getCommandSchedule(json);
		stateRestrictions = getStateRestricions(json);
	}

	/**
	 * Returns null both for a missing key and for an empty array. Entries that are not objects are
	 * still passed on, as null, to CommandSchedule.
	 */
	private List<CommandSchedule> getCommandSchedule(JSONObject json)
	{
		JSONArray jsonArrayCommandSchedule = json.optJSONArray("commandSchedules");
		if (jsonArrayCommandSchedule == null)
			return null;

		List<CommandSchedule> m_list_csch = new ArrayList<CommandSchedule>();
		
		for (int i = 0; i < jsonArrayCommandSchedule.length();i++) {
			JSONObject jsonCommandSchedule = jsonArrayCommandSchedule.optJSONObject(i);
			m_list_csch.add(new CommandSchedule(jsonCommandSchedule));
		}

		if (m_list_csch.size() == 0)
			return null;
		
		return m_list_csch;
	}

	/**
	 * Unlike getCommandSchedule, an empty array gives an empty list and non-object entries are
	 * skipped; only a missing key gives null.
	 */
	private List<StateRestriction> getStateRestricions(JSONObject json)
	{
		if (json == null)
			return null;

		List<StateRestriction> m_list_res = new ArrayList<StateRestriction>();

		JSONArray jsonArrayStateRestriction = json.optJSONArray("stateRestrictions");
		if ( jsonArrayStateRestriction== null)
			return null;
		
		for (int i = 0; i < jsonArrayStateRestriction.length();i++) {
			JSONObject jsonStateRestriction = jsonArrayStateRestriction.optJSONObject(i);
			if (jsonStateRestriction != null)
				m_list_res.add(new StateRestriction(jsonStateRestriction));
		}
		
		return m_list_res;
	}
	
	public long getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(long creationTime) {
		this.creationTime = creationTime;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public SetupTrigger.TriggerMode getMode() {
		return mode;
	}

	public void setMode(SetupTrigger.TriggerMode mode) {
		this.mode = mode;
	}

	public boolean getAllowExecuteOnEnabled() {
		return allowExecuteOnEnabled;
	}

	public void setAllowExecuteOnEnabled(boolean allowExecuteOnEnabled) {
		this.allowExecuteOnEnabled = allowExecuteOnEnabled;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getDeviceUrl() {
		return deviceUrl;
	}

	public void setDeviceUrl(String deviceUrl) {
		this.deviceUrl = deviceUrl;
	}

	public String getCommandFunctionName() {
		return commandFunctionName;
	}

	public void setCommandFunctionName(String commandFunctionName) {
		this.commandFunctionName = commandFunctionName;
	}

	public List<CommandSchedule> getCommandSchedule() {
		return commandSchedule;
	}

	public void setCommandSchedule(List<CommandSchedule> commandSchedule) {
		this.commandSchedule = commandSchedule;
	}

	public List<StateRestriction> getStateRestrictions() {
		return stateRestrictions;
	}

	public void setStateRestrictions(List<StateRestriction> stateRestrictions) {
		this.stateRestrictions = stateRestrictions;
	}

	/**
	 * Iterates getCommandSchedule(), so the list must be non-null here. Disabled schedules are
	 * ignored, and among matches later ones win ties on minute of day.
	 */
	public CommandSchedule scheduleForDate(Date date)
	{
		CommandSchedule res = null;

		
		Calendar cal = Calendar.getInstance();
		
		// Calendar.DAY_OF_WEEK runs Sunday=1 to Saturday=7, so Wednesday (4) gives date_id 3 and
		// Sunday (1) gives 7.
		cal.setTime(date);
		// day rank with Monday = 1 ... Sunday = 7
		int date_id = (cal.get(Calendar.DAY_OF_WEEK) - 1) == 0 ? 7 : cal.get(Calendar.DAY_OF_WEEK) - 1;
		
		
		// While true, schedules are matched on the Monday-first rank; the first match on the raw
		// Calendar rank clears it.
		boolean test_weekly = true;
		int bestMinuteOfDay = -1;
		
	    for (CommandSchedule cs : getCommandSchedule()) {
	    	
	    	
	    	if (cs.isEnabled() == false) {
	    		continue;
	    	}
	    	
	    	CommandScheduleWeeklyTime cswt = cs.weeklyTimeScheduleForDate(date);
	    	
	    	// Monday-first match: keeps the schedule with the latest minute of day seen so far,
	    	// e.g. 480 then 600 keeps 600.
	    	if (cswt != null && cswt.getDayRank() == date_id && test_weekly) {

	    		if (bestMinuteOfDay == -1 || cswt.getMinuteOfDay() >= bestMinuteOfDay) {
		    		
			    	res = cs;
			    	bestMinuteOfDay = cswt.getMinuteOfDay();
		    	}
	    	}
	    	else if (cswt != null && 
					(bestMinuteOfDay == -1 || cswt.getMinuteOfDay() >= bestMinuteOfDay  || test_weekly) &&
					cswt.getDayRank() == cal.get(Calendar.DAY_OF_WEEK)) {

	    		// A raw-rank match wins while test_weekly is still true, regardless of minute.
	    		// After that only later raw-rank matches with a minute at least equal can replace
	    		// it. Example on Wednesday: rank 3 at 480, then rank 4 at 300 wins, then rank 3 at
	    		// 600 is ignored.
	    		test_weekly  = false;
	    		res = cs;
	    		bestMinuteOfDay = cswt.getMinuteOfDay();
	    	}
	    	
	    }

	    return res;
	}
	
	/**
	 * Returns the first schedule whose parameter list has the same size and pairwise equal values.
	 * A null entry on either side counts as a mismatch, and two empty lists match. Returns null
	 * when nothing matches.
	 */
	public static CommandSchedule scheduleWithParameter(List<CommandParameter> schedule_parameter, List<CommandSchedule> list_schedule)
	{
		
		boolean is_ok = true;
		
		for (CommandSchedule cs : list_schedule) {
			
			if ( (cs.getParameters().size() != schedule_parameter.size()) ) {
				continue;
			}
			
			// Reset for each candidate so a mismatch in one schedule does not carry into the next.
			is_ok = true;
			
			for (int p =0; p < schedule_parameter.size(); p++) {
				
				if ( (schedule_parameter.get(p) == null || cs.getParameters().get(p) == null)  || 
					!(schedule_parameter.get(p).getValue().equals(cs.getParameters().get(p).getValue())) ) {
					is_ok = false;
				}
				
			}

			
			
			if (is_ok) {
				return cs;
			}
		}
		
		return null;
	}
	
	/**
	 * One schedule is created per distinct parameter set, each holding a weekly time per entry.
	 * Example: (Mon 480, A), (Tue 480, A), (Mon 600, B) gives two schedules, A with two times and
	 * B with one. Only the first entry of a group sets its enabled flag.
	 */
	public static List<CommandSchedule> commandSchedulesFromCommandScheduleByDay(List<CommandScheduleByDay> list_csbds, String label_command)
	{
		List<CommandSchedule> list_cs = new ArrayList<CommandSchedule>();
		
		for (CommandScheduleByDay csbd : list_csbds) {

			CommandSchedule cs = scheduleWithParameter(csbd.getParameters(), list_cs);
			
			CommandScheduleWeeklyTime cswt = new CommandScheduleWeeklyTime();
			cswt.setDayRank(csbd.getDayRank());
			cswt.setMinuteOfDay(csbd.getTime());

			if (cs == null) {
				
				List<CommandScheduleWeeklyTime> list_sch_times = new ArrayList<CommandScheduleWeeklyTime>();
				list_sch_times.add(cswt);

				cs = new CommandSchedule(null);
				cs.setParameters(csbd.getParameters());
				cs.setScheduleTimes(list_sch_times);
				cs.setEnabled(csbd.isEnabled());
				cs.setLabel(label_command);
				list_cs.add(cs);
			}
			else {
				cs.getScheduleTimes().add(cswt);
			}
			
		}
		
		return list_cs;
	}
	
	@Override
	public JSONObject toJSON() {
		
		JSONObject json = new JSONObject();
		JSONObject jtrigger = new JSONObject();
		
		try 
		{
			
			if (commandSchedule != null) jtrigger.put("commandSchedules", ListExtensionKt.toJSONArray(commandSchedule));
			if (creationTime > 0) jtrigger.put("creationTime", creationTime);

			jtrigger.put("mode", mode.toInt());
			jtrigger.put("commandFunctionName", commandFunctionName); // command name
			jtrigger.put("deviceURL", deviceUrl); // device url
			if (lastUpdateTime > 0) jtrigger.put("lastUpdateTime", lastUpdateTime);
			if (stateRestrictions != null) jtrigger.put("stateRestrictions", ListExtensionKt.toJSONArray(stateRestrictions));
			if (!TextUtils.isEmpty(oid)) jtrigger.put("oid", oid);
			
			jtrigger.put("serverSide", false);
			
			json.put("genericCommandSchedulingTrigger", jtrigger);
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
				
		return json;
	}

}
