/*
 * Declares the same two selection callbacks as ChartClickListener, as a separate type.
 */
package com.drarefen.chartlib.listener;

import android.view.View;

public interface PieChartClickListener
{
	void onValuesSelected(View chart, int tab_index);
	void onNothingSelected(View chart);
}
