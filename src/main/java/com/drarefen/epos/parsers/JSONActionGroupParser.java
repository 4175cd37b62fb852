/*
 * Builds ActionGroup models from a response that JSONDefaultParser has already split into an
 * object or an array. Each group is filled with actions parsed by a reused JSONActionParser. The
 * groups are kept both in response order and in a map keyed by group OID. The two public parseFrom
 * methods are also called directly by other parsers and do not touch the stored list or map.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.Action;
import com.drarefen.epos.models.ActionGroup;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONActionGroupParser extends JSONDefaultParser {

    /**
     * Holds every parsed group in response order, including groups that share an OID.
     */
    private List<ActionGroup> mActionGroups = new ArrayList<ActionGroup>();
    /**
     * Keyed by getActionGroupOID(); when two groups share an OID, the later one replaces the
     * earlier one here while both stay in mActionGroups.
     */
    private Map<String, ActionGroup> mActionGroupsById = new HashMap<>();

    @Override
    public boolean parse(InputStream is) {
        if (!super.parse(is)) {
            return false;
        }
        // The list and map are cleared only after this check, so an error response leaves the
        // results of the previous parse in place.
        if (hasError()) {
            return true;
        }
        JSONArray actionGroups = null;
        mActionGroups.clear();
        mActionGroupsById.clear();
        // The source is chosen in this order: an "actionGroups" member, then a top-level array,
        // then the single object wrapped in a one-element array.
        if (mResponseObject != null && mResponseObject.has("actionGroups")) {
            actionGroups = mResponseObject.optJSONArray("actionGroups");
        } else if (mResponseArray != null) {
            actionGroups = mResponseArray;
        } else {
            actionGroups = new JSONArray();
            actionGroups.put(mResponseObject);
        }
        // This is null only when "actionGroups" exists but is not an array.
        if (actionGroups == null) {
            return true;
        }
        for (int i = 0; i < actionGroups.length(); i++) {
            ActionGroup ag = parseFromJSONObject(actionGroups.optJSONObject(i));
            if (ag != null) {
                mActionGroups.add(ag);

                mActionGroupsById.put(ag.getActionGroupOID(), ag);
            }
        }
        return true;
    }

    /**
     * Returns null for a null object or one without an "actions" array, and callers then skip the
     * group. The builder copies the group's own fields from ActionGroup(agJsonObj) and replaces
     * its actions with an empty list. It then appends each action. The action parser is cleared
     * before every element, so a null element leaves getAction null and is skipped.
     */
    public ActionGroup parseFromJSONObject(JSONObject agJsonObj) {
        if (agJsonObj == null) {
            return null;
        }
        JSONArray actions = agJsonObj.optJSONArray("actions");
        if (actions == null) {
            return null;
        }
        ActionGroup.Builder agBuilder = new ActionGroup.Builder(new ActionGroup(agJsonObj))
                .setActions(new ArrayList<Action>());
        JSONActionParser actionParser = new JSONActionParser();
        for (int i = 0; i < actions.length(); i++) {
            actionParser.clearHandler();
            actionParser.parserFromJSONObject(actions.optJSONObject(i));
            if (actionParser.getAction() != null) {
                agBuilder.addAction(actionParser.getAction());
            }
        }
        return agBuilder.build();
    }

    /**
     * Builds a group with no group-level fields from a plain array. Each object element supplies
     * only its "deviceURL", and its commands are not read. Elements that are not objects are
     * skipped.
     */
    public ActionGroup parseFromLocalJSONObject(JSONArray array) {
        if (array == null) {
            return null;
        }
        ActionGroup.Builder agBuilder = new ActionGroup.Builder();
        for (int i = 0; i < array.length(); i++) {
            JSONObject cmdActionJson = array.optJSONObject(i);
            if (cmdActionJson == null) {
                continue;
            }
            agBuilder.addAction(new Action(cmdActionJson.optString("deviceURL")));
        }
        return agBuilder.build();
    }

    public Map<String, ActionGroup> getActionGroupsById() {
        return mActionGroupsById;
    }

    public List<ActionGroup> getActionGroups() {
        return mActionGroups;
    }
}
