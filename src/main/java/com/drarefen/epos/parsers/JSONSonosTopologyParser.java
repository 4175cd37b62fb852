/*
 * Collects the action group OIDs listed under "actionGroupsOID" inside an "impactedElements"
 * object, telling callers which action groups to update. Each error-free parse clears the list
 * first, while an error response leaves the previous ids in place.
 */
package com.drarefen.epos.parsers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONSonosTopologyParser extends JSONDefaultParser {

    private List<String> actionGroupsToUpdate;

    public JSONSonosTopologyParser() {
        actionGroupsToUpdate = new ArrayList<String>();
    }

    @Override
    public boolean parse(InputStream source) {
        if (!super.parse(source)) {
            return false;
        }

        if (hasError()) {
            return true;
        }

        actionGroupsToUpdate.clear();

        JSONObject currentObject = mResponseObject.optJSONObject("impactedElements");
        if (currentObject == null) {
            return true;
        }

        JSONArray groupArray = currentObject.optJSONArray("actionGroupsOID");
        if (groupArray == null) {
            return true;
        }

        for (int counter = 0; counter < groupArray.length(); ++counter) {
            if (groupArray.optString(counter) == null) {
                continue;
            }

            // Each entry is stored in string form, and the "" fallback covers a missing entry.
            actionGroupsToUpdate.add(groupArray.optString(counter, ""));
        }

        return true;
    }

    /**
     * The returned list is the live one, which the next parse empties and refills.
     */
    public List<String> getActionGroupsToUpdate() {
        return actionGroupsToUpdate;
    }

}
