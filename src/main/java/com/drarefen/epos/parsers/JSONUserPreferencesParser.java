/*
 * Fills a map of UserPreference keyed by oid from a response that can take one of three shapes,
 * once the base parser has read the stream.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.UserPreference;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class JSONUserPreferencesParser extends JSONDefaultParser {
    private Map<String, UserPreference> mUserPreferenceByOid =
            new HashMap<String, UserPreference>();

    @Override
    public boolean parse(InputStream inputStream) {
        if (!super.parse(inputStream)) {
            return false;
        }
        if (hasError()) {
            return true;
        }
        // Cleared only after the error check, so a failed or error response keeps the previous
        // map.
        mUserPreferenceByOid.clear();
        JSONArray list = null;
        // An object with "userPreferences" supplies that array; any other object counts as one
        // preference; with no object, the base parser's response array is used. A later entry with
        // the same oid replaces an earlier one.
        if (mResponseObject != null && mResponseObject.has("userPreferences")) {
            list = mResponseObject.optJSONArray("userPreferences");
        } else if(mResponseObject != null) {
            list = new JSONArray();
            list.put(mResponseObject);
        } else {
            list = mResponseArray;
        }
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                UserPreference model = new UserPreference(list.optJSONObject(i));
                mUserPreferenceByOid.put(model.getOid(), model);
            }
        }
        return true;
    }

    public Map<String, UserPreference> getUserPreferenceById() {
        return mUserPreferenceByOid;
    }
}
