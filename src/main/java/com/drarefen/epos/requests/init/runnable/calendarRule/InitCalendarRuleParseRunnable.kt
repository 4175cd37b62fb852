/*
 * Hands a calendar-rule response body and its headers to the shared InitParserManager instance for
 * parsing, tagged with the CalendarRule init mask given to the base class.
 */
package com.drarefen.epos.requests.init.runnable.calendarRule

import com.drarefen.epos.manager.InitParserManager
import com.drarefen.epos.requests.init.EPInitMask
import com.drarefen.epos.requests.init.runnable.InitParseRunnable

class InitCalendarRuleParseRunnable(content: ByteArray, headers: Map<String, String>) : InitParseRunnable(EPInitMask.CalendarRule, content, headers) {
    override fun processTask(content: ByteArray, headers: Map<String, String>) {
        InitParserManager.getInstance().processCalendarDayRules(content, headers)
    }
}
