package com.drarefen.chartlib.adapter;

/**
 * Adapter Interface
 * 
 *
 * @param <T> Type of the adapter items
 */
public interface ChartAdapter<T>{
	/**
	 * Number of items the adapter exposes.
	 */
	int getCount();
	T getItem(int index);
}
