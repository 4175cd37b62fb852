/*
 * Reads scheduled executions from a server response into ScheduledActionGroup objects, taking them
 * from a "scheduledExecutions" array or, failing that, from a top-level array. The list stays null
 * until an error-free parse and is set back to null by clearHandler.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.ScheduledActionGroup;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class JSONScheduledExecutionParser extends JSONDefaultParser {

    private List<ScheduledActionGroup> mScheduleds;

    public JSONScheduledExecutionParser() {
    }

    @Override
    public boolean parse(InputStream source) {
        if (!super.parse(source)) {
            return false;
        }

        if (hasError()) {
            return true;
        }

        // A fresh list is made on each parse, so a second parse replaces the first result rather
        // than adding to it.
        mScheduleds = new ArrayList<ScheduledActionGroup>();
        JSONArray scheduledArray = null;
        if (mResponseObject != null && mResponseObject.has("scheduledExecutions")) {
            scheduledArray = mResponseObject.optJSONArray("scheduledExecutions");
        } else {
            scheduledArray = mResponseArray;
        }

        if (scheduledArray != null) {
            for (int i = 0; i < scheduledArray.length(); ++i) {
                mScheduleds.add(new ScheduledActionGroup(scheduledArray.optJSONObject(i)));
            }
        }

        return true;
    }

    public List<ScheduledActionGroup> getScheduleds() {
        return mScheduleds;
    }

    @Override
    public void clearHandler() {
        super.clearHandler();
        mScheduleds = null;
    }
}
