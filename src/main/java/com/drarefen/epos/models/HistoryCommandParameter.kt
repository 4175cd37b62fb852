/*
 * Wraps a single string value that is attached to a HistoryCommand through addParameter.
 */
package com.drarefen.epos.models

data class HistoryCommandParameter(val value: String)
