/*
 * Turns a response into a list of Execution models, each carrying its action group. The source
 * array is chosen like the one in JSONActionGroupParser. A nested "actionGroup" object is parsed
 * through JSONActionGroupParser.parseFromJSONObject. Without it, a "commands" array is turned into
 * a group that holds only device URLs.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.Execution;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONCurrentExecutionParser extends JSONDefaultParser {

    private List<Execution> mExecutions;

    @Override
    public boolean parse(InputStream is) {
        if (!super.parse(is)) {
            return false;
        }

        // An error response leaves mExecutions as it was, and that is null after clearHandler.
        if (hasError()) {
            return true;
        }

        JSONArray executionsArray = null;
        if (mResponseObject != null && mResponseObject.has("executions")) {
            executionsArray = mResponseObject.optJSONArray("executions");
        } else if (mResponseArray != null) {
            executionsArray = mResponseArray;
        } else {
            executionsArray = new JSONArray();
            executionsArray.put(mResponseObject);
        }

        // This is null only when "executions" exists but is not an array.
        if (executionsArray == null) {
            return true;
        }

        // One group parser serves every execution, because the two parseFrom methods keep no state
        // between calls.
        JSONActionGroupParser actionGroupParser = new JSONActionGroupParser();
        mExecutions = new ArrayList<Execution>();
        for (int i = 0; i < executionsArray.length(); i++) {
            JSONObject executionJSONObject = executionsArray.optJSONObject(i);
            if (executionJSONObject == null) {
                continue;
            }

            Execution execution = new Execution(executionJSONObject);
            JSONObject actionGroupsJSONObj = executionJSONObject.optJSONObject("actionGroup");
            // The "actionGroup" object takes precedence over "commands", and the latter is read
            // only when the former is absent.
            if (actionGroupsJSONObj != null) {
                execution.addActionGroups(actionGroupParser.parseFromJSONObject(actionGroupsJSONObj));
            } else {
                JSONArray commands = executionJSONObject.optJSONArray("commands");
                if (commands != null) {
                    execution.addActionGroups(actionGroupParser.parseFromLocalJSONObject(commands));
                }
            }
            // Every object element becomes an Execution, even one that has neither an action group
            // nor commands.
            mExecutions.add(execution);
        }

        return true;
    }

    public List<Execution> getExecutions() {
        return mExecutions;
    }

    @Override
    public void clearHandler() {
        super.clearHandler();
        // getExecutions returns null until a later parse gets past the error and null-array
        // checks.
        mExecutions = null;
    }
}
