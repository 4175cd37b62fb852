/*
 * Draws a line series as a chain of cubic curves coloured by a vertical gradient. Each render
 * clears or recreates a canvas-sized offscreen bitmap and strokes the curve path onto it as a
 * mask, adding a filled dot at the selected point. It then fills the bitmap with a gradient paint
 * in SRC_IN mode, so only the mask pixels take the gradient colours. The same path is drawn with a
 * shadowed black stroke on the real canvas, and the bitmap is composited over it. The adapter is
 * cast to GradientLineChartAdapter, so any other adapter type throws ClassCastException.
 */
package com.drarefen.chartlib.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;

import com.drarefen.chartlib.adapter.GradientLineChartAdapter;
import com.drarefen.chartlib.adapter.LinearChartAdapter;
import com.drarefen.chartlib.adapter.values.LineChartAdapterValue;
import com.drarefen.chartlib.axis.Axis;

import java.util.List;

public class GradientBezierChartRenderer implements GradientLinearChartRenderer
{
    /**
     * Offscreen mask layer and the canvas that draws into it, both matched to the size of the
     * destination canvas.
     */
    private Bitmap m_tmp_bmp = null;
    private Canvas m_tmp_canvas = null;
    // Drawing paint for the mask applied to the gradient
    private Paint m_mask_paint;
    /**
     * Paints the shadowed stroke directly on the destination canvas, underneath the gradient
     * layer.
     */
    private Paint m_bitmap_paint;
    /**
     * SRC_IN keeps the alpha already in the bitmap and replaces its colour with the shader's
     * colour, so the gradient appears only where the mask was painted.
     */
    private Paint gradient_color = null;
    private LinearGradient m_gradient = null;

