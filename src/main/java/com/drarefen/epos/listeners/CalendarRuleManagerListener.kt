/*
 * Callbacks for calendar rule changes. Update, delete and create events pass the affected rule's
 * OID, while onCalendarRuleEvent passes nothing.
 */
package com.drarefen.epos.listeners

interface CalendarRuleManagerListener:EPListener {
    fun onCalendarRuleEvent()

    fun onCalendarRuleUpdatedEvent(calendarRuleOID:String)

    fun onCalendarRuleDeletedEvent(calendarRuleOID:String)

    fun onCalendarRuleCreatedEvent(calendarRuleOID:String)
}
