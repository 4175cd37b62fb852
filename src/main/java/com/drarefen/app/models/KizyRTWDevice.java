/*
 * Maps each RTWDeviceType to a tint color, icon and label resource, with getters returning the
 * constructor arguments unchanged. Unlike KizyRTSDevice there is no background drawable, so every
 * entry carries a real color.
 */
package com.drarefen.app.models;

import com.drarefen.app.R;
import com.drarefen.epos.enums.RTWDeviceType;

public enum KizyRTWDevice implements KizyRTDevice<RTWDeviceType>
{
    // Exterior
    UpDownScreen(R.color.device_green, R.drawable.ic_screen_white, R.string.device_type_up_down_screen, RTWDeviceType.UpDownScreen),

    // exterior blind
    UpDownExteriorScreen(R.color.device_green, R.drawable.ic_screen_white, R.string.device_type_up_down_exterior_screen, RTWDeviceType.UpDownExteriorScreen),
    /**
     * Some icons here differ from the KizyRTSDevice entries of the same name, so the two enums are
     * not interchangeable for drawing.
     */
    UpDownExteriorVenetianBlind(R.color.device_green, R.drawable.ic_venitian_white, R.string.device_type_venitian_exterior, RTWDeviceType.UpDownExteriorVenetianBlind),
    UpDownHorizontalAwning(R.color.device_green, R.drawable.ic_up_down_horizontal_awning_white, R.string.device_type_awning, RTWDeviceType.UpDownHorizontalAwning),

    /**
     * Every entry here, lights and sockets included, uses device_green, whereas KizyRTSDevice
     * gives lights and its stateless switch device_yellow.
     */
    OnOffLight(R.color.device_green, R.drawable.ic_light_white, R.string.device_type_light, RTWDeviceType.OnOffLight),
    StatelessOnOff(R.color.device_green, R.drawable.ic_socket_white, R.string.device_type_stateless_on_off, RTWDeviceType.StatelessOnOff),
    UpDownRollerShutter(R.color.device_green, R.drawable.ic_roller_shutter_white, R.string.device_type_roller_shutter, RTWDeviceType.UpDownRollerShutter),
    UpDownSwingingShutter(R.color.device_green, R.drawable.ic_swinging_shutter_white, R.string.device_type_swinging_shutter, RTWDeviceType.UpDownSwingingShutter),
    UpDownVenetianBlind(R.color.device_green, R.drawable.ic_blind_white, R.string.device_type_venitian_interior, RTWDeviceType.UpDownVenetianBlind),


    /**
     * Ends the constant list; new entries go above this semicolon.
     */
    ;

    private int color, icon;
    private int stringId;
    /**
     * Holds an RTWDeviceType despite the rtsDeviceType name shared with the other device enums.
     */
    private RTWDeviceType rtsDeviceType;

    KizyRTWDevice(int color, int icon, int stringId, RTWDeviceType rtsDeviceType)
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
    public RTWDeviceType getRtsDeviceType()
    {
        return rtsDeviceType;
    }
}
