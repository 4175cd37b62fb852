/*
 * Two callbacks for reporting either a selected index on a chart view or no selection.
 */
package com.drarefen.chartlib.listener;

import android.view.View;

public interface ChartClickListener
{
	void onValuesSelected(View chart, int tab_index);
	void onNothingSelected(View chart);
}
