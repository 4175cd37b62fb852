/*
 * Creates a calendar day and, after CalendarDayCreatedEvent, reloads it from the server.
 * getOperation fetches every calendar day, and parseObject keeps only the one whose OID equals the
 * current id, adding or updating it in CalendarDayManager. The delete and update day operations
 * extend this class and reuse these steps.
 */
package com.drarefen.epos.models.asyncOperation;

import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.listeners.EPAsyncSingleOperationListener;
import com.drarefen.epos.manager.CalendarDayManager;
import com.drarefen.epos.models.CalendarDay;
import com.drarefen.epos.models.EventPoll;
import com.drarefen.epos.parsers.JSONCalendarDayParser;
import com.drarefen.epos.provider.calendar.EPCalendarRequest;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.List;

public class EPAsyncCalendarDayCreateOperation extends EPAsyncSingleOperation {

    public EPAsyncCalendarDayCreateOperation(String oid, Object object, EPAsyncSingleOperationListener listener) {
        super(oid, object, listener);
    }

    @Override
    public void startOperation() {
        super.startOperation();

        // Objects that are not a CalendarDay, such as the String OID a delete passes in, send no
        // create request.
        if (objectToHandle instanceof CalendarDay) {
            CalendarDay day = (CalendarDay) objectToHandle;

            createObjectReqId = EPCalendarRequest.createCalendarDay(day);

            if (EPOSAgent.isOffLine()) {
                notifySuccess(null);
            }
        }
    }

    @Override
    public void getOperation() {
        // The whole list of days is requested, not a single day, so parseObject has to search it.
        getObjectReqId = EPCalendarRequest.getCalendarDays();
    }

    @Override
    protected String getObjectId(EventPoll event) {
        return event.getCalendarDayOid();
    }

    @Override
    protected Object parseObject(byte[] data) {
        JSONCalendarDayParser parser = new JSONCalendarDayParser();
        if (parser.parse(new ByteArrayInputStream(data))) {
            // On an error response the parser's error is returned and no day is stored.
            if (parser.hasError()) {
                return parser.getError();
            }

            for (CalendarDay day : parser.getCalendarDays()) {
                if (day.getOid().equalsIgnoreCase(getCurrentObjectId())) {
                    CalendarDayManager.getInstance().addOrUpdateDay(day);
                    // The result is the CalendarDay object itself, not its OID; null means the
                    // parse failed or no day matched.
                    return day;
                }
            }
        }

        return null;
    }

    @Override
    protected List<String> getWaitingEvents() {
        return Collections.singletonList("CalendarDayCreatedEvent");
    }
}
