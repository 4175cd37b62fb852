/*
 * Contract for an x/y point, where NO_VALUE marks a point with no data.
 */
package com.drarefen.chartlib.adapter.values;

public interface LinearChartAdapterValue {

	long NO_VALUE = Long.MIN_VALUE;
	
	public long getValue();
	public int getXVal();
	
}
