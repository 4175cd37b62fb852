/*
 * A named device command that serializes itself to JSON for sending. Parameters are gathered
 * through addParameter, and the list stays null until the first call. toJSON writes name, delay,
 * authentication and a parameters array. Each parameter value is converted to a number, an object
 * or a string according to its type. clone rebuilds a command field by field, cloning each
 * parameter.
 */
package com.drarefen.epos.models;

import com.drarefen.epos.sendable.Sendable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Command implements Sendable, Cloneable, Serializable {
    private String commandName;
    private String commandType;
    private String commandAuthentication = null;
    private List<CommandParameter> parameters;
    private boolean dynamic = false;
    private long delay = -1;

    public Command() {
    }

    public Command(String commandName) {
        this.commandName = commandName;
        // Type defaults to the STRING code, which is "3" per CommandParameter.Type.
        this.commandType = CommandParameter.Type.STRING.toString();
    }

    public Command(String commandName, String commandType, boolean dynamic) {
        this.commandName = commandName;
        this.commandType = commandType;
        this.dynamic =  dynamic;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public Command(String commandName, String commandType, String commandParameterType, boolean dynamic) {
        this(commandName, commandParameterType, dynamic);
    }

    public Command(JSONObject jsonObject) {
        if (jsonObject == null)
            return;

        this.commandName = jsonObject.optString("name");
        this.commandType = jsonObject.optString("type");
        this.dynamic = jsonObject.optBoolean("dynamic");
        // Authentication defaults to null, so toJSON leaves it out; delay defaults to the -1
        // sentinel.
        this.commandAuthentication = jsonObject.optString("authentication", null);
        this.delay = jsonObject.optInt("delay", -1);
    }

    public void addParameter(CommandParameter parameter) {
        // The list is created even when parameter is null, so after addParameter(null)
        // getParameters returns an empty list rather than null.
        if (this.parameters == null) {
            this.parameters = new ArrayList<>();
        }
        if (null == parameter) return;
        this.parameters.add(parameter);
    }

    public String getCommandName() {
        return commandName;
    }

    public void setCommandName(String commandName) {
        this.commandName = commandName;
    }

    public String getCommandType() {
        return commandType;
    }

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public List<CommandParameter> getParameters() {
        return parameters;
    }

    public void setParameters(List<CommandParameter> parameters) {
        this.parameters = parameters;
    }

    public boolean isDynamic() {
        return dynamic;
    }

    public void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return this.delay;
    }

    public void setAuthentication(String authentication){
        this.commandAuthentication = authentication;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Copies name, type, authentication, delay and each parameter's clone; if the source list
        // is null, the copy's list also stays null.
        Command command = new Command();
        command.setCommandName(this.commandName);
        command.setCommandType(this.commandType);
        command.setAuthentication(this.commandAuthentication);
        command.setDelay(this.delay);
        if(this.parameters != null){
            for(CommandParameter commandParameter : this.parameters){
                command.addParameter((CommandParameter) commandParameter.clone());
            }
        }

        return command;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", this.commandName);
            // -1 marks "no delay", so the key is omitted entirely rather than sent as -1.
            if(this.delay != -1){
                jsonObject.put("delay", delay);
            }
            if(this.commandAuthentication != null){
                jsonObject.put("authentication", commandAuthentication);
            }

            JSONArray parameters = new JSONArray();

            if (this.parameters != null) {
                for (CommandParameter parameter : this.parameters) {
                    switch (parameter.getType()) {
                        case FLOAT:
                            // A non-numeric value throws NumberFormatException, which the
                            // JSONException catch does not handle, so it propagates to the caller.
                            parameters.put(Float.parseFloat(parameter.getValue()));
                            break;
                        case INTEGER:
                            parameters.put(Integer.parseInt(parameter.getValue()));
                            break;
                        case JSON:
                            // A value that is not valid JSON throws JSONException, and the catch
                            // then returns the object without a parameters key.
                            parameters.put(new JSONObject(parameter.getValue()));
                            break;
                        default:
                            parameters.put(parameter.getValue());
                    }

                }
            }
            jsonObject.put("parameters", parameters);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return commandName;
    }
}