    public GradientBezierChartRenderer()
    {
        m_mask_paint = new Paint();
        m_mask_paint.setAntiAlias(true);

        m_bitmap_paint = new Paint();
        m_bitmap_paint.setColor(Color.BLACK);
        m_bitmap_paint.setAntiAlias(true);
        m_bitmap_paint.setStyle(Paint.Style.STROKE);

        gradient_color = new Paint();
        gradient_color.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    /**
     * Dropping the cached gradient makes the next render rebuild it from the current rect and the
     * adapter's current colours and positions.
     */
    @Override
    public void reset()
    {
        m_gradient = null;
    }

    @Override
    public void render(final Canvas canvas, final LinearChartAdapter<?> adapter, final List<Integer> indexes, final Rect rect,
                       final Axis axis, final int selectedIndex, final boolean isWindowed, final float point_width, final float leftOffset)
    {
        float valueHeight;
        float tempWidth = point_width;
        float width = point_width;
        if (!isWindowed)
        {
            tempWidth = (float) rect.width() / indexes.size();
            width = tempWidth;
        }

        int valuesCount;
        if(isWindowed)
        {
            // rect.width() / width is a float division, so a 300-wide rect with 40-wide points
            // gives ceil(7.5) + 1 = 9 slots, which covers a partly visible slot at the edge.
            valuesCount = (int)Math.ceil(rect.width() / width) + 1;
        }
        else
        {
            valuesCount = indexes.size();
        }

        int startIndex = 0;
        if(isWindowed)
        {
            // Index of the first slot that is at least partly visible, for example floor(130 / 40)
            // = 3.
            startIndex = (int)Math.floor(leftOffset / width);
        }

        if(isWindowed && startIndex > 0)
        {
            // Moving back one slot lets the curve segment entering from the left edge be drawn;
            // the count grows by one so the right edge is still covered (3 becomes 2, and 9
            // becomes 10).
            startIndex--;
            valuesCount++;
        }

        m_mask_paint.setStrokeWidth(adapter.getPaint().getStrokeWidth());

        // This stroke is one pixel thinner than the mask stroke of the gradient line that is
        // composited over it.
        m_bitmap_paint.setStrokeWidth(adapter.getPaint().getStrokeWidth() - 1);
        m_bitmap_paint.setShadowLayer(((GradientLineChartAdapter)adapter).getShadowRadius(), ((GradientLineChartAdapter)adapter).getShadowDx(),
                ((GradientLineChartAdapter)adapter).getShadowDy(), ((GradientLineChartAdapter)adapter).getShadowColor());

        if(m_tmp_canvas == null || m_tmp_bmp.getWidth() != canvas.getWidth() || m_tmp_bmp.getHeight() != canvas.getHeight())
        {
            // The bitmap is sized from the canvas and created again when the canvas size
            // changes.
            m_gradient = null;
            m_tmp_bmp = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
            m_tmp_canvas = new Canvas(m_tmp_bmp);
        }
        else
        {
            // Clearing the reused bitmap stops the previous frame's mask from being coloured
            // again.
            m_tmp_canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }

        // The last point that was drawn; null means the next point starts a new subpath with
        // moveTo.
        LineChartAdapterValue value_last = null;
        int prevIndex = 0;
        float prevx = 0;
        float x = 0;
        Path path = new Path();
        for (int i = startIndex; i < indexes.size() && i < startIndex + valuesCount; i++)
        {
            Integer index = indexes.get(i);

            LineChartAdapterValue value_temp = (LineChartAdapterValue) adapter.getItem(index);
            // Null items are skipped without breaking the curve, so the next point connects across
            // the gap, whereas Long.MIN_VALUE breaks the line.
            if (value_temp == null)
            {
                continue;
            }
            else if(value_temp.getValue() == Long.MIN_VALUE)
            {
                value_last = null;
                continue;
            }

            // Centre of slot i, for example 2 * 40 + 20 + 10 - 130 = -20 with rect.left 10 and
            // leftOffset 130, which lies left of the rect.
            x = i * tempWidth + tempWidth / 2 + rect.left - leftOffset;
            // The axis gives a height measured up from the bottom of rect; rect.height() - h +
            // rect.top turns it into a screen y.
            valueHeight = axis.getPointPosition(value_temp, rect);

            if(value_last != null)
            {
                float prevvalue = axis.getPointPosition(value_last, rect);
                prevx = prevIndex * tempWidth + tempWidth / 2 + rect.left - leftOffset;

                // Control points sit half a slot after the previous point and half a slot before
                // the current one, each at its own point's height, so the curve leaves and enters
                // every point horizontally.
                path.cubicTo(prevx + tempWidth/2, rect.height() - prevvalue + rect.top,
                             x - tempWidth/2, rect.height() - valueHeight + rect.top,
                             x, rect.height() - valueHeight + rect.top);
            }
            else
            {
                path.moveTo(x, rect.height() - valueHeight + rect.top);
            }

            value_last = value_temp;
            prevIndex = i;

            // The filled dot in the mask takes the gradient too; its radius is the stroke width of
            // the selected paint.
            if (index == selectedIndex)
            {
                m_mask_paint.setStyle(Paint.Style.FILL);
                m_tmp_canvas.drawCircle(x, rect.height() - valueHeight + rect.top, adapter.getSelectedPaint().getStrokeWidth(), m_mask_paint);
            }
        }

        // The style goes back to STROKE because the selection dot may have left it as FILL.
        m_mask_paint.setStyle(Paint.Style.STROKE);
        m_tmp_canvas.drawPath(path, m_mask_paint);

        if(m_gradient == null)
        {
            // MIRROR tiling reflects the colours beyond rect.top and rect.bottom instead of
            // clamping them. The gradient is cached, so a later change of rect keeps the old
            // bounds until reset is called or the canvas size changes.
            m_gradient = new LinearGradient(0, rect.top, 0, rect.bottom, ((GradientLineChartAdapter)adapter).getColors(), ((GradientLineChartAdapter)adapter).getPositions(), Shader.TileMode.MIRROR);
        }

        gradient_color.setShader(m_gradient);
        // Draw the gradient over the mask in the temporary bitmap
        m_tmp_canvas.drawRect(canvas.getClipBounds(), gradient_color);

        // The shadowed stroke is drawn first so the gradient bitmap lands on top of it.
        canvas.drawPath(path, m_bitmap_paint);
        canvas.drawBitmap(m_tmp_bmp, 0, 0, null);
    }

    /**
     * These getters return the live paint objects, so a change made through them applies to the
     * next render.
     */
    protected Paint getMaskPaint()
    {
        return m_mask_paint;
    }

    protected Paint getBitmapPaint()
    {
        return m_bitmap_paint;
    }

    protected Paint getGradientColor()
    {
        return gradient_color;
    }

    protected LinearGradient getGradient()
    {
        // Null before the first render, after reset, and after a change in canvas size, until the
        // next render runs.
        return m_gradient;
    }
}
