/*
 * Holds the fields shared by every calendar rule (start and end date, start and end time,
 * priority, day type, linked day, presence filter) and turns them into the JSON object sent
 * through Sendable. A rule is either parsed from JSON or built by a subclass constructor. toJSON
 * merges getJSONBody, the subclass's getJSONAdditionalParameter pairs and any localCalendarDay
 * into one object keyed by getJSONName. Most setters throw IllegalStateException unless mIsCopy is
 * true; subclass constructors set it themselves and clone sets it on the returned copy, so a rule
 * parsed from JSON must be cloned before it is edited. Sentinel values (-1, DISABLED) mark
 * attributes that are left out of the sent JSON.
 */
package com.drarefen.epos.models;

import android.text.TextUtils;
import android.util.Pair;

import com.drarefen.epos.sendable.Sendable;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents a base calendar rule, its parameters
 * And function to serialize it for sending.
 */
public abstract class CalendarRule implements Comparable<CalendarRule>, Sendable, Cloneable {

    // Because it is possible to disable values in a rule to only use some attributes while leaving
    // the other out. We use some set internal value.
    public static int DATE_END_NEVER = -1;
    /**
     * Same value as DATE_END_NEVER; isDeprecated reports a rule as never expiring only when
     * endDay, endMonth and endYear all equal it. These constants are static but not final, so they
     * can be reassigned.
     */
    public static int DATE_INFINIT = -1;
    /**
     * Date and priority fields equal to this value are left out by getJSONBody. It differs from
     * -1, so a disabled end date does not take the never-expires shortcut in isDeprecated.
     */
    public static int DISABLED = -66;

    /**
     * Stays 1 only for rules not built from JSON; the JSON constructor uses optInt without a
     * fallback, so a missing key gives 0.
     */
    protected int priority = 1;

    /**
     * As with priority, a rule parsed from JSON without this key gets false, not true.
     */
    protected boolean finalRule = true;
    /**
     * -1 means unset; getJSONBody omits the key in that case.
     */
    protected int randomTimeRange = -1;
    /**
     * Sent as calendarDayOID only when it is non-empty and no localCalendarDay is attached.
     */
    protected String calendarDayOid;
    protected boolean remote;
    protected String presenceFilter;
    /**
     * Dates are stored with 1-based months: subclass constructors add 1 to Calendar.MONTH and
     * isDeprecated subtracts it back.
     */
    protected int startYear;
    protected int startMonth;
    protected int startDay;

    /**
     * -1 means no time was given; such values are omitted from JSON, and isDeprecated then keeps
     * the current hour or minute.
     */
    protected int startTimeHours = -1;
    protected int startTimeMinutes = -1;
    protected int endTimeHours = -1;
    protected int endTimeMinutes = -1;

    // Calendar day life time
    protected int endYear;
    protected int endMonth;
    protected int endDay;
    /**
     * Always sent. From JSON a missing key gives 0, not 1.
     */
    protected int period = 1;

    // Additional info
    protected String dayType;
    protected String metadata;
    protected String setupOid;

    // rule's oid
    protected String oid;

    // Calendar rules needed for update. If those are created from a constructor,
    // the copy is set to true to mean the job was already done. In every other case,
    // it is considered as a cloned object and a separate copy which is a temporary copy.
    protected boolean mIsCopy = false;
    protected static String sExceptionMessage = "Can't directly modify a rule in the manager. You " +
            "should create a copy of it. Call the clone method first";

    /**
     * When set, toJSON embeds it under localCalendarDay and getJSONBody drops calendarDayOID.
     */
    protected CalendarDay localCalendarDay = null;
    /**
     * false by default, so oid is left out of the JSON until sendOID(true) is called.
     */
    protected boolean sendOID = false;

    /**
     * Constructor empty of the CalendarRule
     */
    public CalendarRule() {
    }

