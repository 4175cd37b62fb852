package com.drarefen.chartlib.exceptions;

/**
 * Base checked exception for chart errors; the message is passed straight to Exception.
 */
public class ChartException extends Exception
{
	public ChartException(String error) {
		super(error); //Appel du constructeur de la classe parent
	}
}
