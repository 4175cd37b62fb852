/*
 * Formats a value as its plain decimal text and ignores the index argument.
 */
package com.drarefen.chartlib.formatter;

public class BasicAxisFormatter implements AxisFormatter
{
	@Override
	public CharSequence format(long value, int index) {
		return ""+value;
	}
}
