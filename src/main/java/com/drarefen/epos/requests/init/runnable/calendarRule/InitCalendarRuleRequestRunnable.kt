/*
 * Starts the calendar-rules request for the CalendarRule init step and passes back the Int that
 * EPCalendarRequest.getCalendarRules returns.
 */
package com.drarefen.epos.requests.init.runnable.calendarRule

import com.drarefen.epos.provider.calendar.EPCalendarRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitCalendarRuleRequestRunnable : InitRequestRunnable(EPInitMask.CalendarRule) {
    override fun processTask(): Int {
        return EPCalendarRequest.getCalendarRules()
    }
}
