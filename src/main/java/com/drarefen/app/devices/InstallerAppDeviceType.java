/*
 * Pairs each installer-facing device category with a label string resource and an icon drawable
 * resource, which callers read through the two getters.
 */
package com.drarefen.app.devices;

import com.drarefen.app.R;

public enum InstallerAppDeviceType {
    LIGHT(R.string.device_type_light, R.drawable.ic_device_type_light),
    THERMOSTAT(R.string.device_type_thermostat, R.drawable.ic_device_type_thermostat),
    REMOTE_CONTROL(R.string.device_type_remote_control, R.drawable.ic_device_type_remote_control),
    OUTLET(R.string.device_type_outlet, R.drawable.ic_device_type_outlet),
    SWITCH(R.string.device_type_switch, R.drawable.ic_device_type_switch),
    ROLLER_SHUTTER(R.string.device_type_roller_shutter, R.drawable.ic_device_type_roller_shutter),
    ALARM(R.string.device_type_alarm, R.drawable.ic_device_type_alarm),
    ELECTRICAL_HEATER(R.string.device_type_electrical_heater, R.drawable.ic_device_type_electrical_heater);

    private int mLabelResource;
    private int mIconResource;

    /**
     * Both arguments are Android resource ids, R.string for the label and R.drawable for the icon,
     * fixed per constant and never changed.
     */
    InstallerAppDeviceType(int labelResource, int iconResource) {
        mLabelResource = labelResource;
        mIconResource = iconResource;
    }

    public int getLabelResource() {
        return mLabelResource;
    }

    public int getIconResource() {
        return mIconResource;
    }
}
