/*
 * Holds a device command's name, qualified name and parameter count, as read from a JSON object.
 */
package com.drarefen.epos.models;

import org.json.JSONObject;

public class DeviceCommandDefinition {

    private String commandName = null;
    private String qualifiedName = null;
    private int numberOfParams = 0;

    /**
     * A null object leaves the names null and the count 0. Missing keys give empty strings and a
     * count of 0 through the opt getters.
     */
    public DeviceCommandDefinition(final JSONObject dataObject) {
        if (dataObject == null) {
            return;
        }

        this.commandName = dataObject.optString("commandName");
        this.qualifiedName = dataObject.optString("qualifiedName");
        this.numberOfParams = dataObject.optInt("nparams");
    }

    public String getCommandName() {
        return commandName;
    }

    public void setCommandName(String commandName) {
        this.commandName = commandName;
    }

    public String getQualifiedName() {
        return qualifiedName;
    }

    public void setQualifiedName(String qualifiedName) {
        this.qualifiedName = qualifiedName;
    }

    public int getNumberOfParams() {
        return numberOfParams;
    }

    public void setNumberOfParams(int numberOfParams) {
        this.numberOfParams = numberOfParams;
    }
}
