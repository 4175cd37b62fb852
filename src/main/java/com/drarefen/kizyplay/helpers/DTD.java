/*
 * Holds one string constant, CALENDAR_RULE_NAME, whose value is "name".
 */
package com.drarefen.kizyplay.helpers;

public class DTD {

    public static final String CALENDAR_RULE_NAME = "name";
}
