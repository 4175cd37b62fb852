/*
 * Linear y axis: maps a value's offset from min as a fraction of max minus min onto the area
 * height, and draws evenly stepped labels from min to max beside the area, flipped so larger
 * values sit higher.
 */
package com.drarefen.chartlib.axis;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.drarefen.chartlib.adapter.values.LinearChartAdapterValue;
import com.drarefen.chartlib.formatter.AxisFormatter;

/**
 * Simple y axis display
 */
public class SimpleYAxis extends Axis {

    private Rect m_tmp_text_bounds = null;

    public SimpleYAxis(AxisFormatter formatter, Paint text_paint, float axis_margin) {
        super(formatter, text_paint, axis_margin);
        m_tmp_text_bounds = new Rect();
    }

    @Override
    public float getPointPosition(LinearChartAdapterValue val, Rect drawing_area) {
        // Example: min 0, max 200, value 50 and a 400 px area gives 50/200 * 400 = 100 px up from
        // the bottom.
        return (((float)(val.getValue() - getMin()))/(getMax() - getMin())) * drawing_area.height();
    }

    @Override
    public void  drawAxis(Canvas canvas, Rect drawing_area) {
        // Example: min 0, max 100, 5 values gives a step of 25, so labels 0, 25, 50, 75 and 100.
        double value_step = (getMax() - getMin()) != 0 ? ((getMax() - getMin())) / (getNbValuesDisplayed() - 1.0) : 1.0 / (getNbValuesDisplayed() - 1.0);
        double i = 0;

        while(i <= getMax() - getMin()) {
            // i is an offset from min; it is rounded and min is added to get the label value.
            String txt = getAxisFormatter().format(Math.round(i) + getMin(),(int) i).toString();
            getTextPaint().getTextBounds(txt, 0, txt.length(), m_tmp_text_bounds);
            float y_value =  ((float)i)/(float) (getMax() - getMin());
            y_value*=drawing_area.height();
            y_value-=m_tmp_text_bounds.height()/2;
            canvas.drawText(txt, getPosition() == AxisPosition.right ? drawing_area.right + getAxisMargin() : drawing_area.left - m_tmp_text_bounds.width()-getAxisMargin(), drawing_area.height() - y_value + drawing_area.top, getTextPaint());

            i+=value_step;
        }
    }
}
