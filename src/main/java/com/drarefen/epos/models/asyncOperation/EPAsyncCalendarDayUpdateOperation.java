/*
 * Sends a calendar day update and waits for CalendarDayUpdatedEvent. getOperation and parseObject
 * come from the create operation, so the day is found again in the full list and stored with
 * addOrUpdateDay.
 */
package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.provider.calendar.EPCalendarRequest;
import com.drarefen.epos.requests.EPRequestManager;

import java.util.Collections;
import java.util.List;

public class EPAsyncCalendarDayUpdateOperation extends EPAsyncCalendarDayCreateOperation {

    public EPAsyncCalendarDayUpdateOperation(String oid, Object object, EPAsyncSingleOperationListener listener) {
        super(oid, object, listener);
    }

    @Override
    public void startOperation() {
        // Registers with EPRequestManager itself instead of calling the inherited start, which
        // would also send a create request for the same CalendarDay.
        EPRequestManager.getInstance().registerListener(this);

        if (objectToHandle instanceof CalendarDay) {
            CalendarDay day = (CalendarDay) objectToHandle;

            // Setting the id here lets the inherited parseObject find this day in the fetched
            // list.
            currentObjectId = day.getOid();
            createObjectReqId = EPCalendarRequest.updateCalendarDay(day);

            if (EPOSAgent.isOffLine()) {
                notifySuccess(null);
            }
        }
    }

    @Override
    protected List<String> getWaitingEvents() {
        return Collections.singletonList("CalendarDayUpdatedEvent");
    }
}
