package com.drarefen.epos.parsers;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.UnknownDevice;
import com.drarefen.epos.extension.device.DeviceParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This parser is responsible for parsing a device. Once the device is parsed, an instance of the
 * appropriate class is built. The device is of a class which extends {@link com.drarefen.epos.device.Device}.
 *
 *
 */
public class JSONDeviceParser extends JSONDefaultParser {

    public static final String TAG = JSONDeviceParser.class.getSimpleName();

    private Device mDevice = null;

    private Device mUnknownDevice = null;


    @Override
    public boolean parse(final InputStream is) {
        if (!super.parse(is)) {
            return false;
        }
        if (hasError()) {
            return true;
        }
        if (mResponseObject == null) {
            return true;
        }
        // Only the first entry of "devices" is parsed. A missing or empty array leaves the device
        // null and still returns true.
        JSONArray jsonArray = mResponseObject.optJSONArray("devices");
        if (jsonArray != null && jsonArray.length() > 0) {
            return parseFromJSONObject(jsonArray.optJSONObject(0));
        }
        return true;
    }

    /**
     * Always returns true. If the factory throws, getDevice() stays null and getUnknownDevice() is
     * filled instead.
     */
    public boolean parseFromJSONObject(final JSONObject obj) {
        if (obj == null) {
            return true;
        }
        try {
            mDevice = EPOSAgent.getDeviceFactory().getDevice(obj);
        } catch (Exception e) {
            parseForUnknownDevice(obj);
        }
        return true;
    }


    /**
     * Tries a class named after the widget in the overkiz package with a JSONObject constructor.
     * Any failure falls back to UnknownDevice.
     */
    private void parseForUnknownDevice(JSONObject deviceJson) {
        try {
            Class<?> widgetClass = Class.forName("com.drarefen.epos.device.overkiz."+ DeviceParser.parseWidgetName(deviceJson));

            Class[] argTypes = new Class[1];
            argTypes[0] = JSONObject.class;

            Constructor<?> constructor = widgetClass.getConstructor(argTypes);
            mUnknownDevice = (Device) constructor.newInstance(deviceJson);
        } catch (Exception e) {
            mUnknownDevice = new UnknownDevice(deviceJson);
        }
    }

    /**
     * Get the device parsed from the JSONObject.
     * The returned value is null if {@link #hasError()} returns true or if the device factory could not build it.
     *
     * @return device
     */
    public Device getDevice() {
        return mDevice;
    }


    public Device getUnknownDevice() {
        return mUnknownDevice;
    }

    @Override
    public void clearHandler() {
        super.clearHandler();
        mDevice = null;
        mUnknownDevice = null;
    }
}
