/*
 * Contract for turning an axis value and its index into display text.
 */
package com.drarefen.chartlib.formatter;

public interface AxisFormatter
{
	CharSequence format(long value, int index);
}
