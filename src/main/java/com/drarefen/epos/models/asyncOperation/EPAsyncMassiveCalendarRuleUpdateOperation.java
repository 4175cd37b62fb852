package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.listeners.EPAsyncMassiveOperationListener;
import com.drarefen.epos.models.CalendarRule;
import com.drarefen.epos.provider.calendar.EPCalendarRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.List;

/**
 * <p>Update multiple calendar rule objects asynchronously</p>
 */
public class EPAsyncMassiveCalendarRuleUpdateOperation extends EPAsyncMassiveCalendarRuleCreateOperation {

    /**
     * Constructor
     *
     * @param oid      the oid of the event to look for (call will be the result of an event)
     * @param listener the listener of the operation
     */
    public EPAsyncMassiveCalendarRuleUpdateOperation(String oid, List<Object> object, EPAsyncMassiveOperationListener listener) {
        super(oid, object, listener);
    }

    /**
     * This overrides only how the request is sent. Fetching and parsing are inherited from the
     * create operation.
     */
    @Override
    public void startOperation() {
        if (objectsToHandle instanceof List<?>) {
            List<CalendarRule> rules = (List<CalendarRule>) (List) objectsToHandle;
            EPRequestManager.getInstance().registerListener(this);
            // we keep track of the CalendarRule oid to know when ALL objects have been synched (thru events)
            for (CalendarRule rule : rules) {
                addObjectId(rule.getOid());
            }
            createObjectReqId = EPCalendarRequest.updateRules(rules);

        }
    }

    /**
     * Completion is tracked by "CalendarRuleUpdatedEvent" rather than the creation event.
     */
    @Override
    protected String getEventName() {
        return "CalendarRuleUpdatedEvent";
    }
}
