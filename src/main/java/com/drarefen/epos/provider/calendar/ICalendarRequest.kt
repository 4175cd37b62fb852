package com.drarefen.epos.provider.calendar

import com.drarefen.epos.models.CalendarDay
import com.drarefen.epos.models.CalendarRule

/**
 * Calendar operations that each return an Int. Every method has a default body returning -1, so an
 * implementation only needs to override the operations it supports.
 */
interface ICalendarRequest {

    /**
     * Send a request to the server in order to get all the CalendarDay instances created in
     * the calendar.
     */
    fun getCalendarDays(): Int {
        // -1 is the result of any operation the implementation does not override.
        return -1
    }

    /**
     * Send a request to the server in order to get the CalendarDay instance identified by
     * the given OID.
     */
    fun getCalendarDay(oid: String): Int {
        return -1
    }

    /**
     * Send a request to the server in order to create the given CalendarDay instance in
     * the calendar.
     */
    fun createCalendarDay(day: CalendarDay): Int {
        return -1
    }

    /**
     * Send a request to the server in order to update the given CalendarDay instance in
     * the calendar.
     */
    fun updateCalendarDay(day: CalendarDay): Int {
        return -1
    }

    /**
     * Send a request to the server in order to delete the CalendarDay instance identified
     * by the given OID.
     */
    fun deleteCalendarDay(oid: String): Int {
        // The default of -1 also applies to deletes, so callers cannot tell an unsupported delete
        // from any other -1 result.
        return -1
    }

    /**
     * Send a request to the server in order to get all the CalendarRule instances created in
     * the calendar.
     */
    fun getCalendarRules(): Int {
        return -1
    }

    /**
     * Send a request to the server in order to get the CalendarRule instance identified by
     * the given OID.
     */
    fun getCalendarRule(oid: String): Int {
        return -1
    }

    /**
     * Send a request to the server in order to create the given CalendarRule instance in
     * the calendar.
     */
    fun createRule(rule: CalendarRule): Int {
        return -1
    }

    /**
     * Send a request to the server in order to update the given CalendarRule instance in
     * the calendar.
     */
    fun updateRule(rule: CalendarRule): Int {
        return -1
    }

    /**
     * Send a request to the server in order to delete the CalendarRule instance identified
     * by the given OID.
     */
    fun deleteRule(oid: String): Int {
        return -1
    }

    /**
     * Send a request to the server in order to create all the given CalendarRule instances in
     * the calendar.
     */
    fun createRules(ruleSet: List<CalendarRule>): Int {
        // Bulk operations are separate methods, so an implementation can support single-rule calls
        // and still return -1 for the list forms.
        return -1
    }

    /**
     * Send a request to the server in order to update all the given CalendarRule instances in
     * the calendar.
     */
    fun updateRules(ruleSet: List<CalendarRule>): Int {
        return -1
    }

    /**
     * Send a request to the server in order to delete all the CalendarRule instances identified
     * by the given OID list.
     */
    fun deleteRules(oidList: List<String>): Int {
        // OIDs are given as plain strings; the online implementation sends them as a JSON array
        // without checking for duplicates or empty values.
        return -1
    }
}
