/*
 * Extends the line chart adapter with gradient colors and a drop-shadow setting for a gradient
 * line renderer. Normal and selected gradients are each a color array plus a stop-position array,
 * stored as given and followed by a reset of the renderer. Shadow radius and offsets are taken in
 * dp and converted to pixels once, at set time, so the getters return pixels. getRenderer returns
 * this class's own renderer field, which only the GradientLinearChartRenderer overload of
 * setRenderer replaces.
 */
package com.drarefen.chartlib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import com.drarefen.chartlib.renderer.GradientLineChartRenderer;
import com.drarefen.chartlib.renderer.GradientLinearChartRenderer;

public class GradientLineChartAdapter extends LineChartAdapter {
    /**
     * Kept here because setShadowLayer needs the display metrics to convert its dp arguments.
     */
    private Context context = null;

    private GradientLinearChartRenderer m_renderer = null;

    private int[] m_gradient_colors = null;
    private float[] m_gradient_position = null;

    private int[] m_selected_gradient_colors = null;
    private float[] m_selected_gradient_position = null;

    /**
     * Until setShadowLayer is called the shadow has zero radius, zero offset and black color.
     */
    private float m_shadow_radius = 0f;
    private float m_shadow_dx = 0f;
    private float m_shadow_dy = 0f;
    private int m_shadow_color = Color.BLACK;

    public GradientLineChartAdapter(Context context){
        super(context);
        this.context = context;
        m_renderer = new GradientLineChartRenderer();

        m_gradient_colors = new int[]{Color.GRAY,0xFFBBBBBB};
        m_gradient_position = new float[]{0f,1f};

        m_selected_gradient_colors = new int[]{0xFF999999,Color.LTGRAY};
        m_selected_gradient_position = new float[]{0f,1f};
    }

    public void setColors(int[] gradient_colors, float[] gradient_position){
        m_gradient_colors = gradient_colors;
        m_gradient_position = gradient_position;
        m_renderer.reset();
    }

    public void setSelectedColors(int[] gradient_colors, float[] gradient_position){
        m_selected_gradient_colors = gradient_colors;
        m_selected_gradient_position = gradient_position;
        m_renderer.reset();
    }

    /**
     * Each dp argument is scaled by the current display density, e.g. at density 2.0 a radius of 3
     * and dx of 1 are stored as 6 and 2 pixels; the color is kept unchanged.
     */
    public void setShadowLayer(float radius, float dx, float dy, int color){
        m_shadow_radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, context.getResources().getDisplayMetrics());
        m_shadow_dx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dx, context.getResources().getDisplayMetrics());
        m_shadow_dy = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dy, context.getResources().getDisplayMetrics());
        m_shadow_color = color;
    }

    public float getShadowRadius(){
        return m_shadow_radius;
    }

    public float getShadowDx(){
        return m_shadow_dx;
    }

    public float getShadowDy(){
        return m_shadow_dy;
    }

    public int getShadowColor(){
        return m_shadow_color;
    }

    public int[] getColors(){
        return m_gradient_colors;
    }

    public float[] getPositions(){
        return m_gradient_position;
    }

    public int[] getSelectedColors(){
        return m_selected_gradient_colors;
    }

    public float[] getSelectedPositions(){
        return m_selected_gradient_position;
    }

    /**
     * Unlike the color setters, swapping the renderer does not call reset.
     */
    public void setRenderer(GradientLinearChartRenderer renderer){
        m_renderer = renderer;
    }

    @Override
    public GradientLinearChartRenderer getRenderer(){
        return m_renderer;
    }
}
