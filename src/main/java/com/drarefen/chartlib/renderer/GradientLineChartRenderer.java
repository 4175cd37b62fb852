package com.drarefen.chartlib.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;

import com.drarefen.chartlib.adapter.GradientLineChartAdapter;
import com.drarefen.chartlib.adapter.LinearChartAdapter;
import com.drarefen.chartlib.adapter.values.LineChartAdapterValue;
import com.drarefen.chartlib.axis.Axis;

import java.util.List;

/**
 * Renderer for the {@link GradientLineChartAdapter}.
 * Render a classic folds chart, then a mask is created based on it and the gradient of the adapter is applied to it
 */
public class GradientLineChartRenderer implements GradientLinearChartRenderer
{
    /**
     * The offscreen bitmap is created at the canvas size and reused on later renders while that
     * size stays the same.
     */
    private Bitmap m_tmp_bmp = null;
    private Canvas m_tmp_draw = null;
    // Drawing paint for the selected value
    private Paint m_selected_bar_paint;
    // Drawing paint for the mask applied to the gradient
    private Paint m_mask_paint;
    private Paint gradient_color = null;
    private LinearGradient m_gradient = null;

    public GradientLineChartRenderer()
    {
        m_mask_paint = new Paint();
        m_mask_paint.setAntiAlias(true);
        m_selected_bar_paint = new Paint();
        m_selected_bar_paint.setAntiAlias(true);

        gradient_color = new Paint();
        gradient_color.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    @Override
    public void reset()
    {
        m_gradient = null;
    }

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
        float tempWidth = point_width;
        float width = point_width;
        if (!isWindowed)
        {
            // Without windowing, each index gets an equal share of the rect width. An empty index
            // list divides by zero here.
            tempWidth = (float) rect.width() / indexes.size();
            width = tempWidth;
        }
        axis.getMin();
        axis.getMax();

        int valuesCount;
        if(isWindowed)
        {
            // One extra value covers a point that is only partly visible at the right edge.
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
            // Stepping back one index keeps the segment that crosses the left edge visible.
            startIndex--;
            valuesCount++;
        }

        m_mask_paint.setStrokeWidth(adapter.getPaint().getStrokeWidth());

        if(m_tmp_draw == null || m_tmp_bmp.getWidth() != canvas.getWidth() || m_tmp_bmp.getHeight() != canvas.getHeight())
        {
            m_gradient = null;
            m_tmp_bmp = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            m_tmp_draw = new Canvas(m_tmp_bmp);
        }
        // Clearing on every render, including the first, stops the previous mask from showing
        // through.
        m_tmp_draw.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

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

                // The y coordinate is flipped, because getPointPosition is measured upward from
                // the bottom of rect.
                m_tmp_draw.drawLine(prevx, rect.height() - prevvalue + rect.top, x, rect.height() - valueHeight + rect.top, m_mask_paint);
            }
            value_last = value_temp;
            prevIndex = i;

            if (index == selectedValue)
            {
                // The selection dot is part of the mask, so it is painted with the gradient.
                m_tmp_draw.drawCircle(x, rect.height() - valueHeight + rect.top, adapter.getSelectedPaint().getStrokeWidth(), m_mask_paint);
            }
        }

        if(m_gradient == null)
        {
            m_gradient = new LinearGradient(0, rect.top, 0, rect.bottom, ((GradientLineChartAdapter)adapter).getColors(), ((GradientLineChartAdapter)adapter).getPositions(), Shader.TileMode.MIRROR);
        }

        gradient_color.setShader(m_gradient);
        // Draw the gradient over the mask in the temporary bitmap
        m_tmp_draw.drawRect(rect, gradient_color);

        canvas.drawBitmap(m_tmp_bmp, 0, 0, null);
    }
}
