/*
 * ChartException subtype whose constructor only forwards the given message upward.
 */
package com.drarefen.chartlib.exceptions;

public class XValueBoundException extends ChartException
{
	public XValueBoundException(String message) {
		super(message);
	}
}
