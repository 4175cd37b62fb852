/*
 * Updates one calendar rule. startOperation sends the update request for a weekly, specific-day or
 * daily rule and records that rule's oid as the current object id. getOperation fetches the rule
 * by that id, and the inherited parseObject stores the fetched rule locally. The operation waits
 * for a CalendarRuleUpdatedEvent, matched through the event's calendar rule oid.
 */
package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.models.CalendarRuleDaily;
import com.drarefen.epos.models.CalendarRuleSpecificDay;
import com.drarefen.epos.models.CalendarRuleWeekly;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.provider.calendar.EPCalendarRequest;

import java.util.Collections;
import java.util.List;

/**
 * <p>Update a single calendar rule object asynchronously</p>
 */
public class EPAsyncCalendarRuleUpdateOperation extends EPAsyncCalendarRuleOperation {

    /**
     * Constructor
     *
     * @param oid      the oid of the event to look for (call will be the result of an event)
     * @param listener the listener of the operation
     */
    public EPAsyncCalendarRuleUpdateOperation(String oid, Object object, EPAsyncSingleOperationListener listener) {
        super(oid, object, listener);
    }

    @Override
    public void startOperation() {
        // The parent's start step runs before any request id or object id is set here.
        super.startOperation();
        // An object of any other type sends no request and leaves createObjectReqId and
        // currentObjectId unchanged.
        if (objectToHandle instanceof CalendarRuleWeekly) {
            createObjectReqId = EPCalendarRequest.updateRule((CalendarRuleWeekly) objectToHandle);
            currentObjectId = ((CalendarRuleWeekly) objectToHandle).getOid();
        } else if (objectToHandle instanceof CalendarRuleSpecificDay) {
            createObjectReqId = EPCalendarRequest.updateRule((CalendarRuleSpecificDay) objectToHandle);
            currentObjectId = ((CalendarRuleSpecificDay) objectToHandle).getOid();
        } else if (objectToHandle instanceof CalendarRuleDaily) {
            createObjectReqId = EPCalendarRequest.updateRule((CalendarRuleDaily) objectToHandle);
            currentObjectId = ((CalendarRuleDaily) objectToHandle).getOid();
        }
        // When offline, success is reported at once with a null result, even if the object type
        // matched nothing and no request was sent.
        if (EPOSAgent.isOffLine()) {
            notifySuccess(null);
        }
    }

    @Override
    public void getOperation() {
        // Fetches by the current object id, which startOperation sets only for the three
        // recognised rule types.
        getObjectReqId = EPCalendarRequest.getCalendarRule(getCurrentObjectId());
    }

    @Override
    protected String getObjectId(EventPoll event) {
        return event.getCalendarRuleOid();
    }

    @Override
    protected List<String> getWaitingEvents() {
        return Collections.singletonList("CalendarRuleUpdatedEvent");
    }
}