    /**
     * Constructor a CalendarRule with a JSONObject
     *
     * @param jsonBody the JSONObject which contains the CalendarRule
     */
    public CalendarRule(JSONObject jsonBody) {
        // A null body leaves every field at its declared default.
        if (jsonBody == null)
            return;

        // optString gives an empty string for a missing key, not null. Empty dayType and
        // presenceFilter are later omitted, but an empty metadata is still sent because
        // getJSONBody only checks it for null.
        metadata = jsonBody.optString("metadata");
        setupOid = jsonBody.optString("setupOID");
        dayType = jsonBody.optString("dayType");
        oid = jsonBody.optString("oid");
        priority = jsonBody.optInt("priority");
        calendarDayOid = jsonBody.optString("calendarDayOID");
        finalRule = jsonBody.optBoolean("finalRule");
        remote = jsonBody.optBoolean("remote");
        presenceFilter = jsonBody.optString("presenceFilter");
        startYear = jsonBody.optInt("startYear");
        startMonth = jsonBody.optInt("startMonth");
        startDay = jsonBody.optInt("startDay");
        // The explicit -1 fallback keeps the unset marker for times, unlike the date fields, which
        // fall back to 0.
        startTimeHours = jsonBody.optInt("startTimeHours", -1);
        startTimeMinutes = jsonBody.optInt("startTimeMinutes", -1);
        endYear = jsonBody.optInt("endYear");
        endMonth = jsonBody.optInt("endMonth");
        endDay = jsonBody.optInt("endDay");
        endTimeHours = jsonBody.optInt("endTimeHours", -1);
        endTimeMinutes = jsonBody.optInt("endTimeMinutes", -1);
        period = jsonBody.optInt("period");

        // The nested object is parsed only when the key holds a JSON object.
        localCalendarDay = jsonBody.optJSONObject("localCalendarDay") != null
                ? new CalendarDay(jsonBody.optJSONObject("localCalendarDay")) : null;
        randomTimeRange = jsonBody.optInt("randomTimeRange", -1);
    }

