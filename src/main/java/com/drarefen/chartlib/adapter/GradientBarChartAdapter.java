/*
 * Adds gradient coloring to the bar chart adapter. It keeps one color array and one stop-position
 * array for normal bars, and another pair for selected bars. Its own GradientBarChartRenderer is
 * what getRenderer returns, not the renderer held by BarChartAdapter. Each setter stores the
 * caller's arrays as given, without copying, then resets that renderer.
 */
package com.drarefen.chartlib.adapter;

import android.content.Context;
import android.graphics.Color;

import com.drarefen.chartlib.renderer.GradientBarChartRenderer;

public class GradientBarChartAdapter extends BarChartAdapter {
    private Context context = null;

    private GradientBarChartRenderer m_renderer = null;

    private int[] m_gradient_colors = null;
    private float[] m_gradient_position = null;

    private int[] m_selected_gradient_colors = null;
    private float[] m_selected_gradient_position = null;

    public GradientBarChartAdapter(Context context){
        super(context);
        this.context = context;
        m_renderer = new GradientBarChartRenderer();

        // Default gradient has two stops, Color.GRAY at position 0 and 0xFFBBBBBB at position 1;
        // the selected pair runs from 0xFF999999 at 0 to Color.LTGRAY at 1.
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

    @Override
    public GradientBarChartRenderer getRenderer(){
        return m_renderer;
    }
}
