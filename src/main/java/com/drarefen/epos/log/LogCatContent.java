/*
 * Holds a log text together with the app's name, package, version and device details, and turns
 * them into a flat JSON object.
 */
package com.drarefen.epos.log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encapsulates a log content together with application and device information.
 */
public class LogCatContent {

    private String appName;
    private String appPackageName;
    private String version;
    private String deviceInformation;
    private String content;

    public LogCatContent(String appName, String appPackageName, String version, String deviceInformation, String content) {
        this.appName = appName;
        this.appPackageName = appPackageName;
        this.version = version;
        this.deviceInformation = deviceInformation;
        this.content = content;
    }

    /**
     * Builds a new object under five fixed string keys; on Android's org.json a null field leaves
     * its key out. If put throws, the trace is printed and the partly filled object is still
     * returned.
     */
    public JSONObject toJSON() {
        JSONObject jsonCategory = new JSONObject();

        try {
            jsonCategory.put("appName", appName);
            jsonCategory.put("appPackageName", appPackageName);
            jsonCategory.put("version", version);
            jsonCategory.put("deviceInformation", deviceInformation);
            jsonCategory.put("content", content);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return jsonCategory;
    }
}
