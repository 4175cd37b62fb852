/*
 * Positions values and draws y-axis labels on a base-10 logarithmic scale between the axis min and
 * max. Ticks are spaced evenly in log10 space, and each label shows 10 raised to that tick,
 * rounded to a whole number. getSize measures the widest and tallest of those labels with the text
 * paint, and drawAxis draws the same sequence of labels beside the drawing area. setMin keeps the
 * minimum at 1 or more so the logarithms stay defined.
 */
package com.drarefen.chartlib.axis;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.drarefen.chartlib.adapter.values.LinearChartAdapterValue;
import com.drarefen.chartlib.formatter.AxisFormatter;

/**
 * allows display y axis with logarithmic scale
 */
public class LogYAxis extends Axis {

    private Rect m_tmp_text_bounds = null;

    /**
     * A rectangle separate from the base class's private one; getSize refills and returns this
     * same instance on every call.
     */
    private Rect m_rect_size = null;

    public LogYAxis(AxisFormatter formatter, Paint text_paint, float axis_margin) {
            super(formatter,text_paint, axis_margin);
            m_tmp_text_bounds = new Rect();
            m_rect_size = new Rect();
    }

    @Override
    public void setMin(long min) {
        // log10(0) is negative infinity and a negative min has no logarithm, so a min of 0 or less
        // becomes 1, giving log10(min) = 0.
        if(min < 1) {
            min = 1;
        }
        super.setMin(min);
    }

    @Override
    public float getPointPosition(LinearChartAdapterValue val, Rect drawing_area) {
        double log_10_min = Math.log10(getMin());
        double log_10_max = Math.log10(getMax());

        double y_val = Math.log10(val.getValue());
        double y_pos_relative = y_val - log_10_min;
        // With min 1, max 1000 and value 100: log range 0 to 3, value at 2, so the result is 2/3
        // of the area height, measured up from the bottom without adding drawing_area.top.
        float y_pos_norm = (float)y_pos_relative/(float)(log_10_max - log_10_min);
        return (drawing_area.height() * y_pos_norm);
    }

    @Override
    public Rect getSize() {
        double log_10_min = Math.log10(getMin());
        double log_10_max = Math.log10(getMax());

        // Reset before measuring so a wider label from an earlier, larger range doesn't carry
        // over.
        m_rect_size.right = Integer.MIN_VALUE;
        m_rect_size.bottom = Integer.MIN_VALUE;

        // Example: min 1, max 1000, 5 values gives a log range of 3 and a step of 0.75, so ticks
        // fall at i = 0, 0.75, 1.5, 2.25, 3.
        double value_step = (log_10_max - log_10_min) != 0 ? ((log_10_max - log_10_min)) / (getNbValuesDisplayed() - 1.0) : 1.0 / (getNbValuesDisplayed() - 1.0);
        double i = 0;
        double max = log_10_max - log_10_min;
        while(i <= max) {
            // At i = 1.5 with min 1 this is round(10^1.5) = 32.
            long logValue = Math.round(Math.pow(10, i + log_10_min));
            String txt = getAxisFormatter().format(logValue,(int) i).toString();
            getTextPaint().getTextBounds(txt, 0, txt.length(), m_tmp_text_bounds);
            if(m_rect_size.right < m_tmp_text_bounds.width()) {
                m_rect_size.right = m_tmp_text_bounds.width();
            }
            if(m_rect_size.bottom < m_tmp_text_bounds.height()) {
                m_rect_size.bottom = m_tmp_text_bounds.height();
            }
            i+=value_step;
        }

        return m_rect_size;
    }

    @Override
    public void  drawAxis(Canvas canvas, Rect drawing_area) {
        double log_10_min = Math.log10(getMin());
        double log_10_max = Math.log10(getMax());

        double value_step = (getMax() - getMin()) != 0 ? ((log_10_max - log_10_min)) / (getNbValuesDisplayed() - 1.0) : 1.0 / (getNbValuesDisplayed() - 1.0);
        double i = 0;
        double max = log_10_max - log_10_min;

        while(i <= max) {
            long logValue = Math.round(Math.pow(10, i + log_10_min));
            String txt = getAxisFormatter().format(logValue, (int) i).toString();
            getTextPaint().getTextBounds(txt, 0, txt.length(), m_tmp_text_bounds);
            // Fraction i/max of the height, less half the text height, so after the flip below the
            // baseline sits half a text height under the tick and the label is roughly centred on
            // it.
            float y_value = (float) (i / max * drawing_area.height() - m_tmp_text_bounds.height()/2);
            // A right axis starts one margin past the right edge; a left axis ends one margin
            // before the left edge, so the text width is subtracted.
            canvas.drawText(txt, getPosition() == AxisPosition.right ? drawing_area.right + getAxisMargin() : drawing_area.left - m_tmp_text_bounds.width()-getAxisMargin(), drawing_area.height() - y_value + drawing_area.top, getTextPaint());

            i+=value_step;
        }
    }
}
