/*
 * Request task for EPInitMask.CalendarDay; processTask passes through the Int from
 * EPCalendarRequest.getCalendarDays with no gateway lookup.
 */
package com.drarefen.epos.requests.init.runnable.calendarDay

import com.drarefen.epos.provider.calendar.EPCalendarRequest
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitRequestRunnable

class InitCalendarDayRequestRunnable : InitRequestRunnable(EPInitMask.CalendarDay) {

    override fun processTask(): Int {
        return EPCalendarRequest.getCalendarDays()
    }
}
