/*
 * Shares the response parsing used by calendar rule operations. The response bytes are parsed as
 * calendar rules. The first weekly, specific-day or daily rule whose oid matches the current
 * object id is stored in the CalendarRuleManager and returned. A parser error object is returned
 * when one is reported, and null when parsing fails or no rule matches.
 */
package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.models.CalendarRuleDaily;
import com.drarefen.epos.models.CalendarRuleSpecificDay;
import com.drarefen.epos.models.CalendarRuleWeekly;
import com.drarefen.epos.parsers.JSONCalendarRuleParser;

import java.io.ByteArrayInputStream;

/**
 * <p>Specific behaviour for calendar rule operations</p>
 */
abstract class EPAsyncCalendarRuleOperation extends EPAsyncSingleOperation {


    /**
     * Constructor
     *
     * @param oid      the oid of the event to look for (call will be the result of an event)
     * @param listener the listener of the operation
     */
    EPAsyncCalendarRuleOperation(String oid, Object object, EPAsyncSingleOperationListener listener) {
        super(oid, object, listener);
    }

    @Override
    protected Object parseObject(byte[] data) {
        JSONCalendarRuleParser parser = new JSONCalendarRuleParser();
        // A false result from parse skips every lookup and falls through to the final null.
        if(parser.parse(new ByteArrayInputStream(data))) {
            if (parser.hasError()) {
                return parser.getError();
            }
            // Weekly rules are searched first, then specific-day, then daily, and the first match
            // wins. If one oid appears in two lists, only the earlier type is stored.
            for (CalendarRuleWeekly rule : parser.getParsedCalendarWeeklyRule()) {
                // Case is ignored, so a rule oid of "abc" matches a current id of "ABC".
                if (rule.getOid().equalsIgnoreCase(getCurrentObjectId())) {
                    CalendarRuleManager.getInstance().addOrUpdateWeeklyRule(rule);
                    return rule;
                }
            }
            for(CalendarRuleSpecificDay rule : parser.getParsedCalendarSpecificDayRule()) {
                if(rule.getOid().equalsIgnoreCase(getCurrentObjectId())) {
                    CalendarRuleManager.getInstance().addOrUpdateSpecificRule(rule);
                    return rule;
                }
            }
            for(CalendarRuleDaily rule : parser.getParsedCalendarDailyRule()) {
                if(rule.getOid().equalsIgnoreCase(getCurrentObjectId())) {
                    CalendarRuleManager.getInstance().addOrUpdateDailyRule(rule);
                    return rule;
                }
            }
            return null;
        }
        return null;
    }
}
