/*
 * Builds the Device for a JSON device description by picking a class from its definition's widget
 * name and calling that class's JSONObject constructor.
 */
package com.drarefen.kizyplay.devices;

import android.util.Log;

import com.drarefen.app.devices.InstallerDeviceFactory;
import com.drarefen.epos.device.Device;

import org.json.JSONObject;

public class EndUserDeviceFactory extends InstallerDeviceFactory {

    @Override
    public Device getDevice(JSONObject jsonObject) throws Exception {
        if(jsonObject == null) {
            throw new IllegalArgumentException("json objects should not be null");
        }

        JSONObject jsonDefinition = jsonObject.optJSONObject("definition");
        String widgetName = jsonDefinition != null ? jsonDefinition.optString("widgetName") : "";
        Class<?> clazz;
        Log.i("Name", jsonObject.optString("label"));
        Log.i("Widget", widgetName);
        // Prefixes are tried in order: SH, E and SIMU in this package, then IN in the shared
        // package. For example, RockerSwitchx1Controller resolves to ERockerSwitchx1Controller
        // unless an SH class of that name exists. If all four lookups fail, the last
        // ClassNotFoundException escapes.
        try {
            clazz = Class.forName("com.drarefen.kizyplay.devices.SH" + widgetName);
        } catch (Exception e) {
            try {
                clazz = Class.forName("com.drarefen.kizyplay.devices.E" + widgetName);
            } catch (Exception e1) {
                try {
                    clazz = Class.forName("com.drarefen.kizyplay.devices.SIMU" + widgetName);
                } catch (Exception e2) {
                    clazz = Class.forName("com.drarefen.app.devices.IN" + widgetName);
                }
            }
        }
        // The class needs a public JSONObject constructor and must be a Device, or this line
        // throws.
        return (Device) clazz.getConstructor(JSONObject.class).newInstance(jsonObject);
    }
}
