/*
 * Represents one scheduled run of an action group at a UTC time, with a label and an execution
 * type and subtype. Instances come from JSON or from the argument constructor. compareTo orders
 * them by time alone. equals treats two runs as the same only when both the OID (ignoring case)
 * and the time match.
 */
package com.drarefen.epos.models;

import org.json.JSONObject;

public class ScheduledActionGroup implements Comparable<ScheduledActionGroup> {
    public static final Class<ScheduledActionGroup> TAG = ScheduledActionGroup.class;

    /**
     * Predefined executionType strings. Nothing in this class compares them with executionType.
     */
    public static final String TYPE_DELAYED_EXECUTION = "Delayed execution";
    public static final String TYPE_WEEKLY_PLANNING = "Weekly planning";

    private String actionGroupOID;
    private String label;
    private String executionType;
    private String executionSubType;
    private long utcTime;
    /**
     * Only the JSON constructor and setTriggerId set this. The argument constructor leaves it
     * null.
     */
    private String triggerId;

    public String getTriggerId() {
        return triggerId;
    }

    public void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }

    public ScheduledActionGroup(String actionGroupOID, String label, String executionType, String executionSubType, long utcTime) {

        this.actionGroupOID = actionGroupOID;
        this.label = label;
        this.executionType = executionType;
        this.executionSubType = executionSubType;
        this.utcTime = utcTime;
    }

    public ScheduledActionGroup(JSONObject jData) {
        // A null JSON leaves every string null and utcTime 0.
        if (jData == null)
            return;
        actionGroupOID = jData.optString("actionGroupOID");
        label = jData.optString("label");
        executionType = jData.optString("executionType");
        executionSubType = jData.optString("executionSubType");
        triggerId = jData.optString("triggerId");
        utcTime = jData.optLong("utcTime");
    }

    public String getActionGroupOID() {
        return actionGroupOID;
    }

    public void setActionGroupOID(String actionGroupOID) {
        this.actionGroupOID = actionGroupOID;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getExecutionType() {
        return executionType;
    }

    public void setExecutionType(String executionType) {
        this.executionType = executionType;
    }

    public String getExecutionSubType() {
        return executionSubType;
    }

    public void setExecutionSubType(String executionSubType) {
        this.executionSubType = executionSubType;
    }

    public long getUtcTime() {
        return utcTime;
    }

    public void setUtcTime(long utcTime) {
        this.utcTime = utcTime;
    }

    @Override
    public int compareTo(ScheduledActionGroup scheduledActionGroup) {
        // Orders purely by time: 1000 against 2000 gives -1. Two different groups at the same time
        // give 0, so a sort leaves their relative order unchanged.
        if (utcTime > scheduledActionGroup.getUtcTime())
            return 1;
        else if(utcTime < scheduledActionGroup.getUtcTime())
            return -1;
        else return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // "AG1" at 500 equals "ag1" at 500 but not "ag1" at 600. The other object's OID must be
        // non-null for equality.
        return obj instanceof ScheduledActionGroup && ((ScheduledActionGroup) obj).getActionGroupOID() != null
                && ((ScheduledActionGroup) obj).getActionGroupOID().equalsIgnoreCase(actionGroupOID) && utcTime == ((ScheduledActionGroup) obj).getUtcTime();
    }
}
