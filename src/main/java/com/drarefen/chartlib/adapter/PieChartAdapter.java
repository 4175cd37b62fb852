/*
 * Keeps pie slices in the order they are added and reports their count, the slice at a position
 * and the sum of all slice values. Each slice passed to add or addAll first receives the adapter's
 * Context, so that a slice whose text size is still zero gets a 14sp text size from that Context's
 * display metrics.
 */
package com.drarefen.chartlib.adapter;

import android.content.Context;

import com.drarefen.chartlib.adapter.values.PieChartAdapterValue;

import java.util.ArrayList;
import java.util.List;

public class PieChartAdapter implements ChartAdapter<PieChartAdapterValue> {

	
	/**
	 * List of pie chart data.
	 */
	private List<PieChartAdapterValue> m_list_values = null;
	
	/**
	 * Pie chart context
	 */
	private Context m_context = null;
	
	public PieChartAdapter(Context context) {
		m_context = context;
		m_list_values = new ArrayList<PieChartAdapterValue>();
	}
		
	public void add(PieChartAdapterValue value)
	{
		// The Context must be applied before the slice is stored, so every stored slice already
		// has its text size set.
		value.setContext(m_context);
		m_list_values.add(value);
	}

	public void addAll(List<PieChartAdapterValue> list) {
		for(PieChartAdapterValue item : list)
		{
			item.setContext(m_context);
		}
		m_list_values.addAll(list);
	}

	public void clear() {
		m_list_values.clear();
	}

	public int getCount() {
		return m_list_values.size();
	}
	
	/**
	 * Return the sum of values
	 * @return
	 */
	public long getValuesSum()
	{
		// A long accumulator is used, and an empty adapter returns 0.
		long sum = 0;
		for(PieChartAdapterValue item : m_list_values)
		{
			sum += item.getValue();
		}
		
		return sum;
	}

	public PieChartAdapterValue getItem(int index) {
		return m_list_values.get(index);
	}
	
}
