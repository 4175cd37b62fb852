/*
 * Holds one execution record read from JSON: its id, start time, state, type, subtype and
 * metadata. Action groups are not parsed here; they are attached later through setActionGroups or
 * addActionGroups. Two executions are equal when their ids match ignoring case, and
 * getFirstActionDeviceURLOrNULL reads a device URL only when exactly one action group is attached.
 */
package com.drarefen.epos.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Execution model, parsed from JSON.
 *
 */
public class Execution {

    public static final String STATE_IN_PROGRESS = "IN_PROGRESS";
    public static final String STATE_QUEUED_GATEWAY_SIDE = "QUEUED_GATEWAY_SIDE";

    public static final Class<Execution> TAG = Execution.class;
    public static final String TYPE_RAW_TRIGGER = "Raw trigger";
    public static final String TYPE_WEEKLY_PLANNING = "Weekly planning";

    public static final String SUB_TYPE_ACTION_GROUP = "ACTION_GROUP";
    protected List<ActionGroup> actionGroups;
    protected String id;
    protected long startTime;
    protected String state;
    protected String type;

    protected String subType;
    protected String metaDate;

    /**
     * optString and optLong give "" and 0 for missing keys, so parsed fields are never null and a
     * missing startTime becomes 0.
     */
    public Execution(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        this.id = jsonObject.optString("id");
        this.startTime = jsonObject.optLong("startTime");
        // truncate to whole seconds
        this.startTime = (long) Math.floor(this.startTime / 1000) * 1000;
        this.state = jsonObject.optString("state");
        this.type = jsonObject.optString("type");
        this.subType = jsonObject.optString("subType");
        // The "metadata" value is stored in the metaDate field.
        this.metaDate = jsonObject.optString("metadata");
    }

    public Execution() {

    }

    public List<ActionGroup> getActionGroups() {
        return actionGroups;
    }

    public void setActionGroups(List<ActionGroup> actionGroups) {
        this.actionGroups = actionGroups;
    }

    /**
     * The list is created on first use; an equal group already present is removed and the new one
     * appended, so it holds no duplicates and the latest instance goes last.
     */
    public void addActionGroups(ActionGroup actionGroup) {
        if (null == actionGroups) {
            actionGroups = new ArrayList<>();
        }

        if (actionGroups.contains(actionGroup)) {
            actionGroups.remove(actionGroup);
        }
        actionGroups.add(actionGroup);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getMetaDate() {
        return metaDate;
    }

    public void setMetaDate(String metaDate) {
        this.metaDate = metaDate;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Execution)) {
            return false;
        } else {
            final Execution execution = (Execution) other;
            if (execution.getId() != null) {
                return execution.getId().equalsIgnoreCase(id);
            }
        }
        return false;
    }

    /**
     * Returns a URL only for exactly one attached group that has at least one action; no groups,
     * several groups or no actions all give null.
     */
    public String getFirstActionDeviceURLOrNULL() {
        if (null == actionGroups || actionGroups.isEmpty()) {
            return null;
        }

        if (actionGroups.size() > 1) {
            return null;
        }

        ActionGroup group = actionGroups.get(0);

        if (null == group.getActions() || group.getActions().isEmpty()) {
            return null;
        }

        return group.getActions().get(0).getDeviceUrl();
    }
}
