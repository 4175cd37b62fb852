/*
 * Exposes icon, color and label resource ids plus the matching device type T.
 */
package com.drarefen.app.models;

import com.drarefen.epos.enums.RTDeviceType;

public interface KizyRTDevice<T extends RTDeviceType>
{
    int getIcon();

    int getColor();

    int getStringId();

    T getRtsDeviceType();
}
