package com.drarefen.epos.device;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Default DeviceFactory implementation.
 * This implementation performs introspection to create a device matching the json representation
 */
public class DefaultDeviceFactory extends DeviceFactory {

    private static final Class<DefaultDeviceFactory> TAG = DefaultDeviceFactory.class;

    /**
     * @param jsonObject the json representation of the Device
     * @return a Device object
     * @throws Exception if the device class cannot be found or instantiated
     */
    @Override
    public Device getDevice(JSONObject jsonObject) throws Exception {
        if (jsonObject == null) {
            throw new IllegalArgumentException("json objects should not be null");
        }
        // optString gives "" rather than null when "widget" is absent, so the empty check is what
        // sends the lookup to definition.widgetName.
        String widget = jsonObject.optString("widget");
        if(widget == null || TextUtils.isEmpty(widget)) {
            JSONObject deviceDefinition = jsonObject.optJSONObject("definition");
            if(deviceDefinition != null) {
                widget = deviceDefinition.optString("widgetName");
            }
        }
        // The device class is found by name. It must live in the overkiz package, be named exactly
        // after the widget and have a public constructor taking a JSONObject. Otherwise the
        // reflection exception reaches the caller.
        String deviceName = "com.drarefen.epos.device.overkiz." + widget;
        return (Device) Class.forName(deviceName).getConstructor(JSONObject.class).newInstance(jsonObject);
    }
}
