/*
 * Binding adapter for a listener attribute on an MPAndroidChart LineChart, registering the given
 * OnChartValueSelectedListener for value-selection events.
 */
package com.drarefen.kizyplay.binding

import androidx.databinding.BindingAdapter
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

@BindingAdapter("listener")
fun setListener(lineChart: LineChart, listener: OnChartValueSelectedListener) {
    lineChart.setOnChartValueSelectedListener(listener)
}
