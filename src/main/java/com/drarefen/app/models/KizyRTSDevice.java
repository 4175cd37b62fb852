/*
 * Maps each RTSDeviceType to the Android resources used to draw it: a tint color or a background
 * drawable, an icon and a label string. Each constant passes its five values straight to the
 * constructor and the getters return them unchanged, so an entry's look is fixed at compile time.
 * Colored entries pass -1 as background and background entries pass -1 as color, so a -1 in either
 * slot marks the style that entry does not use.
 */
package com.drarefen.app.models;

import com.drarefen.app.R;
import com.drarefen.epos.enums.RTSDeviceType;

public enum KizyRTSDevice implements KizyRTDevice<RTSDeviceType>
{
    /**
     * Argument order is color, background, icon, label, type; most entries give a color and -1 for
     * the background.
     */
    UpDownScreen(R.color.device_green, -1, R.drawable.ic_screen_white, R.string.device_type_up_down_screen, RTSDeviceType.UpDownScreen),

    UpDownCurtain(R.color.device_green, -1, R.drawable.ic_curtain_white, R.string.device_type_up_down_curtain, RTSDeviceType.UpDownCurtain),

    /**
     * Light entries use device_yellow, while covers such as screens and shutters use device_green.
     */
    DimmerOnOffLight(R.color.device_yellow, -1, R.drawable.ic_light_white, R.string.device_type_dimmer_on_off_light, RTSDeviceType.DimmerOnOffLight),

    UpDownDualCurtain(R.color.device_green, -1, R.drawable.ic_dual_curtain_white, R.string.device_type_up_down_dual_curtain, RTSDeviceType.UpDownDualCurtain),
    UpDownExteriorScreen(R.color.device_green, -1, R.drawable.ic_screen_white, R.string.device_type_exterior_screen, RTSDeviceType.UpDownExteriorScreen),
    /**
     * This entry and RtsThermostat invert the usual pattern, with -1 as color and a gradient
     * background drawable.
     */
    StatelessExteriorHeating(-1, R.drawable.background_sensor_gradient, R.drawable.ic_exterior_heating, R.string.device_type_stateless_exterior_heating, RTSDeviceType.StatelessExteriorHeating),
    UpDownExteriorVenetianBlind(R.color.device_green, -1, R.drawable.ic_up_down_exterior_venetian_blind, R.string.device_type_venitian_exterior, RTSDeviceType.UpDownExteriorVenetianBlind),
    /**
     * Several garage and gate entries share one icon, and some also share one label, so
     * getStringId alone cannot tell them apart; compare getRtsDeviceType instead.
     */
    UpDownGarageDoor(R.color.device_green, -1, R.drawable.ic_garage_white, R.string.device_type_garage_door, RTSDeviceType.UpDownGarageDoor),
    UpDownGarageDoorWithVentilationPosition(R.color.device_green, -1, R.drawable.ic_garage_white, R.string.device_type_garage_door, RTSDeviceType.UpDownGarageDoorWithVentilationPosition),
    OpenCloseGate(R.color.device_green, -1, R.drawable.ic_gate_white, R.string.device_type_gate, RTSDeviceType.OpenCloseGate),
    OpenCloseGateWithPedestrianPosition(R.color.device_green, -1, R.drawable.ic_gate_white, R.string.device_type_gate_with_pedestrian_position, RTSDeviceType.OpenCloseGateWithPedestrianPosition),
    UpDownHorizontalAwning(R.color.device_green, -1, R.drawable.ic_awning_white, R.string.device_type_awning, RTSDeviceType.UpDownHorizontalAwning),
    OnOffLight(R.color.device_yellow, -1, R.drawable.ic_light_white, R.string.device_type_on_off_light, RTSDeviceType.OnOffLight),
    StatelessOnOff(R.color.device_yellow, -1, R.drawable.ic_socket_white, R.string.device_type_stateless_on_off, RTSDeviceType.StatelessOnOff),
    UpDownRollerShutter(R.color.device_green, -1, R.drawable.ic_roller_shutter_white, R.string.device_type_roller_shutter, RTSDeviceType.UpDownRollerShutter),
    OpenCloseSlidingGarageDoor(R.color.device_green, -1, R.drawable.ic_garage_white, R.string.device_type_garage_door, RTSDeviceType.OpenCloseSlidingGarageDoor),
    OpenCloseSlidingGarageDoorWithPedestrianPosition(R.color.device_green, -1, R.drawable.ic_garage_white, R.string.device_type_garage_door_with_pedestrian_position, RTSDeviceType.OpenCloseSlidingGarageDoorWithPedestrianPosition),
    OpenCloseSlidingGate(R.color.device_green, -1, R.drawable.ic_gate_sliding_white, R.string.device_type_sliding_gate, RTSDeviceType.OpenCloseSlidingGate),
    OpenCloseSlidingGateWithPedestrianPosition(R.color.device_green, -1, R.drawable.ic_gate_sliding_white, R.string.device_type_gate_with_pedestrian_position, RTSDeviceType.OpenCloseSlidingGateWithPedestrianPosition),
    UpDownSwingingShutter(R.color.device_green, -1, R.drawable.ic_swinging_shutter_white, R.string.device_type_swinging_shutter, RTSDeviceType.UpDownSwingingShutter),
    /**
     * The constant name differs in case from RTSDeviceType.RTSThermostat, so matching constants
     * between the two enums by name fails for this entry.
     */
    RtsThermostat(-1, R.drawable.background_sensor_gradient, R.drawable.ic_temperature_sensor, R.string.device_type_thermostat, RTSDeviceType.RTSThermostat),
    UpDownVenetianBlind(R.color.device_green, -1, R.drawable.ic_up_down_exterior_venetian_blind, R.string.device_type_venitian_interior, RTSDeviceType.UpDownVenetianBlind),


