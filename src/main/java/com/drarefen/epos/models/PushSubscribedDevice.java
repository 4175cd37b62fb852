/*
 * Holds one push-subscription record: a subscriber OID, the device's name, model, version and
 * udid, a creation time, and a flag telling whether it is an FCM device. The JSON constructors
 * read the subscriber OID and timestamp at the top level and the device details from a nested
 * "device" object.
 */
package com.drarefen.epos.models;

import org.json.JSONObject;

public final class PushSubscribedDevice {

    String oId;
    String name;
    String model;
    String version;
    String udId;
    String metaData;
    long createdTime;
    boolean isFcmDevice = false;

    public PushSubscribedDevice() {
    }

    public PushSubscribedDevice(String oId, String name, String model, String version, String udId, String metaData) {
        this.oId = oId;
        this.name = name;
        this.model = model;
        this.version = version;
        this.udId = udId;
        this.metaData = metaData;
    }

    public PushSubscribedDevice(JSONObject jData) {
        // Records built through this constructor always have isFcmDevice set to false.
        this(jData, false);
    }

    public PushSubscribedDevice(JSONObject jData, boolean isFcmDevice) {
        this.createdTime = jData.optLong("creationTime");
        this.oId = jData.optString("subscriberOID");
        // The JSON must contain a "device" object, because the lines below read from it without a
        // null check.
        JSONObject jDevice = jData.optJSONObject("device");
        this.name = jDevice.optString("name");
        this.model = jDevice.optString("model");
        this.version = jDevice.optString("version");
        this.udId = jDevice.optString("udid");
        this.isFcmDevice = isFcmDevice;
        // If the top-level "creationTime" is missing or 0, the device's own "creationTime" is
        // used. metaData is never read from JSON.
        if (createdTime == 0)
            createdTime = jDevice.optLong("creationTime");
    }

    public String getOId() {
        return oId;
    }

    public void setOId(String oId) {
        this.oId = oId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUdid() {
        return udId;
    }

    public void setUdId(String udId) {
        this.udId = udId;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public boolean isFcmDevice() {
        return isFcmDevice;
    }
}
