/*
 * Deletes a calendar day given as its OID string. Once CalendarDayDeletedEvent is waited for, it
 * removes the day locally and reports the OID, with no fetch. It extends the create operation but
 * replaces its getOperation.
 */
package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.manager.CalendarDayManager;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.provider.calendar.EPCalendarRequest;

import java.util.Collections;
import java.util.List;

public class EPAsyncCalendarDayDeleteOperation extends EPAsyncCalendarDayCreateOperation {

    public EPAsyncCalendarDayDeleteOperation(String oid, Object object, EPAsyncSingleOperationListener listener) {
        super(oid, object, listener);
    }

    @Override
    public void startOperation() {
        // The create start runs first but sends nothing for a String, so only the delete request
        // below goes out.
        super.startOperation();

        if (objectToHandle instanceof String) {
            currentObjectId = (String) objectToHandle;

            createObjectReqId = EPCalendarRequest.deleteCalendarDay(currentObjectId);

            if (EPOSAgent.isOffLine()) {
                notifySuccess(null);
            }
        }
    }

    @Override
    public void getOperation() {
        // The local delete happens before success is reported with the deleted OID.
        CalendarDayManager.getInstance().localDeleteDay(currentObjectId);
        notifySuccess(currentObjectId);
    }

    @Override
    protected String getObjectId(EventPoll event) {
        return event.getCalendarDayOid();
    }

    @Override
    protected List<String> getWaitingEvents() {
        return Collections.singletonList("CalendarDayDeletedEvent");
    }
}
