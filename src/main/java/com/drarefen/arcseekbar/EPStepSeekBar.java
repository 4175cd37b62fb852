/*
 * The same scale arc as its parent, but every tick is centered on the arc radius, from radius
 * minus half the tick length to radius plus half, so it crosses the track and the gap is not used.
 */
package com.drarefen.arcseekbar;

import android.content.Context;
import android.util.AttributeSet;

public class EPStepSeekBar extends EPScaleArcSeekBar{

    public EPStepSeekBar(Context context) {
        super(context);
    }

    public EPStepSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EPStepSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * With radius 100 and tick length 8, a tick runs from 96 to 104.
     */
    protected float calculateStartX(float angle){
        return (float)((getRadius() - m_steps_size / 2) * Math.cos(Math.toRadians(angle)));
    }

    protected float calculateStartY(float angle){
        return (float)((getRadius() -  m_steps_size / 2) * Math.sin(Math.toRadians(angle)));
    }

    protected float calculateEndX(float angle){
        return (float)((getRadius() + m_steps_size / 2) * Math.cos(Math.toRadians(angle)));
    }

    protected float calculateEndY(float angle){
        return (float)((getRadius() + m_steps_size / 2) * Math.sin(Math.toRadians(angle)));
    }
}
