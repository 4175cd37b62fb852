/*
 * Exposes the calendar operations as static entry points and routes each one to an
 * ICalendarRequest chosen at call time. Every method calls Factory.provide() afresh, so a change
 * in EPOSAgent's offline state takes effect on the next call with no cached provider in between,
 * and the Int result is passed back unchanged.
 */
package com.drarefen.epos.provider.calendar

import com.drarefen.epos.agent.EPOSAgent
import com.drarefen.epos.models.CalendarDay
import com.drarefen.epos.models.CalendarRule
import com.drarefen.epos.provider.IProvider

class EPCalendarRequest {

    companion object {

        @JvmStatic
        fun getCalendarDays(): Int {
            return Factory.provide().getCalendarDays()
        }

        @JvmStatic
        fun getCalendarDay(oid: String): Int {
            return Factory.provide().getCalendarDay(oid)
        }

        @JvmStatic
        fun createCalendarDay(day: CalendarDay): Int {
            return Factory.provide().createCalendarDay(day)
        }

        @JvmStatic
        fun updateCalendarDay(day: CalendarDay): Int {
            return Factory.provide().updateCalendarDay(day)
        }

        @JvmStatic
        fun deleteCalendarDay(oid: String): Int {
            return Factory.provide().deleteCalendarDay(oid)
        }

        @JvmStatic
        fun getCalendarRules(): Int {
            return Factory.provide().getCalendarRules()
        }

        @JvmStatic
        fun getCalendarRule(oid: String): Int {
            return Factory.provide().getCalendarRule(oid)
        }

        @JvmStatic
        fun createRule(rule: CalendarRule): Int {
            return Factory.provide().createRule(rule)
        }

        @JvmStatic
        fun updateRule(rule: CalendarRule): Int {
            return Factory.provide().updateRule(rule)
        }

        @JvmStatic
        fun deleteRule(oid: String): Int {
            return Factory.provide().deleteRule(oid)
        }

        @JvmStatic
        fun createRules(ruleSet: List<CalendarRule>): Int {
            return Factory.provide().createRules(ruleSet)
        }

        @JvmStatic
        fun updateRules(ruleSet: List<CalendarRule>): Int {
            return Factory.provide().updateRules(ruleSet)
        }

        @JvmStatic
        fun deleteRules(oidList: List<String>): Int {
            return Factory.provide().deleteRules(oidList)
        }

        /**
         * Implements IProvider so the choice of backend sits in one place rather than in each
         * static method.
         */
        object Factory : IProvider<ICalendarRequest> {

            override fun provide(): ICalendarRequest {
                // Offline selects CalendarRequestOffline, otherwise CalendarRequestOnline; any
                // method an implementation does not override falls back to the ICalendarRequest
                // default, which returns -1.
                return if (EPOSAgent.isOffLine()) CalendarRequestOffline else CalendarRequestOnline
            }
        }
    }
}
