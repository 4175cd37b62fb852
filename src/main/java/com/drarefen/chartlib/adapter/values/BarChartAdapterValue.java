package com.drarefen.chartlib.adapter.values;

/**
 * A single bar point with an int x and a long y, defaulting to 0 and 0.
 */
public class BarChartAdapterValue implements LinearChartAdapterValue {
	/**
	 * X value of this point
	 */
	private int x_value;

	/**
	 * Y value of this point
	 */
	private long y_value;
	
	/**
	 * Constructor
	 */
	public BarChartAdapterValue() {
		x_value = 0;
		y_value = 0;
	}
	
	/**
	 * Constructor
	 * @param x_value
	 * @param y_value
	 */
	public BarChartAdapterValue(int x_value, long y_value) {
		this.x_value = x_value;
		this.y_value = y_value;
	}
	
	/**
	 * 
	 * @param y_value
	 */
	public void setValue(long y_value){
		this.y_value = y_value;
	}

	/**
	 * 
	 * @param x_value
	 */
	public void setXVal(int x_value){
		this.x_value = x_value;
	}
	
	/**
	 * A y of NO_VALUE marks the bar as missing for min and max lookups.
	 */
	@Override
	public long getValue() {	
		return y_value;
	}

	@Override
	public int getXVal() {
		return x_value;
	}
}
