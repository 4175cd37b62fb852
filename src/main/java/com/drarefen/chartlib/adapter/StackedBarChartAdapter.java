/*
 * Holds stacked bars in a TreeMap keyed by x value, so bars are always kept sorted by x. A bar
 * whose x equals that of an earlier bar replaces it. Each bar's value is the sum of its stacked
 * parts. The min, max and average of these values are computed over the bars in key order, and a
 * single renderer instance created in the constructor is returned to every caller.
 */
package com.drarefen.chartlib.adapter;

import android.content.Context;
import android.graphics.Paint;

import com.drarefen.chartlib.adapter.values.LinearChartAdapterValue;
import com.drarefen.chartlib.adapter.values.StackedBarChartAdapterValue;
import com.drarefen.chartlib.renderer.LinearChartRenderer;
import com.drarefen.chartlib.renderer.StackedBarChartRenderer;

import java.util.List;
import java.util.TreeMap;

public class StackedBarChartAdapter extends LinearChartAdapter<StackedBarChartAdapterValue> {

	/**
	 * List of stacked bar chart data.
	 */
	private TreeMap<Integer, StackedBarChartAdapterValue> m_list_values = null;
	
	/**
	 * Renderer to use to draw stacked bar.
	 */
	private StackedBarChartRenderer renderer = null;
	
	
	public StackedBarChartAdapter(Context m_context) {
		super();
		m_list_values = new TreeMap<Integer, StackedBarChartAdapterValue>();
		renderer = new StackedBarChartRenderer();
	}

	
	public void add(StackedBarChartAdapterValue value)
	{
		// If a bar with the same x is already stored, put overwrites it, so getCount can be lower
		// than the number of add calls.
		m_list_values.put(value.getXVal(), value);
	}
	
	
	public void addAll(List<StackedBarChartAdapterValue> list) {
		for(StackedBarChartAdapterValue it: list){
			m_list_values.put(it.getXVal(), it);
		}
	}

	@Override
	public int getCount() {
		return m_list_values.size();
	}

	@Override
	public StackedBarChartAdapterValue getMinValue() {
		StackedBarChartAdapterValue min = null;
		
		for(StackedBarChartAdapterValue item : m_list_values.values())
		{
			// Bars whose value is NO_VALUE are skipped, and the method returns null when every bar
			// is skipped or the map is empty.
			if(item.getValue() != LinearChartAdapterValue.NO_VALUE)
			{
				if(min == null || min.getValue() > item.getValue())
				{
					min = item;
				}
			}
		}	
		
		return min;
	}

	@Override
	public StackedBarChartAdapterValue getMaxValue() {
		StackedBarChartAdapterValue max = null;
		
		for(StackedBarChartAdapterValue item : m_list_values.values())
		{
			if(item.getValue() != LinearChartAdapterValue.NO_VALUE)
			{
				if(max == null || max.getValue() < item.getValue())
				{
					max = item;
				}
			}
		}	
		
		return max;
	}

	@Override
	public float getAverage() {
		float average = 0;
		float count = 0;
		
		for(StackedBarChartAdapterValue item : m_list_values.values())
		{
			// Zero-valued bars are also excluded. If nothing is counted, 0f/0f yields NaN. For
			// bars 0, 4 and 8, the result is (4+8)/2 = 6.
			if(item.getValue() != LinearChartAdapterValue.NO_VALUE && item.getValue() != 0)
			{
				average += item.getValue();
				count++;	
			}
		}
		
		return average / count;
	}

	@Override
	public StackedBarChartAdapterValue getItem(int position) {
		// The argument is used as an x key, not as a position, so this method returns null when no
		// bar has that x.
		return m_list_values.get(position);
	}
		
	@Override
	public LinearChartRenderer getRenderer() 
	{
		return renderer;
	};
	
	@Override
	public StackedBarChartAdapterValue getValueAtIndex(int index)
	{
		StackedBarChartAdapterValue value = null;
		
		// The bars are copied in ascending x order, so for x keys 3, 7 and 9, index 1 returns the
		// bar at x 7. An index past the end returns null.
		Object values[] = m_list_values.values().toArray();
		if(values != null && values.length > index)
		{
			value = (StackedBarChartAdapterValue) values[index];
		}
		
		return value;
	}


	@Override
	public Paint getPaint() {
		return null;
	}


	@Override
	public Paint getSelectedPaint() {
		return null;
	}
	
}
