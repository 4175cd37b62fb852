package com.drarefen.chartlib.adapter.values;

/**
 * A single point with an int x and a long y; both default to 0.
 */
public class AverageBarChartAdapterValue implements LinearChartAdapterValue {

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
	public AverageBarChartAdapterValue() {
		x_value = 0;
		y_value = 0;
	}
	
	/**
	 * Constructor
	 * @param x_value
	 * @param y_value
	 */
	public AverageBarChartAdapterValue(int x_value, long y_value) {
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
	 * Returns the y value; NO_VALUE here marks the point as missing.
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
