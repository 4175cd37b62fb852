/*
 * Parameterless callbacks for calendar changes: a generic event plus update, creation and
 * deletion.
 */
package com.drarefen.epos.listeners

interface CalendarDayManagerListener: EPListener {
    fun onCalendarEvent()

    fun onCalendarUpdatedEvent()

    fun onCalendarCreatedEvent()

    fun onCalendarDeletedEvent()
}
