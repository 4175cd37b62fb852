package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.listeners.EPAsyncMassiveOperationListener;
import com.drarefen.epos.manager.CalendarRuleManager;
import com.drarefen.epos.models.CalendarRule;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.provider.calendar.EPCalendarRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.List;

/**
 * <p>Delete multiple calendar rule objects asynchronously</p>
 */
public class EPAsyncMassiveCalendarRuleDeleteOperation extends EPAsyncMassiveOperation implements EPRequestManager.EPRequestManagerListener {

    /**
     * Constructor
     *
     * @param oid      the oid of the event to look for (call will be the result of an event)
     * @param listener the listener of the operation
     */
    public EPAsyncMassiveCalendarRuleDeleteOperation(String oid, List<Object> object, EPAsyncMassiveOperationListener listener) {
        super(oid, object, listener);
    }

    /**
     * Elements are taken as String oids. The ids are recorded before the request, so the deletion
     * events can be matched against them.
     */
    public void startOperation() {
        if(objectsToHandle instanceof List<?>) {
            List<String> rulesToDelete = (List<String>) (List) objectsToHandle;
            // we keep track of the CalendarRule oid to know when ALL objects have been synched (thru events)
            for(String oid : rulesToDelete) {
                addObjectId(oid);
            }
            EPRequestManager.getInstance().registerListener(this);
            createObjectReqId = EPCalendarRequest.deleteRules(rulesToDelete);
        }
    }

    @Override
    protected String getObjectId(EventPoll event) {
        return event.getCalendarRuleOid();
    }

    /**
     * This cast assumes a CalendarRule, even though the objects handled here are String oids.
     */
    @Override
    protected String getIdFromObject(Object object) {
        return ((CalendarRule)object).getOid();
    }

    /**
     * A deleted rule cannot be fetched, so each deletion event removes the rule locally and marks
     * it as sent. Success is reported with the full id list on every event.
     */
    @Override
    protected void retrieveObject(String objectId) {
        CalendarRuleManager.getInstance().localDeleteRule(objectId);
        objectsSent.add(objectId);
        notifyProgress(objectId);
        notifySuccess(objectIds);
    }

    @Override
    protected String getEventName() {
        return "CalendarRuleDeletedEvent";
    }
}
