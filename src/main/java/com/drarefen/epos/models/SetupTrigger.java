/*
 * Models a conditional trigger made of a condition block, a list of effects, scheduling intervals
 * and a mode, and converts it to and from JSON. The JSON constructor reads every key with
 * org.json's opt* getters, so missing keys become defaults rather than errors. It then builds the
 * nested condition, interval and effect objects and finally derives isActive from the parsed mode.
 * toJSON writes the fields back inside an "ifThenSetupTrigger" wrapper and leaves out optional
 * fields that are empty. objectString is a separate raw JSON string; only getObjectStringToJson
 * uses it, and it is never built from the other fields.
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

public class SetupTrigger implements Sendable {
    private long creationTime = 0;
    private long lastUpdateTime = 0;
    private String label = null;
    /**
     * Boxed Boolean; toJSON writes whatever it holds under "allowExecuteOnEnabled".
     */
    private Boolean allowExecuteOnEnabled = false;
    private String oid = "";
    private String triggerId = "";
    private String metaData = null;
    /**
     * toJSON calls toInt on this value, so it needs one before serialization; both constructors
     * set it unless the JSON constructor receives null.
     */
    private TriggerMode mode;
    private List<SchedulingIntervals> intervals;
    /**
     * Defaults to true, but the JSON constructor overwrites it with optBoolean, which yields false
     * when the key is absent.
     */
    private boolean usingTriggerModeFlag = true;
    /**
     * Derived from mode only by setModeSync; setMode does not touch it.
     */
    private Boolean isActive = false;
    private StaticDeviceStateCondition conditionBlock;
    private List<Effects> effects;
    /**
     * Raw JSON text supplied from outside through setObjectString, unrelated to the parsed fields.
     */
    private String objectString = "";

    public SetupTrigger(JSONObject triggerObject) {
        // With a null object every field keeps its initializer and mode stays null.
        if (triggerObject == null) {
            return;
        }

        // opt* getters return 0, "" or false for missing keys, so label and metadata end up ""
        // rather than null; toJSON then still emits "metadata": "" because it only checks for
        // null.
        this.creationTime = triggerObject.optLong("creationTime");
        this.lastUpdateTime = triggerObject.optLong("lastUpdateTime");
        this.label = triggerObject.optString("label");
        this.allowExecuteOnEnabled = triggerObject.optBoolean("allowExecuteOnEnabled");
        this.oid = triggerObject.optString("oid");
        this.triggerId = triggerObject.optString("triggerId");
        // Unmatched codes map to unknown; a missing "mode" key reads as 0 and so becomes unknown.
        this.mode = TriggerMode.fromInt(triggerObject.optInt("mode"));
        this.conditionBlock = getConditionBlockForJson(triggerObject);
        this.intervals = setIntervalsFromObject(triggerObject);
        this.effects = setEffectsFromObject(triggerObject);
        this.metaData = triggerObject.optString("metadata");
        this.usingTriggerModeFlag = triggerObject.optBoolean("usingTriggerModeFlag");

        // Must run after mode is assigned, since it reads the field value passed in.
        setModeSync(this.mode);
    }

    /**
     * Builds a new trigger in the inactive state; isActive keeps its false default, which matches
     * inactive.
     */
    public SetupTrigger(String m_triggerLabel, StaticDeviceStateCondition m_staticDeviceStateCondition, List<Effects> m_effects,
                        List<SchedulingIntervals> m_schedulingIntervals) {

        this.label = m_triggerLabel;
        this.conditionBlock = m_staticDeviceStateCondition;
        this.effects = m_effects;
        this.intervals = m_schedulingIntervals;

        this.mode = TriggerMode.inactive;
        this.allowExecuteOnEnabled = false;
    }

    public void setObjectString(String objectString) {
        this.objectString = objectString;
    }

    public String getObjectString() {
        return objectString;
    }

    /**
     * Wraps objectString under "ifThenSetupTrigger", e.g. {"a":1} becomes
     * {"ifThenSetupTrigger":{"a":1}}; if objectString does not parse, the text is concatenated
     * into the wrapper unchecked.
     */
    public String getObjectStringToJson() {
        try {
            JSONObject objectFromString = new JSONObject(objectString);
            JSONObject objectTrigger = new JSONObject();
            objectTrigger.put("ifThenSetupTrigger", objectFromString);
            return objectTrigger.toString();
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        return " {\"ifThenSetupTrigger\" : " + objectString + "}";
    }

    /**
     * Only active and inactive change isActive; scheduled and unknown leave its previous value.
     */
    private void setModeSync(final TriggerMode m_mode) {
        if (m_mode.equals(TriggerMode.active)) {
            isActive = true;
        } else if (m_mode.equals(TriggerMode.inactive)) {
            isActive = false;
        }
    }

    /**
     * @return the condition block built from "rootConditionBlock", or null if the object is null
     */
    private StaticDeviceStateCondition getConditionBlockForJson(final JSONObject triggerObject) {
        if (triggerObject == null) {
            return null;
        }

        // A missing "rootConditionBlock" still produces a condition object, since optJSONObject's
        // null is passed straight to the constructor.
        return new StaticDeviceStateCondition(triggerObject.optJSONObject("rootConditionBlock"));
    }

    private List<SchedulingIntervals> setIntervalsFromObject(final JSONObject m_object) {
        // A missing array yields null, not an empty list; non-object entries reach the
        // SchedulingIntervals constructor as null.
        JSONArray intervalArray = m_object.optJSONArray("schedulingIntervals");
        if (intervalArray == null) {
            return null;
        }

        List<SchedulingIntervals> schedulingIntervals = new ArrayList<>();
        for (int i = 0; i < intervalArray.length(); i++) {
            schedulingIntervals.add(new SchedulingIntervals(intervalArray.optJSONObject(i)));
        }

        return schedulingIntervals;
    }

    private List<Effects> setEffectsFromObject(final JSONObject triggerObject) {
        // Same handling as the intervals: an absent key yields null, and each element is passed to
        // the Effects constructor, as null when it is not an object.
        final JSONArray effectsArray = triggerObject.optJSONArray("effects");
        if(effectsArray == null) {
            return null;
        }

        List<Effects> effectsList = new ArrayList<>();

        for (int i = 0; i < effectsArray.length(); i++) {
            effectsList.add(new Effects(effectsArray.optJSONObject(i)));
        }

        return effectsList;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getLabel() {
        return label;
    }

    public TriggerMode getMode() {
        return mode;
    }

    public List<SchedulingIntervals> getIntervals() {
        return intervals;
    }

    public Boolean getAllowExecuteOnEnabled() {
        return allowExecuteOnEnabled;
    }

    public StaticDeviceStateCondition getConditionBlock() {
        return conditionBlock;
    }

    public List<Effects> getEffects() {
        return effects;
    }

    public String getOid() {
        return oid;
    }

    public String getTriggerId() {
        return triggerId;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setUsingTriggerModeFlag(boolean usingTriggerModeFlag) {
        this.usingTriggerModeFlag = usingTriggerModeFlag;
    }

    public void setMode(TriggerMode mode) {
        this.mode = mode;
    }

    public void setIntervals(List<SchedulingIntervals> m_intervals) {
        intervals = m_intervals;
    }

    public void setAllowExecuteOnEnabled(Boolean allowExecuteOnEnabled) {
        this.allowExecuteOnEnabled = allowExecuteOnEnabled;
    }

    public void setConditionBlock(StaticDeviceStateCondition condition) {
        conditionBlock = condition;
    }

    public void setEffects(List<Effects> m_effects) {
        effects = m_effects;
    }

    /**
     * Creates the list on first use so effects added to a trigger built with a null list are not
     * lost.
     */
    public void addEffects(Effects effects) {
        if(this.effects == null) {
            this.effects = new ArrayList<>();
        }
        this.effects.add(effects);
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        JSONObject ifThenSetupTriggerJson = new JSONObject();

        try {
            // TextUtils.isEmpty treats null and "" alike, so neither is written.
            if (!TextUtils.isEmpty(label)) {
                ifThenSetupTriggerJson.put("label", label);
            }

            // must be an int
            ifThenSetupTriggerJson.put("mode", mode.toInt());

            if (metaData != null) {
                ifThenSetupTriggerJson.put("metadata", metaData);
            }

            if (conditionBlock != null) {
                ifThenSetupTriggerJson.put("rootConditionBlock", conditionBlock.toJSON());
            }

            // Empty lists are omitted just like null ones, so a round trip turns an empty list
            // into null.
            if (effects != null && effects.size() > 0) {
                ifThenSetupTriggerJson.put("effects", ListExtensionKt.toJSONArray(effects));
            }

            if (intervals != null && intervals.size() > 0) {
                ifThenSetupTriggerJson.put("schedulingIntervals", ListExtensionKt.toJSONArray(intervals));
            }

            if (!TextUtils.isEmpty(oid)) {
                ifThenSetupTriggerJson.put("oid", oid);
            }

            if (!TextUtils.isEmpty(triggerId)) {
                ifThenSetupTriggerJson.put("triggerId", triggerId);
            }

            // Unlike the optional fields, both flags are always written.
            ifThenSetupTriggerJson.put("usingTriggerModeFlag", this.usingTriggerModeFlag);

            ifThenSetupTriggerJson.put("allowExecuteOnEnabled", this.allowExecuteOnEnabled);

            ifThenSetupTriggerJson.put("type", "ifThenSetupTrigger");

            // Finally we encapsulate the object into ifThenSetupTrigger
            json.put("ifThenSetupTrigger", ifThenSetupTriggerJson);

        } catch (JSONException ex) {
            // On failure the outer object is returned as built so far, possibly without the
            // wrapper key.
            ex.printStackTrace();
        }
        return json;


    }

    /**
     * Integer codes used in JSON; toInt and fromInt convert between the constants and these codes.
     */
    public enum TriggerMode {
        active(1),      // 1
        inactive(2),    // 2
        scheduled(3),   // 3
        unknown(-1);    // -1

        private int m_value;

        TriggerMode(int value) {
            m_value = value;
        }

        public int toInt() {
            return m_value;
        }

        /**
         * Linear scan over all constants; any code not listed, such as 0 or 7, returns unknown.
         */
        public static TriggerMode fromInt(int index) {
            for (TriggerMode Data : values()) {
                if (Data.toInt() == index) {
                    return Data;
                }
            }
            return unknown;
        }
    }
}
