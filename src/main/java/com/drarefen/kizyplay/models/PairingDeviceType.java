/*
 * Lists the device types offered during pairing, each with an icon drawable, a background drawable
 * or a colour resource, and a label string. Every constant sets exactly one of background and
 * colour and passes -1 for the other, so display code has to test for -1 to choose which to apply.
 * The label is resolved only when getString is called, through the caller's Context.
 */
package com.drarefen.kizyplay.models;

import android.content.Context;

import com.drarefen.kizyplay.R;

public enum PairingDeviceType {
    /**
     * Arguments are icon, background drawable, colour, label; this awning uses the awning colour
     * while UpDownHorizontalAwning below uses green with the same label.
     */
    positionable_horizontal_awning(R.drawable.ic_awning_white, -1, R.color.device_awning, R.string.device_type_awning),
    UpDownScreen(R.drawable.ic_screen_white, -1, R.color.device_green, R.string.device_type_up_down_screen),
    UpDownCurtain(R.drawable.ic_curtain_white, -1, R.color.device_green, R.string.device_type_up_down_curtain),
    DimmerOnOffLight(R.drawable.ic_light_white, -1, R.color.device_yellow, R.string.device_type_dimmer_on_off_light),
    UpDownDualCurtain(R.drawable.ic_dual_curtain_white, -1, R.color.device_green, R.string.device_type_up_down_dual_curtain),
    UpDownExteriorScreen(R.drawable.ic_screen_white, -1, R.color.device_green, R.string.device_type_exterior_screen),
    /**
     * One of four constants (with RtsThermostat, RTSGeneric4T and RTSGeneric) that give a
     * background drawable and -1 for colour.
     */
    StatelessExteriorHeating(R.drawable.ic_exterior_heating, R.drawable.background_sensor_gradient, -1, R.string.device_type_stateless_exterior_heating),
    UpDownExteriorVenetianBlind(R.drawable.ic_up_down_exterior_venetian_blind, -1, R.color.device_green, R.string.device_type_venitian_exterior),
    UpDownGarageDoor(R.drawable.ic_garage_white, -1, R.color.device_green, R.string.device_type_garage_door),
    /**
     * Labels are not unique per type: this constant, UpDownGarageDoor and
     * OpenCloseSlidingGarageDoor all show the same garage door text, so the label cannot identify
     * the type.
     */
    UpDownGarageDoorWithVentilationPosition(R.drawable.ic_garage_white, -1, R.color.device_green, R.string.device_type_garage_door),
    OpenCloseGate(R.drawable.ic_gate_white, -1, R.color.device_green, R.string.device_type_gate),
    OpenCloseGateWithPedestrianPosition(R.drawable.ic_gate_white, -1, R.color.device_green, R.string.device_type_gate_with_pedestrian_position),
    UpDownHorizontalAwning(R.drawable.ic_awning_white, -1, R.color.device_green, R.string.device_type_awning),
    OnOffLight(R.drawable.ic_light_white, -1, R.color.device_yellow, R.string.device_type_on_off_light),
    StatelessOnOff(R.drawable.ic_socket_white, -1, R.color.device_yellow, R.string.device_type_stateless_on_off),
    UpDownRollerShutter(R.drawable.ic_roller_shutter_white, -1, R.color.device_green, R.string.device_type_roller_shutter),
    OpenCloseSlidingGarageDoor(R.drawable.ic_garage_white, -1, R.color.device_green, R.string.device_type_garage_door),
    OpenCloseSlidingGarageDoorWithPedestrianPosition(R.drawable.ic_garage_white, -1, R.color.device_green, R.string.device_type_garage_door_with_pedestrian_position),
    OpenCloseSlidingGate(R.drawable.ic_gate_sliding_white, -1, R.color.device_green, R.string.device_type_sliding_gate),
    OpenCloseSlidingGateWithPedestrianPosition(R.drawable.ic_gate_sliding_white, -1, R.color.device_green, R.string.device_type_gate_with_pedestrian_position),
    UpDownSwingingShutter(R.drawable.ic_swinging_shutter_white, -1, R.color.device_green, R.string.device_type_swinging_shutter),
    RtsThermostat(R.drawable.ic_temperature_sensor, R.drawable.background_sensor_gradient, -1, R.string.device_type_thermostat),
    UpDownVenetianBlind(R.drawable.ic_up_down_exterior_venetian_blind, -1, R.color.device_green, R.string.device_type_venitian_interior),
    /**
     * Both generic RTS types share the icon and the background drawable and differ only in their
     * label.
     */
    RTSGeneric4T(R.drawable.ic_actuator, R.drawable.background_rts_generic_four_t, -1, R.string.device_type_generic_rts_4t),
    RTSGeneric(R.drawable.ic_actuator, R.drawable.background_rts_generic_four_t, -1, R.string.device_type_generic_rts),
    OpenCloseSlidingGate4T(R.drawable.ic_gate_sliding_white, -1, R.color.device_green, R.string.device_type_sliding_gate_4t),
    OpenCloseGate4T(R.drawable.ic_gate_white, -1, R.color.device_green, R.string.device_type_gate_4t),
    UpDownGarageDoor4T(R.drawable.ic_garage_white, -1, R.color.device_green, R.string.device_type_garage_door_4t),
    OpenCloseSlidingGarageDoor4T(R.drawable.ic_gate_white, -1, R.color.device_green, R.string.device_type_sliding_garage_door_4t);

    private int m_img_res;
    private int m_color_res;
    private int m_text_res;
    private int mDrawableBackground;

    /**
     * Parameter order is icon, background, colour, label, which is not the order the fields are
     * declared in, so new constants must follow this order.
     */
    PairingDeviceType(int imgRes, int drawableBackgroundId, int color_res, int strRes) {

        this.m_img_res = imgRes;
        this.mDrawableBackground = drawableBackgroundId;
        this.m_color_res = color_res;
        this.m_text_res = strRes;
    }

    public int getImagesRessource() {
        return m_img_res;
    }

    /**
     * Gives -1 for the four background-drawable types.
     */
    public int getColorRessource() {
        return m_color_res;
    }

    /**
     * Gives -1 for every type that uses a colour instead.
     */
    public int getDrawableBackground() {
        return mDrawableBackground;
    }

    /**
     * Resolves through the Context given, so the text follows that Context's configuration at call
     * time.
     */
    public String getString(Context ctx) {
        return ctx.getString(m_text_res);
    }
}
