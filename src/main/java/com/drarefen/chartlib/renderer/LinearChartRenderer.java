package com.drarefen.chartlib.renderer;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.drarefen.chartlib.adapter.LinearChartAdapter;
import com.drarefen.chartlib.axis.Axis;

import java.util.List;

/**
 * Renderer for linear charts.
 * Each renderer implements this interface to render its own form of linear chart in a canvas
 */
public interface LinearChartRenderer
{
    /**
     * This method render the effective linear chart into the canvas
     *
     * @param canvas        Canvas to render into
     * @param adapter       Adapter which contain labels, values and color informations
     * @param indexes       List of indexes of the values
     * @param rect          Rect indicating the bounds of the canvas to be rendered
     * @param axis          Axis to use for the rendering (might be horizontal or vertical)
     * @param selectedValue Selected value index
     * @param isWindowed    Check whether the rendering need to be windowed and positioned or not
     * @param point_width   Width allotted to each value
     * @param leftOffset    Left offset of the canvas
     */
    void render(final Canvas canvas, final LinearChartAdapter<?> adapter, final List<Integer> indexes, final Rect rect, final Axis axis, final int selectedValue, final boolean isWindowed, final float point_width, final float leftOffset);
}
