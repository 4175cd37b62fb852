/*
 * Deletes a calendar rule given as its OID string. After a waited event, it removes the rule from
 * CalendarRuleManager and reports the OID, with no fetch. Fetch errors get no reaction.
 */
package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.provider.calendar.EPCalendarRequest;
import com.drarefen.epos.requests.EPRequest;

import java.util.ArrayList;
import java.util.List;

public class EPAsyncCalendarRuleDeleteOperation extends EPAsyncCalendarRuleOperation {

    public EPAsyncCalendarRuleDeleteOperation(String oid, Object object, EPAsyncSingleOperationListener listener) {
        super(oid, object, listener);
    }

    @Override
    public void startOperation() {
        super.startOperation();

        // A non-String object leaves currentObjectId unset and sends nothing.
        if (objectToHandle instanceof String) {
            currentObjectId = (String) objectToHandle;
            createObjectReqId = EPCalendarRequest.deleteRule(currentObjectId);

            if (EPOSAgent.isOffLine()) {
                notifySuccess(null);
            }
        }
    }

    @Override
    public void getOperation() {
        // The rule leaves the local manager before success reports the id that was set at start.
        CalendarRuleManager.getInstance().localDeleteRule(currentObjectId);
        notifySuccess(currentObjectId);
    }

    @Override
    protected String getObjectId(EventPoll event) {
        return event.getCalendarRuleOid();
    }

    @Override
    protected List<String> getWaitingEvents() {
        // Either a deleted or an updated rule event ends the wait, so both names are listed; the
        // capacity of 2 matches the two entries.
        List<String> waitedEvents = new ArrayList<>(2);
        waitedEvents.add("CalendarRuleDeletedEvent");
        waitedEvents.add("CalendarRuleUpdatedEvent");
        return waitedEvents;
    }

    // Fetch errors are ignored for this operation
    @Override
    public void onFetchError(EPRequest.Error error, int requestId, String message) {
    }
}
