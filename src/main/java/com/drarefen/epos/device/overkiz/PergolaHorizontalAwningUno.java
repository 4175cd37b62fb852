/*
 * Extends the pergola awning with a reader for "core:TargetClosureState", which returns -1 when
 * the device lacks that state and otherwise the inherited safe conversion of its value.
 */
package com.drarefen.epos.device.overkiz;

import com.drarefen.epos.models.DeviceState;

import org.json.JSONObject;

public class PergolaHorizontalAwningUno extends PergolaHorizontalAwning {

    public PergolaHorizontalAwningUno(JSONObject deviceJSONObject) {
        super(deviceJSONObject);
    }

    public int getTargetClosureState() {
        DeviceState deviceDefinitionState = findStateWithName("core:TargetClosureState");
        if (deviceDefinitionState == null) {
            return -1;
        }

        return getSafeDeviceStateValue(deviceDefinitionState);

    }
}
