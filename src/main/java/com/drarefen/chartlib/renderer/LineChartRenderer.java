package com.drarefen.chartlib.renderer;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.drarefen.chartlib.adapter.LinearChartAdapter;
import com.drarefen.chartlib.adapter.values.LineChartAdapterValue;
import com.drarefen.chartlib.axis.Axis;

import java.util.List;

/**
 * Renderer for line chart adapters.
 * Render a classic folds chart
 */
public class LineChartRenderer implements LinearChartRenderer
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
    @Override
    public void render(final Canvas canvas, final LinearChartAdapter<?> adapter, final List<Integer> indexes, final Rect rect, final Axis axis, final int selectedValue, final boolean isWindowed, final float point_width, final float leftOffset)
    {
        // Without windowing, each index gets an equal share of the rect width. Windowed rendering
        // uses the given point_width instead.
        float tempWidth = point_width;
        float width = point_width;
        if (!isWindowed)
        {
            tempWidth = (float) rect.width() / indexes.size();
            width = tempWidth;
        }
        axis.getMin();
        axis.getMax();

        int valuesCount;
        if(isWindowed)
        {
            // Plus one for the partially visible point at the right edge.
            valuesCount = (int)Math.ceil(rect.width() / width) + 1;
        }
        else
        {
            valuesCount = indexes.size();
        }

        int startIndex = 0;
        if(isWindowed)
        {
            startIndex = (int)Math.floor(leftOffset / width);
        }

        if(isWindowed && startIndex > 0)
        {
            // One index earlier so the segment that enters from the left edge is still drawn.
            startIndex--;
            valuesCount++;
        }

        LineChartAdapterValue value_last = null;
        int prevIndex = 0;
        for (int i = startIndex; i < indexes.size() && i < startIndex + valuesCount; i++)
        {
            Integer index = indexes.get(i);

            LineChartAdapterValue value_temp = (LineChartAdapterValue) adapter.getItem(index);
            if (value_temp == null)
            {
                continue;
            }
            else if(value_temp.getValue() == Long.MIN_VALUE)
            {
                value_last = null;
                continue;
            }

            float x = i * tempWidth + tempWidth / 2 + rect.left - leftOffset;
            float valueHeight = axis.getPointPosition(value_temp, rect);

            if(value_last != null)
            {
                float prevvalue = axis.getPointPosition(value_last, rect);
                float prevx = prevIndex * tempWidth + tempWidth / 2 + rect.left - leftOffset;

                canvas.drawLine(prevx, rect.height() - prevvalue + rect.top, x, rect.height() - valueHeight + rect.top, adapter.getPaint());
            }
            value_last = value_temp;
            prevIndex = i;
        }

        // A second pass draws selection circles after all segments so no line is painted over
        // them.
        for (int i = startIndex; i < indexes.size() && i < startIndex + valuesCount; i++)
        {
            Integer index = indexes.get(i);
            LineChartAdapterValue value_temp = (LineChartAdapterValue) adapter.getItem(index);
            if (value_temp == null || value_temp.getValue() == Long.MIN_VALUE)
            {
                continue;
            }

            float x = i * tempWidth + tempWidth / 2 + rect.left - leftOffset;
            float valueHeight = axis.getPointPosition(value_temp, rect);

            if (index == selectedValue)
            {
                canvas.drawCircle(x, rect.height() - valueHeight + rect.top, adapter.getSelectedPaint().getStrokeWidth(), adapter.getSelectedPaint());
            }
        }
    }
}
