/*
 * Parses one action object into an Action that holds its device URL and its commands. Callers
 * reuse one instance and call clearHandler before each object, so a stale action is not returned.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.models.Action;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONActionParser extends JSONDefaultParser {

    /**
     * An action.
     */
    private Action mAction;

    /**
     * Parse an action from the given {@link JSONObject}
     *
     * @param actionJsonObj JSONObject
     */
    public void parserFromJSONObject(JSONObject actionJsonObj) {
        // A null object leaves mAction unchanged; after clearHandler, getAction then returns null.
        if (actionJsonObj == null) {
            return;
        }
        mAction = new Action(actionJsonObj.optString("deviceURL"));
        JSONArray commands = actionJsonObj.optJSONArray("commands");
        if (commands != null) {
            // One command parser is reused and cleared before each element. Each element's command
            // is added in array order.
            JSONCommandParser commandParser = new JSONCommandParser();
            for (int i = 0; i < commands.length(); i++) {
                commandParser.clearHandler();
                commandParser.parseFromJSONObject(commands.optJSONObject(i));
                mAction.addCommand(commandParser.getCommand());
            }
        }
    }

    /**
     * Get the action built.
     *
     * @return Action
     */
    public Action getAction() {
        return mAction;
    }

    @Override
    public void clearHandler() {
        super.clearHandler();
        // Resetting the action lets a reused parser report null when the next object is null.
        mAction = null;
    }
}
