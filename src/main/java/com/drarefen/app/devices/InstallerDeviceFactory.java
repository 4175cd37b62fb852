/*
 * Builds a Device from its JSON description by reflection. It takes definition.widgetName,
 * prefixes it with "com.drarefen.app.devices.IN", and calls that class's public constructor that
 * takes a JSONObject, passing the whole JSON.
 */
package com.drarefen.app.devices;

import android.util.Log;

import com.drarefen.epos.device.Device;
import com.drarefen.epos.device.DeviceFactory;

import java.lang.reflect.Constructor;

import org.json.JSONObject;

public class InstallerDeviceFactory extends DeviceFactory {

    @Override
    public Device getDevice(JSONObject deviceJsonData) throws Exception{

        if(deviceJsonData != null){
            // Without a definition object the name stays empty, so the lookup is for the class
            // named by the prefix alone; optString also gives an empty string when widgetName is
            // absent.
            String widgetName = "";
            JSONObject definition = deviceJsonData.optJSONObject("definition");
            if (definition != null) {
                widgetName = definition.optString("widgetName");
                Log.d("WidgetName", widgetName);
            }
            // For example, widgetName "DimmerLight" resolves to
            // com.drarefen.app.devices.INDimmerLight; an unknown name makes Class.forName throw
            // ClassNotFoundException, which propagates through the declared Exception.
            Class<?> myClass = Class.forName("com.drarefen.app.devices.IN"+widgetName);
            Constructor<?> constructor = myClass.getConstructor(new Class[]{JSONObject.class});

            Log.d("WidgetName", widgetName);

            Log.d("Name", ((Device) constructor.newInstance(deviceJsonData)).getLabel());

            // Exceptions thrown inside the device constructor arrive wrapped in
            // InvocationTargetException.
            return (Device) constructor.newInstance(deviceJsonData);
        }else {
            throw new IllegalArgumentException("json objects should not be null");
        }



    }

}
