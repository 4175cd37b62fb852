package com.drarefen.chartlib.axis;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.drarefen.chartlib.adapter.values.LinearChartAdapterValue;
import com.drarefen.chartlib.formatter.AxisFormatter;

/**
 * Base class for axis rendering
 */
public abstract class Axis {


    private AxisFormatter m_axis_formatter = null;

    /**
     * minimum value displayed on the Axis
     */
    private long m_min = 0L;

    /**
     * maximum value displayed on the Axis
     */
    private long m_max = 0L;

    /**
     * number of values to be displayed on the Axis (average)
     */
    private int m_nb_values_displayed = 5;

    /**
     * Largest label bounds found by getSize; only right and bottom are written, so they hold the
     * width and height.
     */
    private Rect m_rect_size = null;

    private Rect m_rect_tmp = null;

    private Paint m_axis_text_paint = null;

    private float m_axis_margin = 0;

    public enum AxisPosition {
        left,
        right
    }

    private AxisPosition m_position = null;

    /**
     * The formatter and text paint must be non-null before getSize or drawAxis is called, since
     * both are used without checks.
     */
    public Axis(AxisFormatter formatter, Paint text_paint, float axis_margin) {
        setAxisFormatter(formatter);
        setTextPaint(text_paint);
        m_rect_size = new Rect();
        m_rect_tmp = new Rect();
        m_axis_margin = axis_margin;
        // New axes sit on the left until setPosition is called.
        m_position = AxisPosition.left;
    }

    public AxisFormatter getAxisFormatter() {
        return m_axis_formatter;
    }

    public void setAxisFormatter(AxisFormatter formatter) {
        m_axis_formatter = formatter;
    }

    public void setMin(long min) {
        m_min = min;
    }

    public long getMin() {
        return m_min;
    }

    public void setMax(long max) {
        m_max = max;
    }

    public long getMax() {
        return m_max;
    }

    public void setNbValuesDisplayed(int nb) {
        m_nb_values_displayed = nb;
    }

    public int getNbValuesDisplayed() {
        return m_nb_values_displayed;
    }

    public void setTextPaint(Paint paint) {
        m_axis_text_paint = paint;
    }

    public Paint getTextPaint() {
        return m_axis_text_paint;
    }

    public float getAxisMargin() {
        return m_axis_margin;
    }

    public void setAxisMargin(float margin) {
        m_axis_margin = margin;
    }

    public AxisPosition getPosition() {
        return m_position;
    }

    public void setPosition(AxisPosition pos) {
        m_position = pos;
    }

    public Rect getSize() {
        // Tick spacing so that m_nb_values_displayed labels span min..max, e.g. min 0, max 100, 5
        // values gives a step of 25 and labels at 0, 25, 50, 75, 100. When min equals max the step
        // is 1/(n-1) and only the label at i = 0 is produced.
        double value_step = m_max - m_min != 0 ? (m_max - m_min) / (m_nb_values_displayed - 1.0) : 1.0 / (m_nb_values_displayed - 1.0);
        double i = 0;
        // Floating steps may stop one short of the end label when rounding pushes the last i just
        // above max - min.
        while(i <= m_max - m_min) {
            // The second argument is the tick offset truncated to int, not the tick index.
            CharSequence txt = m_axis_formatter.format(Math.round(i + m_min), (int)i);
            m_axis_text_paint.getTextBounds(txt.toString(), 0, txt.length(), m_rect_tmp);
            // m_rect_size is never reset here, so the size only ever grows across calls and keeps
            // the widest and tallest label ever measured.
            if(m_rect_size.right < m_rect_tmp.width()) {
                m_rect_size.right = m_rect_tmp.width();
            }
            if(m_rect_size.bottom < m_rect_tmp.height()) {
                m_rect_size.bottom = m_rect_tmp.height();
            }
            i+=value_step;
        }
        return m_rect_size;
    }

    /**
     * Gets the position in pixels on the Y axis for a value
     * @param val point value
     * @param drawing_area where the y axis grid should be drawed in the canvas (in pixel)
     * @return Y (pixel)
     */
    abstract public float getPointPosition(LinearChartAdapterValue val, Rect drawing_area);


    /**
     * draws the axis on the canvas
     * @param canvas canvas to draw on
     * @param drawing_area where the y axis grid should be drawed in the canvas (in pixel)
     */
    abstract public void drawAxis(Canvas canvas, Rect drawing_area);
}
