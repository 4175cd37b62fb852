/*
 * Creates a calendar rule of one of three kinds, weekly, specific day or daily. After
 * CalendarRuleCreatedEvent it fetches the single rule by the current id. Fetch errors get no
 * reaction, because the override is empty.
 */
package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.models.CalendarRuleDaily;
import com.drarefen.epos.models.CalendarRuleSpecificDay;
import com.drarefen.epos.models.CalendarRuleWeekly;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.provider.calendar.EPCalendarRequest;
import com.drarefen.epos.requests.EPRequest;

import java.util.Collections;
import java.util.List;

public class EPAsyncCalendarRuleCreateOperation extends EPAsyncCalendarRuleOperation {

    public EPAsyncCalendarRuleCreateOperation(String oid, Object object, EPAsyncSingleOperationListener listener) {
        super(oid, object, listener);
    }

    @Override
    public void startOperation() {
        super.startOperation();

        // Each rule kind goes to its own createRule overload; any other object sends no request.
        if (objectToHandle instanceof CalendarRuleWeekly) {
            CalendarRuleWeekly weeklyRule = (CalendarRuleWeekly) objectToHandle;
            createObjectReqId = EPCalendarRequest.createRule(weeklyRule);
        } else if (objectToHandle instanceof CalendarRuleSpecificDay) {
            CalendarRuleSpecificDay specificDayRule = (CalendarRuleSpecificDay) objectToHandle;
            createObjectReqId = EPCalendarRequest.createRule(specificDayRule);
        } else if (objectToHandle instanceof CalendarRuleDaily) {
            CalendarRuleDaily dailyRule = (CalendarRuleDaily) objectToHandle;
            createObjectReqId = EPCalendarRequest.createRule(dailyRule);
        }

        // This check sits outside the type branches, so offline success with a null result is
        // reported even when no request was sent.
        if (EPOSAgent.isOffLine()) {
            notifySuccess(null);
        }
    }

    @Override
    public void getOperation() {
        // There is no null check here, so the fetch is requested with whatever getCurrentObjectId
        // returns.
        getObjectReqId = EPCalendarRequest.getCalendarRule(getCurrentObjectId());
    }

    @Override
    protected String getObjectId(EventPoll event) {
        return event.getCalendarRuleOid();
    }

    @Override
    protected List<String> getWaitingEvents() {
        return Collections.singletonList("CalendarRuleCreatedEvent");
    }

    // Fetch errors are ignored for this operation
    @Override
    public void onFetchError(EPRequest.Error error, int requestId, String message) {
    }
}