    /**
     * Return the JSONObject of the header
     *
     * @return the JSONObject of the header
     */
    protected JSONObject getJSONBody() {
        JSONObject obj = new JSONObject();

        // put can throw JSONException. The handler prints the trace, and the keys added before the
        // failure are still returned.
        try {
            if (sendOID)
                obj.put("oid", oid);

            if (metadata != null)
                obj.put("metadata", metadata);
            if (localCalendarDay == null && !TextUtils.isEmpty(calendarDayOid))
                obj.put("calendarDayOID", calendarDayOid);
            // Start and end date fields are skipped only when DISABLED; -1 or 0 is still sent.
            if (startYear != DISABLED)
                obj.put("startYear", startYear);
            if (startMonth != DISABLED)
                obj.put("startMonth", startMonth);
            if (startDay != DISABLED)
                obj.put("startDay", startDay);
            if (startTimeHours != -1)
                obj.put("startTimeHours", startTimeHours);
            if (startTimeMinutes != -1)
                obj.put("startTimeMinutes", startTimeMinutes);
            if (endYear != DISABLED)
                obj.put("endYear", endYear);
            if (endMonth != DISABLED)
                obj.put("endMonth", endMonth);
            if (endDay != DISABLED)
                obj.put("endDay", endDay);
            if (endTimeHours != -1)
                obj.put("endTimeHours", endTimeHours);
            if (endTimeMinutes != -1)
                obj.put("endTimeMinutes", endTimeMinutes);
            // period and finalRule are written unconditionally, whatever their value.
            obj.put("period", period);
            if (priority != DISABLED)
                obj.put("priority", priority);
            if (!TextUtils.isEmpty(dayType))
                obj.put("dayType", dayType);
            if (!TextUtils.isEmpty(presenceFilter))
                obj.put("presenceFilter", presenceFilter);
            if (randomTimeRange != -1)
                obj.put("randomTimeRange", randomTimeRange);

            obj.put("finalRule", finalRule);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * Set if the oid must be sent or not
     *
     * @param sendOID <code>true</code> if the oid must be sent <code>false</code> if not
     */
    public void sendOID(boolean sendOID) {
        this.sendOID = sendOID;
    }

    @Override
    public JSONObject toJSON() {
        // The result has one key from getJSONName wrapping the body. For example, a daily rule
        // gives {"dailyCalendarRule": {..., "period": 1, "finalRule": true}}.
        JSONObject bodyObj = new JSONObject();
        try {

            JSONObject currObj = getJSONBody();

            // getJSONAdditionalParameter is called twice here. The subclasses shown build a new
            // list on every call, so both calls see the same pairs.
            if (getJSONAdditionalParameter() != null)
                for (Pair<String, ?> arg : getJSONAdditionalParameter()) {
                    // put replaces any key of the same name already written by getJSONBody.
                    currObj.put(arg.first, arg.second);
                }
            // Written after the additional pairs, so it replaces a localCalendarDay pair from a
            // subclass whenever the inherited field is non-null.
            if (localCalendarDay != null) {
                currObj.put("localCalendarDay", localCalendarDay.toJSON());
            }

            bodyObj.put(getJSONName(), currObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bodyObj;
    }

    /**
     * Return the OID of the CalendarRule
     * @return the OID of the CalendarRule
     */
    public String getOid() {
        return oid;
    }

    /**
     * Set the OID of the CalendarRule
     * @param oid the OID of the CalendarRule
     */
    public void setOid(String oid) {
        // Every guarded setter follows this pattern. Rules parsed from JSON have mIsCopy false and
        // throw here until clone is called; clone returns a copy with the flag set.
        if (!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);

        this.oid = oid;
    }

    /**
     * Retrieve the SetupOID use by the CalendarRule
     * @return the SetupOID use by the CalendarRule
     */
    public String getSetupOid() {
        return setupOid;
    }

    /**
     * Set the SetupOID use by the CalendarRule
     * @param setupOid the SetupOID use by the CalendarRule
     */
    public void setSetupOid(String setupOid) {
        if (!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);

        this.setupOid = setupOid;
    }

    /**
     * Return the priority of the rule
     * @return the priority of the rule
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Set the priority of the rule
     * @param priority the priority of the rule
     */
    public void setPriority(int priority) {
        if (!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);

        this.priority = priority;
    }

    /**
     * Retrieve the local CalendarDay activating when the rule is a match
     * @return the local CalendarDay activating when the rule is a match
     */
    public String getCalendarDayOid() {
        return calendarDayOid;
    }

    /**
     * Set the local CalendarDay activating when the rule is a match
     * @param calendarDayOid the local CalendarDay activating when the rule is a match
     */
    public void setCalendarDayOid(String calendarDayOid) {
        if (!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);

        this.calendarDayOid = calendarDayOid;
    }

    /**
     * As result of evaluating the rule if true it means it should stop
     * @return <code>true</code> if it's final <code>false</code> if not
     */
    public boolean isFinalRule() {
        return finalRule;
    }

    /**
     * Set if the rule it's final if rule  then on match it will stop
     * @param finalRule <code>true</code> if it's final <code>false</code> if not
     */
    public void setFinalRule(boolean finalRule) {
        if (!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);

        this.finalRule = finalRule;
    }

    /**
     * Check if the rule is remote
     * @return <code>true</code> if it's remote <code>false</code> if not
     */
    public boolean isRemote() {
        return remote;
    }

    /**
     * Set if the rule it's remote if rule
     * @param remote <code>true</code> if it's remote <code>false</code> if not
     */
    public void setRemote(boolean remote) {
        if (!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);

        this.remote = remote;
    }

    /**
     * Return the presence filter activating when the rule is a match
     * @return the presence filter activating when the rule is a match
     */
    public String getPresenceFilter() {
        return presenceFilter;
    }

    /**
     * Set the presence filter activating when the rule is a match
     * @param presenceFilter the presence filter activating when the rule is a match
     */
    public void setPresenceFilter(String presenceFilter) {
        if (!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);

        this.presenceFilter = presenceFilter;
    }

    /**
     * Retrieve the start year activating the rule
     * @return the start year activating the rule
     */
    public int getStartYear() {
        return startYear;
    }

    /**
     * Set the start year activating the rule
     * @param startYear the start year activating the rule
     */
    public void setStartYear(int startYear) {
        if (!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);

        this.startYear = startYear;
    }

    /**
     * Return the start month activating the rule
     * @return the start month activating the rule
     */
    public int getStartMonth() {
        return startMonth;
    }

    /**
     * Set the start month activating the rule
     * @param startMonth the start month activating the rule
     */
    public void setStartMonth(int startMonth) {
        if (!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);

        this.startMonth = startMonth;
    }

    /**
     * Retrieve the start day activating the rule
     * @return the start day activating the rule
     */
    public int getStartDay() {
        return startDay;
    }

    /**
     * Set the start day a activating the rule
     * @param startDay the start day activating the rule
     */
    public void setStartDay(int startDay) {
        if (!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);

        this.startDay = startDay;
    }

    /**
     * Retrieve the end year activating the rule
     * @return the end year of the rule
     */
    public int getEndYear() {
        return endYear;
    }

    /**
     * Set the end year activating the rule
     * @param endYear the end year of the rule
     */
    public void setEndYear(int endYear) {
        if (!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);

        this.endYear = endYear;
    }

    /**
     * Retrieve the end month activating the rule
     * @return the end month of the rule
     */
    public int getEndMonth() {
        return endMonth;
    }

    /**
     * Set the end month activating the rule
     * @param endMonth the end month of the rule
     */
    public void setEndMonth(int endMonth) {
        if (!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);

        this.endMonth = endMonth;
    }

    /**
     * Retrieve the end day activating the rule
     * @return the end day activating the rule
     */
    public int getEndDay() {
        return endDay;
    }

    /**
     * Set the end day activating the rule
     * @param endDay the end day activating the rule
     */
    public void setEndDay(int endDay) {
        if (!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);

        this.endDay = endDay;
    }

    /**
     * Return the start hours activating the rule
     * @return the start hours activating the rule
     */
    public int getStartTimeHours() {
        return startTimeHours;
    }

    /**
     * Set the start hours activating the rule
     * @param startTimeHours the start hours activating the rule
     */
    public void setStartTimeHours(int startTimeHours) {
        if (!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);

        this.startTimeHours = startTimeHours;
    }

    /**
     * Retrieve the start minutes activating the rule
     * @return the start minutes activating the rule
     */
    public int getStartTimeMinutes() {
        return startTimeMinutes;
    }

    /**
     * Set the start minutes activating the rule
     * @param startTimeMinutes the start minutes activating the rule
     */
    public void setStartTimeMinutes(int startTimeMinutes) {
        if (!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);

        this.startTimeMinutes = startTimeMinutes;
    }

    /**
     * Return the end hours activating the rule
     * @return the end hours activating the rule
     */
    public int getEndTimeHours() {
        return endTimeHours;
    }

    /**
     * Set the end hours activating the rule
     * @param endTimeHours the end hours activating the rule
     */
    public void setEndTimeHours(int endTimeHours) {
        if (!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);

        this.endTimeHours = endTimeHours;
    }

    /**
     * Return the end minutes activating the rule
     * @return the end minutes activating the rule
     */
    public int getEndTimeMinutes() {
        return endTimeMinutes;
    }

    /**
     * Set the end minutes activating the rule
     * @param endTimeMinutes the end minutes activating the rule
     */
    public void setEndTimeMinutes(int endTimeMinutes) {
        if (!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);

        this.endTimeMinutes = endTimeMinutes;
    }

    /**
     * Retrieve the period of the rule
     * @return the period of the rule
     */
    public int getPeriod() {
        return period;
    }

    /**
     * Set the period of the rule
     * @param period the period of the rule
     */
    public void setPeriod(int period) {
        if (!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);

        this.period = period;
    }

    /**
     * Return the daytype
     * @return the daytype
     */
    public String getDayType() {
        return dayType;
    }

    /**
     * Set the daytype of the rule
     * @param dayType the daytype of the rule
     */
    public void setDayType(String dayType) {
        if (!mIsCopy)
            throw new IllegalStateException(sExceptionMessage);

        this.dayType = dayType;
    }


    /**
     * Return the metadata of the rule
     * @return the metadata of the rule
     */
    public String getMetadata() {
        return metadata;
    }

    /**
     * Set the metadata of the rule
     * @param metadata the metadata of the rule
     */
    public void setMetadata(String metadata) {
        // Unlike most setters, this one is not guarded by mIsCopy.
        this.metadata = metadata;
    }

    // Abstract functions

    /**
     * Retrieve the parameters of the rule based on its type
     * @return the parameters of the rule based on its type
     */
    protected abstract List<Pair<String, ?>> getJSONAdditionalParameter();

    /**
     * Return the type of calendar rule
     * @return the type of calendar rule
     */
    protected abstract String getJSONName();

    /**
     * Retrieve the local CalendarDay activating when the rule is a match
     * @return the local CalendarDay activating when the rule is a match
     */
    public CalendarDay getLocalCalendarDay() {
        return localCalendarDay;
    }

    /**
     * Set the local CalendarDay activating when the rule is a match
     * @param localCalendarDay the local CalendarDay activating when the rule is a match
     */
    public void setLocalCalendarDay(CalendarDay localCalendarDay) {
        // Not guarded by mIsCopy. Subclasses may override it with their own field.
        this.localCalendarDay = localCalendarDay;
    }

    @Override
    public int compareTo(CalendarRule another) {
        // Compares oids ignoring case, so "abc" against "ABD" is negative. A null oid on this rule
        // gives -1 even when the other oid is also null; a non-null oid against a null one gives
        // 1.
        if (another.getOid() != null && this.oid != null)
            return this.oid.toLowerCase().compareTo(another.getOid().toLowerCase());
        else if (this.oid == null)
            return -1;
        else
            return 1;
    }

    /**
     * Object.clone copies the fields as they are, so references such as localCalendarDay are
     * shared with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Only the returned copy becomes modifiable, the original stays protected
        CalendarRule copy = (CalendarRule) super.clone();
        copy.mIsCopy = true;
        return copy;
    }

    public boolean isDeprecated() {
        // Only all three end fields at -1 mean the rule never expires. DISABLED or 0 values go on
        // to the date comparison.
        if (endDay == DATE_INFINIT && endMonth == DATE_INFINIT && endYear == DATE_INFINIT) {
            return false;
        }
        // Checks if current date is bigger than end date
        // Current time
        Date dateNow = new Date();
        // Setup end date
        Calendar dateEnd = Calendar.getInstance();
        // The Calendar starts at the current instant, and only day, month, year and the set time
        // fields are replaced. Seconds, milliseconds and any unset hour or minute stay those of
        // now. For example, endMonth 3 becomes Calendar.MONTH 2.
        dateEnd.set(Calendar.DAY_OF_MONTH, getEndDay());
        dateEnd.set(Calendar.MONTH, getEndMonth() - 1);
        dateEnd.set(Calendar.YEAR, getEndYear());
        // Add hours if necessary
        if (getEndTimeHours() != -1) {
            dateEnd.set(Calendar.HOUR_OF_DAY, getEndTimeHours());
        }
        if (getEndTimeMinutes() != -1) {
            dateEnd.set(Calendar.MINUTE, getEndTimeMinutes());
        }
        Date endDate = dateEnd.getTime();

        // The rule counts as deprecated once the current instant is strictly after the built end
        // instant.
        return dateNow.after(endDate);
    }

    /**
     * Not guarded by mIsCopy. Passing -1 removes the key from the sent JSON.
     */
    public void setRandomTimeRange(int randomTimeRange) {
        this.randomTimeRange = randomTimeRange;
    }
}
