/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves.
 * Not the original library: it keeps what the app gives it and draws a plain placeholder;
 * only the members the app calls.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * The view shown over a selected value: it holds the given layout, and subclasses fill it in
 * {@link #refreshContent}.
 */
public class MarkerView extends RelativeLayout {
    private LineChart mChart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Called with the selected entry; the subclass updates its views. */
    public void refreshContent(Entry e, Highlight highlight) {
    }

    /** Where the marker sits relative to the selected point. */
    public MPPointF getOffset() {
        return MPPointF.getInstance(0f, 0f);
    }

    public LineChart getChartView() {
        return mChart;
    }

    public void setChartView(LineChart chart) {
        mChart = chart;
    }
}
