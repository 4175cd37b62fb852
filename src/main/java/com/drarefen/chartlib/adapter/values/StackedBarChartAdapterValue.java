package com.drarefen.chartlib.adapter.values;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * One stacked bar: the parts' y values kept in stacking order, with a paint and a selected paint
 * for each part at the same index.
 */
public class StackedBarChartAdapterValue implements LinearChartAdapterValue {

	/**
	 * X value of this point
	 */
	private int x_value;

	/**
	 * Y values of this point in order to stack them
	 */
	private List<Long> y_values;
	
	/**
	 * Y values paints of each bar part
	 */
	private List<Paint> y_values_paint;
	
	/**
	 * Y values paints of each bar part when selected
	 */
	private List<Paint> y_values_selected_paint;

	/**
	 * Default constructor
	 */
	public StackedBarChartAdapterValue()
	{
		this(0);
	}
		
	public StackedBarChartAdapterValue(int x_value_)
	{
		setXVal(x_value_);
		y_values = new ArrayList<Long>();
		y_values_paint = new ArrayList<Paint>();
		y_values_selected_paint = new ArrayList<Paint>();
	}
	
	
	/**
	 * 
	 * @param x_value_
	 */
	public void setXVal(int x_value_)
	{
		x_value = x_value_;
	}
	
	@Override
	public int getXVal() {
		return x_value;
	}

	@Override
	/**
	 * get value of this object, which is the sum of all y values (in order to stack them)
	 */
	public long getValue() {
		// The bar height is the sum of its parts, e.g. parts 3, 5 and 2 give 10; an empty bar
		// gives 0.
		long sum = 0;
		
		for(Long y : y_values)
			sum += y;
		
		return sum;
	}
	
	/**
	 * 
	 * @param y_value_
	 * @param paint_
	 */
	public void addYVal(long y_value_, Paint paint_)
	{
		addYVal(y_value_, paint_, paint_);
	}
	
	/**
	 * 
	 * @param y_value_
	 * @param paint_
	 * @param paint_selected_
	 */
	public void addYVal(long y_value_, Paint paint_, Paint paint_selected_)
	{
		// The three lists grow together, so index i refers to the same part in each.
		y_values.add(y_value_);
		y_values_paint.add(paint_);
		y_values_selected_paint.add(paint_selected_);
	}
	
	
	public void clearYValues()
	{
		// All three lists are cleared together so indexes stay aligned.
		if(y_values != null)
			y_values.clear();
		// keep the paint lists aligned with the values
		if(y_values_paint != null)
			y_values_paint.clear();
		if(y_values_selected_paint != null)
			y_values_selected_paint.clear();
	}
	
	public long getValueAtIndex(int index)
	{
		// Throws IndexOutOfBoundsException for an index outside 0 to getValueCount() - 1.
		return y_values.get(index);
	}
	
	public Paint getPaintAtIndex(int index)
	{
		return y_values_paint.get(index);
	}
	

	public Paint getSelectedPaintAtIndex(int index)
	{
		return y_values_selected_paint.get(index);
	}
	
	public int getValueCount()
	{
		return y_values.size();
	}
}
