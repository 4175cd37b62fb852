/*
 * Enum implementing KizyRTDevice for RTLDeviceType; it declares no constants, and its getters
 * return the constructor arguments unchanged.
 */
package com.drarefen.app.models;

import com.drarefen.epos.enums.RTLDeviceType;

public enum KizyRTLDevice implements KizyRTDevice<RTLDeviceType>
{

    ;

    private int color, icon;
    private int stringId;
    private RTLDeviceType rtsDeviceType;

    /**
     * Arguments run color, icon, stringId, type, unlike KizyRTSDevice, which puts a background
     * drawable second and the icon third.
     */
    KizyRTLDevice(int color, int icon, int stringId, RTLDeviceType rtsDeviceType)
    {
        this.color = color;
        this.icon = icon;
        this.stringId = stringId;
        this.rtsDeviceType = rtsDeviceType;
    }

    @Override
    public int getIcon()
    {
        return icon;
    }

    @Override
    public int getColor()
    {
        return color;
    }

    @Override
    public int getStringId()
    {
        return stringId;
    }

    @Override
    public RTLDeviceType getRtsDeviceType()
    {
        return rtsDeviceType;
    }
}
