/*
 * Draws each index as a vertical stacked bar, with each segment drawn as a thick line whose width
 * is nine tenths of the slot. Segments are stacked from the bottom of rect upward and scaled
 * between the axis min and max. When windowed, only the slots near the visible area are drawn;
 * otherwise every index is spread evenly across rect.
 */
package com.drarefen.chartlib.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.drarefen.chartlib.adapter.LinearChartAdapter;
import com.drarefen.chartlib.adapter.values.StackedBarChartAdapterValue;
import com.drarefen.chartlib.axis.Axis;

import java.util.List;

public class StackedBarChartRenderer implements LinearChartRenderer
{
    @Override
    public void render(final Canvas canvas, final LinearChartAdapter<?> adapter, final List<Integer> indexes, final Rect rect, final Axis axis, final int selectedValue, final boolean isWindowed, final float point_width, final float leftOffset)
    {
        float value_height;
        float stacked_value_height;
        float tempWidth = point_width;
        float width = point_width;
        if (!isWindowed)
        {
            tempWidth = (float) rect.width() / indexes.size();
            width = tempWidth;
        }
        long min = axis.getMin();
        long max = axis.getMax();

        int valuesCount;
        if(isWindowed)
        {
            // No +1 is added here because the loop bound below is inclusive, so 300 / 40 gives 8
            // and slots start through start + 8 are drawn.
            valuesCount = (int)Math.ceil(rect.width() / width);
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

        for (int i = startIndex; i <= startIndex + valuesCount && i < indexes.size(); i++)
        {
            Integer index = indexes.get(i);

            StackedBarChartAdapterValue adapterValue = (StackedBarChartAdapterValue) adapter.getItem(index);
            if (adapterValue == null)
            {
                continue;
            }

            stacked_value_height = 0;
            // stacked_value_height holds the height already used by earlier segments, so each
            // segment begins where the previous one ended.
            for (int j = 0; j < adapterValue.getValueCount(); j++)
            {
                float x = i * tempWidth + tempWidth / 2 + rect.left - leftOffset;

                // Only the first segment is shifted by min. With min 10, max 110 and a height of
                // 200, a first value of 60 gives 100 px and a second value of 30 gives 60 px,
                // which spans 100 to 160 px above the bottom.
                value_height = (float) (adapterValue.getValueAtIndex(j) - (j == 0 ? min : 0)) / (float) (max - min) * rect.height();

                Paint p;
                if (index == selectedValue)
                {
                    p = adapterValue.getSelectedPaintAtIndex(j);
                }
                else
                {
                    p = adapterValue.getPaintAtIndex(j);
                }
                // This changes the adapter's own paint, for example to 36 for a 40-wide slot.
                p.setStrokeWidth(tempWidth * 0.9f);

                canvas.drawLine(x, rect.bottom - stacked_value_height, x, rect.height() + rect.top - value_height - stacked_value_height, p);

                stacked_value_height += value_height;
            }
        }

    }
}
