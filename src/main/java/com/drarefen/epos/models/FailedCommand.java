/*
 * Holds one failed command: the device URL, a failure type string and an optional display name set
 * afterwards. getFromJSON reads the URL and type either from a nested "command" object or straight
 * from the given JSON, and equality compares URL and type while ignoring the name.
 */
package com.drarefen.epos.models;

import org.json.JSONObject;

/**
 * Failed command model
 *
 */
public final class FailedCommand {

    public static final String BAD_MAC = "BAD_MAC";
    public static final String ACTUATOR_NO_ANWSER = "ACTUATORNOANSWER";
    public static final String PEER_DOWN = "PEER_DOWN";
    public static final String BUSY_RADIO_ERROR = "BUSY_RADIO_ERROR";
    public static final String DEAD_SENSOR = "DEAD_SENSOR";
    public static final String DEVICE_INTERNAL_TIME_OUT = "DEVICE_INTERNAL_TIMEOUT";
    public static final String DEVICE_DEFECT = "DEVICE_DEFECT";
    public static final String MODE_LOCAL_ENABLED = "MODELOCALENABLED";
    public static final String PRIORITY_LOCK_LOCAL_USER = "PRIORITY_LOCK_LOCAL_USER";
    public static final String PRIORITY_LOCK_WIND= "PRIORITY_LOCK_WIND";
    public static final String PRIORITY_LOCK_USER = "PRIORITY_LOCK_USER";
    public static final String PRIORITY_LOCK_WIND_FORCE_AVAILABLE = "PRIORITY_LOCK_WIND_FORCE_AVAILABLE";
    public static final String PRIORITY_LOCK_NO_SECURITY_DEVICE = "PRIORITY_LOCK_NO_SECURITY_DEVICE";
    public static final String PRIORITY_LOCK_RAIN = "PRIORITY_LOCK_RAIN";

    private String deviceUrl;
    private String failureType;
    private String failureName;

    /**
     * failureName is not set here and stays null until setFailureName is called.
     */
    public FailedCommand(String deviceUrl, String failureType) {
        this.deviceUrl = deviceUrl;
        this.failureType = failureType;
    }

    public String getDeviceUrl() {
        return deviceUrl;
    }

    public void setDeviceUrl(String deviceUrl) {
        this.deviceUrl = deviceUrl;
    }

    public String getFailureType() {
        return failureType;
    }

    public String getFailureName() {
        return failureName;
    }

    public void setFailureName(String name) {
        this.failureName = name;
    }

    public void setFailureType(String failureType) {
        this.failureType = failureType;
    }

    /**
     * Null input gives null; otherwise a command is always returned, and missing keys give empty
     * strings from optString.
     */
    public static FailedCommand getFromJSON(JSONObject incomingJson) {
        if (null == incomingJson) {
            return null;
        }
        // When a "command" object is present only its fields are read, and any top-level deviceURL
        // or failureType is ignored.
        JSONObject jsonObject = incomingJson.optJSONObject("command");
        String deviceURL = null;
        String failureType = null;
        if (jsonObject != null) {
            deviceURL = jsonObject.optString("deviceURL");
            failureType = jsonObject.optString("failureType");
        } else {
            deviceURL = incomingJson.optString("deviceURL");
            failureType = incomingJson.optString("failureType");
        }
        return new FailedCommand(deviceURL, failureType);
    }

    @Override
    public boolean equals(Object other) {

        if (!(other instanceof FailedCommand)) {
            return false;
        }
        FailedCommand otherConv = (FailedCommand) other;

        return deviceUrl.equals(otherConv.getDeviceUrl()) && failureType.equals(otherConv.getFailureType());

    }
}