    // Generic
    RTSGeneric4T(-1, R.drawable.background_rts_generic_four_t, R.drawable.ic_rts_generic, R.string.device_type_generic_rts_4t, RTSDeviceType.RTSGeneric4T),
    /**
     * RTSGeneric and RTSGeneric4T share background and icon and differ only in label and device
     * type.
     */
    RTSGeneric(-1, R.drawable.background_rts_generic_four_t, R.drawable.ic_rts_generic, R.string.device_type_generic_rts, RTSDeviceType.RTSGeneric),


    /**
     * Each 4T variant carries a label and device type distinct from its non-4T entry.
     */
    OpenCloseSlidingGate4T(R.color.device_green, -1, R.drawable.ic_gate_sliding_white, R.string.device_type_sliding_gate_4t, RTSDeviceType.OpenCloseSlidingGate4T),
    OpenCloseGate4T(R.color.device_green, -1, R.drawable.ic_gate_white, R.string.device_type_gate_4t, RTSDeviceType.OpenCloseGate4T),
    UpDownGarageDoor4T(R.color.device_green, -1, R.drawable.ic_garage_white, R.string.device_type_garage_door_4t, RTSDeviceType.UpDownGarageDoor4T),
    OpenCloseSlidingGarageDoor4T(R.color.device_green, -1, R.drawable.ic_gate_white, R.string.device_type_sliding_garage_door_4t, RTSDeviceType.OpenCloseSlidingGarageDoor4T),
    ;

    private int color;
    private int icon;
    private int backgroundDrawable;
    private int stringId;
    private RTSDeviceType rtsDeviceType;

    /**
     * The second argument is the background and the third the icon; both are plain ints, so
     * swapping them in a new constant compiles but shows the wrong image.
     */
    KizyRTSDevice(int color, int backgroundDrawable, int icon, int stringId, RTSDeviceType rtsDeviceType)
    {
        this.color = color;
        this.icon = icon;
        this.backgroundDrawable = backgroundDrawable;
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

    /**
     * Not part of KizyRTDevice, so code holding the interface type must cast to KizyRTSDevice to
     * reach it; returns -1 for colored entries.
     */
    public int getBackgroundDrawable()
    {
        return backgroundDrawable;
    }

    @Override
    public int getStringId()
    {
        return stringId;
    }

    @Override
    public RTSDeviceType getRtsDeviceType()
    {
        return rtsDeviceType;
    }
}
