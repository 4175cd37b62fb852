/*
 * Checked chart error type that only passes its message to ChartException.
 */
package com.drarefen.chartlib.exceptions;

public class TooMuchValuesException extends ChartException
{
	public TooMuchValuesException(String message) {
		super(message);
	}
}
