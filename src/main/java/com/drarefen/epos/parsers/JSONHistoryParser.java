/*
 * Builds dashboard entries (executions, notification events and device events) and appends them to
 * mExecutions in response order. Entries that refer to devices unknown to DeviceManager are
 * dropped: device events by their own URL, and execution commands one by one. History comes from
 * an object's "history" array or from a top-level array. An object without a usable "history"
 * array is read from its "execution" array instead. The list grows until clearHandler.
 */
package com.drarefen.epos.parsers;

import com.drarefen.epos.manager.DeviceManager;
import com.drarefen.epos.models.DashBoardEntry;
import com.drarefen.epos.models.DashboardNotificationEvent;
import com.drarefen.epos.models.DeviceEvent;
import com.drarefen.epos.models.HistoryCommand;
import com.drarefen.epos.models.HistoryCommandParameter;
import com.drarefen.epos.models.HistoryExecution;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONHistoryParser extends JSONDefaultParser {

    public static final String TAG = JSONHistoryParser.class.getSimpleName();


    /** the list of executions stored for further usage */
    private List<DashBoardEntry> mExecutions;

    public JSONHistoryParser()
    {
        mExecutions = new ArrayList<>();
    }

    @Override
    public boolean parse(InputStream pStream) {
        if (!super.parse(pStream)) {
            return false;
        }
        if (hasError()) {
            return true;
        }

        JSONArray historyArray = null;

        // Uses has() instead of a null check. When "history" exists but is not an array,
        // historyArray ends up null and the "execution" fallback below runs.
        if (mResponseObject != null && mResponseObject.has("history")){
            historyArray = mResponseObject.optJSONArray("history");

        } else  {
            // Without a "history" key, the top-level array is used, and it may be null.
            historyArray = mResponseArray;
        }

        // Reached when a response was parsed but no history array was found. Only the object's
        // "execution" array is read, and parse then returns without going through history entries.
        if (historyArray == null && (mResponseObject != null || mResponseArray != null)) {
            if (mResponseObject != null) {
                JSONArray executionsObj = mResponseObject.optJSONArray("execution");
                if (executionsObj != null) {
                    for (int i = 0; i < executionsObj.length(); i++) {
                        DashBoardEntry execDB = parseExecution(executionsObj.optJSONObject(i));
                        if (execDB != null) {
                            mExecutions.add(execDB);
                        }
                    }
                }
            }
            return true;
        }

        // Reached only when neither an object nor an array was parsed.
        if (historyArray == null) {
            return true;
        }

        for (int i = 0; i < historyArray.length(); i++) {
            JSONObject jsonEntry = historyArray.optJSONObject(i);
            DashBoardEntry dbe = null;

            // Each entry is tested for "execution", then "notificationEvent", then "deviceEvent".
            // The first key present decides the entry type, and an entry with none of them adds
            // nothing.
            if (jsonEntry.optJSONObject("execution") != null) {
                JSONObject execution = jsonEntry.optJSONObject("execution");
                if (execution != null) {
                    dbe = parseExecution(execution);
                }

            } else if(jsonEntry.optJSONObject("notificationEvent") != null) {
                JSONObject notificationEvent = jsonEntry.optJSONObject("notificationEvent");
                if (notificationEvent != null) {
                    dbe = new DashboardNotificationEvent(notificationEvent);
                }

            } else if(jsonEntry.optJSONObject("deviceEvent") != null) {
                JSONObject deviceEvent = jsonEntry.optJSONObject("deviceEvent");
                if(deviceEvent != null) {
                    DeviceEvent de = new DeviceEvent(deviceEvent);

                    // A device event is kept only when DeviceManager knows its device URL.
                    if (DeviceManager.getInstance().getDeviceByUrl(de.getDeviceUrl()) != null) {
                        dbe = de;
                    }
                }
            }

            if (dbe != null){
                mExecutions.add(dbe);
            }
        }
        return true;
    }

    /**
     * Builds a HistoryExecution and attaches only the commands whose device URL DeviceManager
     * knows, each with its string parameters. When a "commands" array exists but getHistoryCommand
     * returns null after the loop, the method returns null and the caller skips the execution. An
     * execution without a "commands" key is returned as is.
     */
    private DashBoardEntry parseExecution(JSONObject object) {
        HistoryExecution historyExecution = new HistoryExecution(object);
        JSONArray commandsObj = object.optJSONArray("commands");
        if (commandsObj != null) {
            for (int j = 0; j < commandsObj.length(); ++j) {
                JSONObject commandObj = commandsObj.optJSONObject(j);
                if (commandObj != null){
                    HistoryCommand command = new HistoryCommand(commandObj);
                    if (DeviceManager.getInstance().getDeviceByUrl(command.getDeviceUrl()) != null) {
                        // add parameters
                        JSONArray paramsObj = commandObj.optJSONArray("parameters");
                        if (paramsObj != null) {
                            for (int k = 0; k < paramsObj.length(); ++k) {
                                // Each parameter is taken through optString, so non-string entries
                                // are converted to their string form.
                                HistoryCommandParameter parameter = new HistoryCommandParameter(paramsObj.optString(k));
                                command.addParameter(parameter);
                            }
                        }
                        historyExecution.addCommand(command);
                    }
                }
            }
            //If execution don't contain any commands, we don't add it
            if (historyExecution.getHistoryCommand()==null){
                historyExecution = null;
            }
        }

        return historyExecution;
    }

    @Override
    public void clearHandler() {
        // Resets the base state and empties the entries, because parse only appends.
        super.clearHandler();
        mExecutions.clear();
    }

    public List<DashBoardEntry> getExecutions() {
        return mExecutions;
    }

}
