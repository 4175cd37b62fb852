/*
 * Creates several calendar rules with one request and tracks each rule's oid. startOperation
 * registers with the request manager, records every oid through addObjectId and sends a single
 * createRules request. retrieveObject fetches one rule by oid and collects each fetch request id
 * in getObjectReqId. parseObject stores and returns the first parsed rule whose oid is tracked.
 * The operation listens for CalendarRuleCreatedEvent and reads the rule oid from each event.
 */
package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.listeners.EPAsyncMassiveOperationListener;
import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.models.CalendarRule;
import com.drarefen.epos.models.CalendarRuleDaily;
import com.drarefen.epos.models.CalendarRuleSpecificDay;
import com.drarefen.epos.models.CalendarRuleWeekly;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.parsers.JSONCalendarRuleParser;
import com.drarefen.epos.provider.calendar.EPCalendarRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.io.ByteArrayInputStream;
import java.util.List;

/**
 * <p>Create multiple calendar rule objects asynchronously</p>
 */
public class EPAsyncMassiveCalendarRuleCreateOperation extends EPAsyncMassiveOperation implements EPRequestManager.EPRequestManagerListener {

    /**
     * Constructor
     *
     * @param oid      the oid of the event to look for (call will be the result of an event)
     * @param listener the listener of the operation
     */
    public EPAsyncMassiveCalendarRuleCreateOperation(String oid, List<Object> object, EPAsyncMassiveOperationListener listener) {
        super(oid, object, listener);
    }

    public void startOperation() {
        // A null or non-List objectsToHandle registers nothing and sends no request.
        if (objectsToHandle instanceof List<?>) {
            // The raw cast does not check elements. An element that is not a CalendarRule throws
            // ClassCastException in the loop below.
            List<CalendarRule> rules = (List<CalendarRule>) (List) objectsToHandle;
            EPRequestManager.getInstance().registerListener(this);
            // we keep track of the CalendarRule oid to know when ALL objects have been synched (thru events)
            for (CalendarRule rule : rules) {
                // Every oid is recorded before createRules is called.
                addObjectId(rule.getOid());
            }
            createObjectReqId = EPCalendarRequest.createRules(rules);

        }
    }

    @Override
    protected String getObjectId(EventPoll event) {
        return event.getCalendarRuleOid();
    }

    @Override
    protected void retrieveObject(String objectId) {
        // Several fetches can be pending together, so each request id is appended to the list
        // rather than replacing an earlier one.
        int id = EPCalendarRequest.getCalendarRule(objectId);
        getObjectReqId.add(id);
    }

    @Override
    protected String getIdFromObject(Object object) {
        // Anything that is not a CalendarRule, including null, yields a null id.
        if(object instanceof CalendarRule) {
            return ((CalendarRule)object).getOid();
        }
        return null;
    }

    @Override
    protected Object parseObject(byte[] data) {
        JSONCalendarRuleParser parser = new JSONCalendarRuleParser();
        if(parser.parse(new ByteArrayInputStream(data))) {
            if (parser.hasError()) {
                return parser.getError();
            }
            for (CalendarRuleWeekly rule : parser.getParsedCalendarWeeklyRule()) {
                // Matching here uses contains on the tracked oids, which is exact and
                // case-sensitive, unlike the single-rule parsing. Only the first tracked rule
                // found is stored and returned, even when the response holds several tracked
                // rules.
                if (objectIds.contains(rule.getOid())) {
                    CalendarRuleManager.getInstance().addOrUpdateWeeklyRule(rule);
                    return rule;
                }
            }
            for(CalendarRuleSpecificDay rule : parser.getParsedCalendarSpecificDayRule()) {
                if(objectIds.contains(rule.getOid())) {
                    CalendarRuleManager.getInstance().addOrUpdateSpecificRule(rule);
                    return rule;
                }
            }
            for(CalendarRuleDaily rule : parser.getParsedCalendarDailyRule()) {
                if(objectIds.contains(rule.getOid())) {
                    CalendarRuleManager.getInstance().addOrUpdateDailyRule(rule);
                    return rule;
                }
            }
            // A response with no tracked rule in any of the three lists returns null and stores
            // nothing.
            return null;
        }
        return null;
    }

    @Override
    protected String getEventName() {
        return "CalendarRuleCreatedEvent";
    }
}
