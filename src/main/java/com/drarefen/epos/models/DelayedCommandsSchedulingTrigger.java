/*
 * Models a delayed-command scheduling trigger: a device URL, a target date given as minutes, day,
 * month and year, the commands to run, and optional state restrictions. It is built either from
 * those values directly or by parsing a server JSON object. In the JSON case, private helpers turn
 * the commandCalls and stateRestrictions arrays into model lists. toJSON writes the fields back
 * under a single delayedCommandsSchedulingTrigger key. The mode is held twice, as the enum mode
 * and as the raw modeMetaData that toJSON sends, and setMode is the only setter that updates both.
 */
package com.drarefen.epos.models;

import android.text.TextUtils;

import com.drarefen.epos.extension.list.ListExtensionKt;
import com.drarefen.epos.sendable.Sendable;
import com.drarefen.epos.utils.JSONEncoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DelayedCommandsSchedulingTrigger implements Sendable {

    private String id;
    private long creationTime = 0;
    private String deviceUrl;
    private long lastUpdateTime = 0;
    private SetupTrigger.TriggerMode mode;
    /**
     * Raw mode number that toJSON writes. It stays -1 after the value constructor until setMode is
     * called, because that constructor never sets a mode.
     */
    private int modeMetaData = -1;
    private Boolean allowExecuteOnEnabled = true;
    private String oid = null;
    private String commandLabel = null;
    /**
     * -1 marks an unset date part; the value constructor replaces all four.
     */
    private int commandMinutes = -1;
    private int commandDay = -1;
    private int commandMonth = -1;
    private int commandYear = -1;
    private boolean usingTriggerModeFlag = true;
    private List<StateRestriction> stateRestrictions = new ArrayList<>();
    private List<Command> commandCalls = new ArrayList<>();


    public DelayedCommandsSchedulingTrigger(String deviceUrl, String executionCommandId, int commandMinutes, int commandDay, int commandMonth, int commandYear) {
        this.deviceUrl = deviceUrl;
        this.id = executionCommandId;
        this.commandMinutes = commandMinutes;
        this.commandDay = commandDay;
        this.commandMonth = commandMonth;
        this.commandYear = commandYear;
    }

    /**
     * A null object leaves every field at its declared default, including the two empty lists.
     */
    public DelayedCommandsSchedulingTrigger(JSONObject dataObject) {
        if (dataObject == null) {
            return;
        }
        // Every field below is read with the opt getters, so a missing key gives 0, false or an
        // empty string instead of an exception. This replaces the -1, true and null defaults
        // declared above.
        this.creationTime = dataObject.optLong("creationTime");
        this.lastUpdateTime = dataObject.optLong("lastUpdateTime");
        this.deviceUrl = dataObject.optString("deviceURL");
        this.id = dataObject.optString("id");
        this.oid = dataObject.optString("oid");
        this.commandLabel = dataObject.optString("commandLabel");
        this.commandMinutes = dataObject.optInt("commandMinutes");
        this.commandDay = dataObject.optInt("commandDay");
        this.commandMonth = dataObject.optInt("commandMonth");
        this.commandYear = dataObject.optInt("commandYear");
        this.allowExecuteOnEnabled = dataObject.optBoolean("allowExecuteOnEnabled");
        // The same integer feeds both the enum and modeMetaData, so whatever fromInt returns,
        // toJSON sends the original number back unchanged.
        this.mode = SetupTrigger.TriggerMode.fromInt(dataObject.optInt("mode"));
        this.modeMetaData = dataObject.optInt("mode");
        this.usingTriggerModeFlag = dataObject.optBoolean("usingTriggerModeFlag");
        // Both helpers return null rather than an empty list when their array is absent, which
        // replaces the empty defaults. addStateRestrictions and toJSON both handle that null.
        this.stateRestrictions = getStateRestricions(dataObject);
        this.commandCalls = getCommandCalls(dataObject);
    }

    /**
     * Builds one Command per object in commandCalls, taking the name from commandFunctionName and
     * each entry of commandParameters as a parameter. Entries that are not objects are skipped,
     * and a missing parameter array gives a command with no parameters.
     */
    private List<Command> getCommandCalls(JSONObject dataObject) {
        if (dataObject == null) {
            return null;
        }

        JSONArray commandCallsObject = dataObject.optJSONArray("commandCalls");
        if (commandCallsObject == null) {
            return null;
        }
        List<Command> commands = new ArrayList<>();
        Command command;
        JSONObject object;
        JSONArray jsonparams;

        for (int i = 0; i < commandCallsObject.length(); i++) {
            object = commandCallsObject.optJSONObject(i);
            if (object == null) {
                continue;
            }

            command = new Command();
            command.setCommandName(object.optString("commandFunctionName"));

            jsonparams = object.optJSONArray("commandParameters");
            if (jsonparams != null) {
                for (int j = 0; j < jsonparams.length(); j++) {
                    // a parameter counts as integer when it can be read as one
                    boolean isInt = jsonparams.optInt(j, Integer.MIN_VALUE + 1) != Integer.MIN_VALUE + 1;
                    // The value is always stored as the text from optString. For example, 5 and
                    // "5" both read as integers and become INTEGER "5", 2.7 reads as 2 and becomes
                    // INTEGER "2.7", and "open" makes optInt return the sentinel and becomes
                    // STRING.
                    command.addParameter(new CommandParameter(jsonparams.optString(j), isInt ? CommandParameter.Type.INTEGER : CommandParameter.Type.STRING));
                }
            }

            commands.add(command);
        }
        return commands;
    }

    /**
     * Returns a StateRestriction for each object entry of stateRestrictions, skipping entries that
     * are not objects. An empty array gives an empty list, and a missing one gives null.
     */
    private List<StateRestriction> getStateRestricions(JSONObject dataObject) {
        if (dataObject == null) {
            return null;
        }

        List<StateRestriction> restrictions = new ArrayList<>();
        JSONArray jsonArray = dataObject.optJSONArray("stateRestrictions");
        if (jsonArray == null) {
            return null;
        } else {
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject stateRestrictionObject = jsonArray.optJSONObject(i);
                if (stateRestrictionObject != null) {
                    restrictions.add(new StateRestriction(stateRestrictionObject));
                }
            }
        }
        return restrictions;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public SetupTrigger.TriggerMode getMode() {
        return mode;
    }

    /**
     * Keeps modeMetaData in step so toJSON sends the new mode. mode must be non-null, since toInt
     * is called on it.
     */
    public void setMode(SetupTrigger.TriggerMode mode) {
        this.mode = mode;
        this.modeMetaData = mode.toInt();
    }

    public Boolean getAllowExecuteOnEnabled() {
        return allowExecuteOnEnabled;
    }

    public void setAllowExecuteOnEnabled(Boolean allowExucteOnEnabled) {
        this.allowExecuteOnEnabled = allowExucteOnEnabled;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getDeviceUrl() {
        return deviceUrl;
    }

    public void setDeviceUrl(String deviceUrl) {
        this.deviceUrl = deviceUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommanLabel() {
        return commandLabel;
    }

    public void setCommandLabel(String commandLabel) {
        this.commandLabel = commandLabel;
    }

    public int getCommandMinutes() {
        return commandMinutes;
    }

    public void setCommandMinutes(int commandMinutes) {
        this.commandMinutes = commandMinutes;
    }

    public int getCommandDay() {
        return commandDay;
    }

    public void setCommandDay(int commandDay) {
        this.commandDay = commandDay;
    }

    public int getCommandMonth() {
        return commandMonth;
    }

    public void setCommandMonth(int commandMonth) {
        this.commandMonth = commandMonth;
    }

    public int getCommandYear() {
        return commandYear;
    }

    public void setCommandYear(int commandYear) {
        this.commandYear = commandYear;
    }

    public List<StateRestriction> getStateRestrictions() {
        return stateRestrictions;
    }

    public void setUsingTriggerModeFlag(boolean usingTriggerModeFlag) {
        this.usingTriggerModeFlag = usingTriggerModeFlag;
    }

    /**
     * Recreates the list when the JSON constructor or setStateRestrictions left it null.
     */
    public void addStateRestrictions(StateRestriction stateRestriction) {
        if (this.stateRestrictions == null)
            this.stateRestrictions = new ArrayList<>();
        this.stateRestrictions.add(stateRestriction);
    }

    public void setStateRestrictions(List<StateRestriction> stateRestrictions) {
        this.stateRestrictions = stateRestrictions;
    }

    public List<Command> getCommandCalls() {
        return commandCalls;
    }

    public void setCommandCalls(List<Command> commandCalls) {
        this.commandCalls = commandCalls;
    }

    /**
     * Wraps the fields in an object under the delayedCommandsSchedulingTrigger key, with
     * serverSide always false. If a put throws JSONException, the trace is printed and the
     * returned object lacks the wrapper key, because the wrapper is added last.
     */
    @Override
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        JSONObject subObject = new JSONObject();
        try {
            subObject.put("mode", this.modeMetaData);
            subObject.put("type", "delayedCommandsSchedulingTrigger");
            subObject.put("serverSide", false);
            subObject.put("deviceURL", deviceUrl);
            subObject.put("id", id);
            // oid and commandLabel are left out when null or empty. The JSON constructor turns a
            // missing oid into an empty string, so it is omitted again on the way back out.
            if (!TextUtils.isEmpty(oid)){
                subObject.put("oid", oid);
            }

            // A null list is omitted but an empty one is sent as an empty array, unlike
            // stateRestrictions below, which are omitted when empty.
            if (commandCalls != null) {
                subObject.put("commandCalls", ListExtensionKt.toJSONArray(commandCalls));
            }

            subObject.put("usingTriggerModeFlag", usingTriggerModeFlag);

            if (!TextUtils.isEmpty(commandLabel)) {
                subObject.put("commandLabel", commandLabel);
            }

            if (stateRestrictions != null && stateRestrictions.size() != 0) {
                subObject.put("stateRestrictions", ListExtensionKt.toJSONArray(stateRestrictions));
            }

            // Date parts are always written, including -1 for any part never set.
            subObject.put("commandMinutes", commandMinutes);
            subObject.put("commandDay", commandDay);
            subObject.put("commandMonth", commandMonth);
            subObject.put("commandYear", commandYear);

            jsonObject.put("delayedCommandsSchedulingTrigger", subObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    private String parseCustom(Command command) {
        if (command == null) {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        sb.append(String.format("\"commandFunctionName\" : \"%s\" ,\n", command.getCommandName()));
        sb.append(" \"commandParameters\" : [");
        if (command.getParameters() != null) {
            sb.append(JSONEncoder.encodeJSON(getParsedParameter(command)));
        }
        sb.append("] \n");
        return sb.toString();
    }

    private String getParsedParameter(Command command) {
        String parameterList = "";
        List<CommandParameter> parameters = command.getParameters();
        if (parameters != null) {
            for (int i = 0; i < parameters.size(); i++) {
                if (parameters.get(i).getType().equals(CommandParameter.Type.STRING)) {
                    parameterList += String.format(" \"%s\" ", parameters.get(i).getValue());
                } else {
                    parameterList += String.format(" %s ", parameters.get(i).getValue());
                }

                if (i != parameters.size() - 1) {
                    parameterList += ",";
                }
            }
        }
        return parameterList;
    }

}
