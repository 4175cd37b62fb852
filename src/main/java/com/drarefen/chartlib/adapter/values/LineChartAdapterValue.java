package com.drarefen.chartlib.adapter.values;

/**
 * A single line point with an int x and a long y, defaulting to 0 and 0.
 */
public class LineChartAdapterValue implements LinearChartAdapterValue {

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
	public LineChartAdapterValue() {
		x_value = 0;
		y_value = 0;
	}
	
	/**
	 * Constructor
	 * @param x_value
	 * @param y_value
	 */
	public LineChartAdapterValue(int x_value, long y_value) {
		this.x_value = x_value;
		this.y_value = y_value;
	}
	
	/**
	 * Set value of this point
	 * @param y_value
	 */
	public void setValue(long y_value){
		this.y_value = y_value;
	}

	/**
	 * Set x value of this point
	 * @param x_value
	 */
	public void setXVal(int x_value){
		this.x_value = x_value;
	}
	
	/**
	 * Returning NO_VALUE marks this point as missing rather than zero.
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
